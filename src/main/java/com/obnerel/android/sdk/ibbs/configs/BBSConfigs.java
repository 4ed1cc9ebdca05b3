/*
 * Holds the shared constants for the board server: a default page size and the script paths for
 * each action. getHostUrl picks the host base that the request classes append their script path
 * to.
 */
package com.obnerel.android.sdk.ibbs.configs;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.sdk.R;

public class BBSConfigs
{
  /**
   * The default number of items per page.
   */
  public static final int PAGE_SIZE_DEFAULT = 20;
  /**
   * Nine of these ten paths end in "?" so that query text can follow directly. ACTION_CATEGORY
   * does not.
   */
  public static final String ACTION_CATEGORY = "/boardlist.php";
  public static final String ACTION_RECOMMEND = "/indextopiclist.php?";
  public static final String ACTION_USER_LOGIN = "/login.php?";
  public static final String ACTION_USER_RIGEST = "/register.php?";
  public static final String ACTION_USER_INFO = "/userinfo.php?";
  public static final String ACTION_TOPIC_LIST = "/topiclist.php?";
  public static final String ACTION_REPLY_LIST = "/replylist.php?";
  public static final String ACTION_USER_POST_LIST = "/topiclistbyuser.php?";
  public static final String ACTION_USER_FEEDBACK_LIST = "/replylistbyuser.php?";
  public static final String ACTION_POST_ARTIC = "/send.php?";

  /**
   * Returns newUrl unchanged unless it is null or empty; in that case the string resource
   * default_url_host is returned. A "" argument therefore yields the default host.
   */
  public static String getHostUrl(Context context, String newUrl)
  {
    if (TextUtils.isEmpty(newUrl))
      newUrl = context.getString(R.string.default_url_host);
    return newUrl;
  }
}
