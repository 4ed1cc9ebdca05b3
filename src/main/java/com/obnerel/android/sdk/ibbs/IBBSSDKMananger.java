/*
 * Operations of the forum SDK, each taking a request parameter bean and an AndroidAsyncListener.
 * Every method returns void, so results and failures reach the caller only through the listener.
 * In BBSSDKManagerImpl, the implementation shown, each call runs to completion before returning,
 * and a null listener is allowed.
 */
package com.obnerel.android.sdk.ibbs;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.sdk.ibbs.beans.ArticleListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticlePostRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleRecommendRequestParam;
import com.obnerel.android.sdk.ibbs.beans.ArticleReplyListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.BBSCategoryRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserArticleListRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoDetailRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoRegistRequestParam;

/**
 * Implemented by BBSSDKManagerImpl, whose getInstance must be given a context before any of these
 * methods is called.
 */
public interface IBBSSDKMananger {

	public void getBBSCategoryList(BBSCategoryRequestParam requestParam,
			AndroidAsyncListener listener);

	public void getBBSArticleList(ArticleListRequestParam requestParam,
			AndroidAsyncListener listener);

	public void getBBSRecommendList(ArticleRecommendRequestParam requestParam,
			AndroidAsyncListener listener);

	public void getBBSArticReplyList(ArticleReplyListRequestParam requestParam,
			AndroidAsyncListener listener);

	public void getUserInfoLogin(UserInfoLoginRequestParam requestParam,
			AndroidAsyncListener listener);

	public void getUserInfoRegister(UserInfoRegistRequestParam requestParam,
			AndroidAsyncListener listener);

	public void getUserInfoDetail(UserInfoDetailRequestParam requestParam,
			AndroidAsyncListener listener);

	public void getArticleListByUser(UserArticleListRequestParam requestParam,
			AndroidAsyncListener listener);

	public void postArtic(ArticlePostRequestParam requestParam,
			AndroidAsyncListener listener);
}
