/*
 * Adapter that fills the category grid with numbered rows. Each row shows the position counted
 * from one and the category's Chinese name. Top-level categories (parent id "0") also get a
 * decorative image, chosen by cycling through five drawables by position. Rows reuse their child
 * views through a holder kept in the view's tag. The constructor also decodes two default bitmaps
 * and configures an image cache manager with a loading and failure placeholder and with scaling
 * turned off.
 */
package com.obnerel.android.media.models.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;

public class CategoryAdapter extends AndroidBaseAdapter<CategoryInfo> {

    /**
     * Decorative images for top-level rows, picked by position modulo their count.
     */
    int[] colors = 			new int[] { R.color.c_dy, R.color.c_dsj, R.color.c_dm, R.color.c_zy };
    int[] imgs = 			new int[] { R.drawable.img_c_1, R.drawable.img_c_2, R.drawable.img_c_3, R.drawable.img_c_4, R.drawable.img_c_5 };

    /**
     * Color resource used as the background of a row whose item is null.
     */
    private static final int	TRANSPARENT	 = R.color.transparent;
    LayoutInflater		mInflater	 = null;
    Context			mContext;
    Bitmap			mBitmapDefault, mBitmapContent;
    LCMediaAppliaction	mAppliaction;
    ImgCacheManager	mImgCacheManager;
    
    int				layoutRes;
    
    public CategoryAdapter(Context context, int layoutRes){
	mContext = context;
	this.layoutRes = layoutRes;
	mInflater = LayoutInflater.from(context);
	mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.qzone_img_icon_visitor);
	mBitmapContent = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_default_h);
	// The application context is expected to be LCMediaAppliaction; the cast fails otherwise.
	mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
	mImgCacheManager = ImgCacheManager.create(context);
	mImgCacheManager.configLoadingImage(R.drawable.img_default_h);
	mImgCacheManager.configLoadfailImage(R.drawable.img_default_h);
	mImgCacheManager.configIsScale(false);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
	CategoryInfo mInfo = (CategoryInfo) getItem(position);
	if (null == mInfo) {
	    convertView.setBackgroundResource(TRANSPARENT);
	} else {
	    ViewHoldler holder;
	    // A new row inflates the layout and stores the found child views in a holder tag; a
	    // recycled row takes the holder back from its tag without any lookups.
	    if (convertView == null) {
		holder = new ViewHoldler();
		convertView = mInflater.inflate(R.layout.item_category_list, null);
		holder.mTextViewNum = (TextView) convertView.findViewById(R.id.item_num);
		holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.c_title);
		holder.mTextViewSubTitle = (TextView) convertView.findViewById(R.id.sub_title);
		holder.mView = convertView.findViewById(R.id.view_num);
		convertView.setTag(holder);
	    } else {
		holder = (ViewHoldler) convertView.getTag();
	    }
	    
	    mInfo.getId();
	    String tempTitle = mInfo.getCnName();
	    String tempPid = mInfo.getPid();
	    
	    holder.mTextViewNum.setText(getOrder(position));
	    holder.mTextViewTitle.setText(tempTitle);
	    // Comparing with the "0" literal means a null parent id counts as a child row instead of
	    // throwing.
	    if("0".equals(tempPid)){
		holder.mView.setBackgroundResource(getRandmonRes(position));
		holder.mView.setVisibility(View.VISIBLE);
	    }else{
		// INVISIBLE keeps the image's space, so child rows stay aligned with top-level rows.
		holder.mView.setVisibility(View.INVISIBLE);
	    }
	}
	return convertView;
    }
    
    /**
     * Cycles through imgs by position: with five images, position 7 gives index 2, so the third
     * image.
     */
    private int getRandmonRes(int postion){
	int i = postion % imgs.length;
	return imgs[i];
    }
    
    private int getRandmonResColor(int postion){
	int i = postion % 4;
	return mContext.getResources().getColor(imgs[i]);
    }
    /**
     * Turns the zero-based position into a one-based label: position 0 becomes "1".
     */
    private String getOrder(int num) {
	return String.valueOf(num + 1);
    }

    /**
     * Holds the child views of one row so that reused rows skip findViewById.
     */
    class ViewHoldler {
	TextView  		mTextViewNum, mTextViewTitle, mTextViewSubTitle;      // 列表项名称
	ImageView 		mImageViewIcon;
	View			mView;

    }
}
