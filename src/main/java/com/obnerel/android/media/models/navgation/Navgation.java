/*
 * Serializable data for one section entry: an index id, an icon drawable, a tag flag and several
 * name strings, plus static id constants and a lookup from an id to a header drawable.
 * ActivityNavgation builds instances, NavgationAdapter draws them, and they are passed whole as an
 * intent extra.
 */
package com.obnerel.android.media.models.navgation;

import com.obnerel.android.ivideo.R;

import java.io.Serializable;

public class Navgation implements Serializable {
	

	/**
	 * Kept fixed so a Navgation written into an intent reads back as the same class version.
	 */
	private static final long serialVersionUID = 1L;

	public static final int N_INDEX = 10000;
	private int  indexId;
	private int resId;
	private int tags;
	private String enName;
	private String cnName;
	private String showName;
	private String indexTag;
	
	/**
	 * Not set by either constructor, so it is false until setIndex is called.
	 */
	private boolean isIndex;

	/**
	 * Many of these constants share a value in pairs, for example N_INDEX and N_NEWS are both
	 * 10000 and N_SEXIAOZU and N_TOPIC are both 10004, so comparing ids cannot tell such pairs
	 * apart.
	 */
	public static final int N_NEWS = 10000;
	public static final int N_NEIHANTU = 10001;
	public static final int N_COMMENT = 10002;
	public static final int N_VOTE = 10005;	
	public static final int N_PHOTO = 10003;
	public static final int N_TOPIC = 10004;
	public static final int N_JICAOXIAOHUA = 10006;
	public static final int N_SEXIAOZU = 10004;
	public static final int N_NEIHANDUANZI = 10005;
	public static final int N_BAOZOU = 10008;
	public static final int N_GAOXIAOGIF = 10007;
	public static final int N_MICRO = 10006;
	public static final int N_ZHAINV = 10009;
	public static final int N_YAOYAOXIAOJING = 10002;
	public static final int N_FOCUS = 10007;
	public static final int N_LOCAL = 10001;
	public static final int N_DASHIMANHUA = 10003;
	
	
	/**
	 * NavgationAdapter shows the tag view only for TAGS_SHOW; any other value hides it.
	 */
	public static final int TAGS_NONE = 20001;
	public static final int TAGS_SHOW = 20002;
	
public static int getImgByIndex(int tabIndex){
		
		int res = R.drawable.biz_news_main_back_normal;
		// Because the aliases share values, a switch may list only one name per value; a case for
		// an alias would not compile as a duplicate label. Example: N_SEXIAOZU (10004) matches the
		// N_TOPIC case, while N_BAOZOU (10008) has no case and keeps the default drawable.
		switch (tabIndex) {
		case Navgation.N_NEWS:
			res = R.drawable.biz_news_main_back_normal;
			break;
		case Navgation.N_LOCAL:
			res = R.drawable.biz_local_news_main_back_normal;
			break;
		case Navgation.N_PHOTO:
			res = R.drawable.biz_pics_main_back_normal;
			break;
		case Navgation.N_MICRO:
			res = R.drawable.biz_micro_main_back_normal;
			break;
		case Navgation.N_COMMENT:
			res = R.drawable.biz_ties_main_back_normal;
			break;
		case Navgation.N_TOPIC:
			res = R.drawable.biz_ugc_main_back_normal;
			break;
		case Navgation.N_VOTE:
			res = R.drawable.biz_vote_back;
			break;

		default:
			break;
		}
		return res;
		
	}

	/**
	 * Leaves every field at zero, null or false.
	 */
	public Navgation() {
	}

	public Navgation(int indexId, int resId, int tags, String enName,
			String cnName,String showName,String indexTag) {
		this.indexId = indexId;
		this.resId = resId;
		this.tags = tags;
		this.enName = enName;
		this.cnName = cnName;
		this.showName = showName;
		this.indexTag = indexTag;
	}

	public String getIndexTag() {
		return indexTag;
	}

	public void setIndexTag(String indexTag) {
		this.indexTag = indexTag;
	}

	public int getIndexId() {
		return indexId;
	}

	public int getResId() {
		return resId;
	}

	public int getTags() {
		return tags;
	}

	public String getEnName() {
		return enName;
	}

	public String getCnName() {
		return cnName;
	}

	public String getShowName() {
		return showName;
	}

	public boolean isIndex() {
		return isIndex;
	}

	public void setIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}
	
	

}
