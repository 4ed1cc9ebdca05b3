/*
 * Shows a list of episodes and starts playback when one is tapped. initViews inflates the
 * episode-list layout and wires the list, adapter, load tips and toast, so those fields stay null
 * until it has run. showList puts episodes into the adapter or shows the empty tip. onItemClick
 * reads the tapped Episode back from the row's title tag and routes its resource URL by prefix to
 * one of three launchers. Each launcher starts an activity and shows a toast on failure; the two
 * app launchers also open a download page in the browser when no app takes the intent.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.tips.TipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.sdk.ivideo.beans.Episode;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Episode List View
 */
public class EListView extends TipsView implements AdapterView.OnItemClickListener {

	/**
	 * Cell List (视频列表展示控件)
	 */
    ListView mListView;

    /**
     * List Adapter   (视频列表展示适配器)
     */
    AdapterEList mAdapterEList;

    /**
     * Load Tips (加载信息展示)
     */
    LoadTipsView mTips;

    /**
     * Toast (提示信息展示)
     */
    AndroidToast mToast;

    /**
     * Root view inflated in initViews and added to this view; the list and tips views are looked
     * up inside it.
     */
    View mContentLayout;

    public EListView(Context context) {
        super(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Episode comes from the tag on the row's vod_title view, not from the adapter
        // position; a row without that view, or with a null tag, ends the click with no action.
        Episode episode = null;
        switch (parent.getId()) {
            case R.id.listview_episodelist:
                View titleView = view.findViewById(R.id.vod_title);
                Object obj = titleView == null ? null : titleView.getTag();
                if (obj != null) {
                    episode = (Episode) obj;
                }
                if (episode == null) {
                    return;
                }

                String playerUrl = "";
                if (episode != null) {
                    playerUrl = episode.getResUrl();
                }
                // Prefixes are matched after lower-casing, so "BDHD:..." and "bdhd:..." both reach
                // the first launcher; an empty URL or one with neither prefix goes to the browser
                // launcher together with the episode's play type.
                if(!TextUtils.isEmpty(playerUrl)
                   && playerUrl.toLowerCase().startsWith("bdhd:")){
                    go2BaiduPlayer(playerUrl);
                } else if (!TextUtils.isEmpty(playerUrl)
                           && playerUrl.toLowerCase().startsWith("qvod:")) {
                    go2QVODPlayer(playerUrl);
                } else {
                    go2BrowserPlayer(playerUrl, episode.getPlayTypeString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * QVOD 播放视频
     * @param playerUrl
     */
    private void go2QVODPlayer(String playerUrl) {
        // An empty URL does nothing, not even a toast.
        if (!TextUtils.isEmpty(playerUrl)) {
            Intent intent = new Intent("QvodPlayer.VIDEO_PLAY_ACTION");
            intent.setDataAndType(Uri.parse(playerUrl), "video/*");
            intent.putExtra("play_position", 0);
            // startActivity throws when no activity matches; the catch shows a toast and then
            // opens a download page for the player app through go2Browser.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                mToast.showHappyMsg("当前视频播放需要快播播放组件支持！");
                go2Browser("http://www.vendor.example:8080/GameServer/servlet/DownApkServlet?filetype=apk&filename=kuaibo&packagename=com.kuaibo");
            }
        };
    }

    /**
     * 百度播放视频
     * @param playerUrl
     */
    private void go2BaiduPlayer(String playerUrl){
        String title = "IVideoPlayer 视频集成站";
        // Unlike the other app launcher, the target is pinned with setClassName, so only that
        // package's activity can receive it; the URL travels in the bdhdurl extra rather than as
        // intent data, and no empty check is made here.
        Intent intent = new Intent("com.baidu.search.video");
        intent.putExtra("title", title);
        intent.putExtra("bdhdurl", playerUrl);
        intent.setClassName("com.baidu.video", "com.baidu.video.ui.ThirdInvokeActivtiy");
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            mToast.showHappyMsg("当前视频播放需要百度播放组件支持！");
            go2Browser("http://www.vendor.example:8080/GameServer/servlet/DownApkServlet?filetype=apk&filename=baidushipin&packagename=com.baidu");
        }
    }

    /**
     * 浏览器播放视频
     * @param playerUrl
     * @param type
     */
    private void go2BrowserPlayer(String playerUrl, String type){
        String id = null;
        String source = type;
        try {
            id = URLEncoder.encode(playerUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mToast.showHappyMsg("当前视频播放需要浏览器组件支持！");
            return;
        }
        // A play type of "notype", in any letter case, is replaced by the host name from
        // VideoConfigs; any other play type is appended as it is, without encoding.
        String url = "http://video.vendor.example/video/index.php?id="+id+"&source="+(source.equalsIgnoreCase("notype") ? VideoConfigs.getHostName(getContext()) : source);
        Uri uri = Uri.parse(url);
        System.out.println("Player Uri ===> "+uri);
        // ACTION_VIEW on an http URI lets the system pick a browser; if none exists, only the
        // toast is shown.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            mToast.showHappyMsg("当前下载需要浏览器组件支持！");
        }
    }

    /**
     * Browser
     * @param url
     */
    private void go2Browser(String url) {
        // Opens a URL with ACTION_VIEW; it is called only as the fallback of the two app
        // launchers, and its own failure just shows a toast.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getContext().startActivity(intent);
        } catch (Exception e1) {
            mToast.showHappyMsg("当前下载需要浏览器组件支持！");
        }
    }

    @Override
    protected void initViews() {
        // Inflating with a null parent drops the layout params of the XML root, so MATCH_PARENT
        // LinearLayout params are set by hand before the view is added.
        mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_videoinfo_episodelist, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.setLayoutParams(lp);
        this.addView(mContentLayout);
        // Child lookups must follow inflation, since they search inside mContentLayout.
        initExViews(mContentLayout);
    }
    
    /**
     * Init Views
     * @param contentView
     */
    private void initExViews(View contentView) {
        mTips = (LoadTipsView) contentView.findViewById(R.id.tips_load);
        mToast = new AndroidToast(getContext());
        mListView = (ListView) contentView.findViewById(R.id.listview_episodelist);
        mAdapterEList = new AdapterEList(getContext(), 0);
        mListView.setAdapter(mAdapterEList);
        // Registering this view as the listener routes taps to onItemClick, which acts only when
        // the parent id is listview_episodelist.
        mListView.setOnItemClickListener(this);
    }
    
    /**
     * Show List
     * @param list
     */
    public void showList(List<Episode> list){
        // A null list counts as empty. The empty case only shows the empty tip and leaves the
        // adapter with whatever items it held; otherwise notifyDataSetChanged runs after resetList
        // so the list redraws with the new items.
        int size = 0;
        if(list != null){
            size = list.size();
        }
        if(size == 0){
           mTips.showEmptyInfo();
        }else {
            mTips.hide();
            mAdapterEList.resetList(list);
            mAdapterEList.notifyDataSetChanged();
        }
    }
}
