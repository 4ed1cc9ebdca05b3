/*
 * Declares the requests a media SDK manager serves: message list, app list, ad list, single ad
 * info and update info. Each takes a request parameter object and an optional listener, and
 * reports its outcome only through that listener. The statistics call is the only one that also
 * hands its parsed response straight back to the caller.
 */
package com.obnerel.android.core.models.sdks;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.models.sdks.beans.AdInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.AdListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AppListRequestParams;
import com.obnerel.android.core.models.sdks.beans.MessageRequestParam;
import com.obnerel.android.core.models.sdks.beans.StaticInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.StaticInfoResponseBean;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoRequestParams;

public interface IMediaSDKMananger {

    public void getMessageList(MessageRequestParam requestParam, AndroidAsyncListener listener);

    public void getAppList(AppListRequestParams requestParam, AndroidAsyncListener listener);

    public void getAdList(AdListRequestParams requestParam, AndroidAsyncListener listener);

    public void getAdInfo(AdInfoRequestParams requestParam, AndroidAsyncListener listener);

    public void getUpdateInfo(UpdateInfoRequestParams requestParam, AndroidAsyncListener listener);

    /**
     * Returns the parsed statistics response; the listener is used for start and failure
     * callbacks.
     */
    public StaticInfoResponseBean doPostStatisticInfo(StaticInfoRequestParams requestParam, AndroidAsyncListener listener);
}
