/*
 * Turns the JSON reply of a user-detail request into a UserInfo and records on the inherited
 * ResponseBean whether the server accepted the request. The String constructor first passes the
 * raw text to the superclass and then calls json2UserInfo, which sets status and reason as it
 * parses. The result is read through getUserInfo, which stays null when the text is empty or the
 * return code is not "200". A JSONException raised while parsing is handed to
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDetailResponseBean extends ResponseBean
{
  /**
   * Stays null unless parsing succeeded with return code "200".
   */
  private UserInfo userInfo;

  public UserInfo getUserInfo()
  {
    return this.userInfo;
  }

  public UserInfoDetailResponseBean()
  {
  }

  public UserInfoDetailResponseBean(String response)
    throws AndroidServerException
  {
    super(response);
    try
    {
      this.userInfo = json2UserInfo(response);
    }
    catch (JSONException e)
    {
      AndroidExceptionUtils.change2ServerExcetion(e);
    }
  }

  /**
   * Returns null for empty input or a non-"200" code, after setting status 2 and the reason.
   * Otherwise it sets status 1 and copies seventeen optional fields into a new UserInfo.
   */
  private UserInfo json2UserInfo(String json)
    throws JSONException
  {
    UserInfo info = null;
    if (TextUtils.isEmpty(json))
      return info;
    JSONObject jsonObject = new JSONObject(json);
    // A missing returncode falls back to "500" and so counts as a failure. Because optString
    // renders a number as text, a numeric 200 also matches "200".
    String tempState = jsonObject.optString("returncode", "500");
    String tempReason = "";
    if (jsonObject.has("message"))
      tempReason = jsonObject.getString("message");
    // For example, {"returncode":"404","message":"no user"} gives status 2, reason "no user" and a
    // null UserInfo.
    if (!"200".equals(tempState))
    {
      setStatus(2);
      setReason(tempReason);
      return info;
    }
    setStatus(1);
    // The three flag fields default to "0" when absent, while every other field defaults to an
    // empty string.
    String tempIsBlack = "0";
    if (jsonObject.has("is_black"))
      tempIsBlack = jsonObject.getString("is_black");
    String tempIsFollow = "0";
    if (jsonObject.has("is_follow"))
      tempIsFollow = jsonObject.getString("is_follow");
    String tempIsOnline = "0";
    if (jsonObject.has("online"))
      tempIsOnline = jsonObject.getString("online");
    String tempUrlIcon = "";
    if (jsonObject.has("icon"))
      tempUrlIcon = jsonObject.getString("icon");
    String tempLevel = "";
    if (jsonObject.has("level"))
      tempLevel = jsonObject.getString("level");
    String tempUrlLevel = "";
    if (jsonObject.has("level_url"))
      tempUrlLevel = jsonObject.getString("level_url");
    String tempName = "";
    if (jsonObject.has("name"))
      tempName = jsonObject.getString("name");
    String tempEmail = "";
    if (jsonObject.has("email"))
      tempEmail = jsonObject.getString("email");
    String tempGender = "";
    if (jsonObject.has("gender"))
      tempGender = jsonObject.getString("gender");
    String tempCredits = "";
    if (jsonObject.has("credits"))
      tempCredits = jsonObject.getString("credits");
    String tempGoldNum = "";
    if (jsonObject.has("gold_num"))
      tempGoldNum = jsonObject.getString("gold_num");
    String tempTopicNum = "";
    if (jsonObject.has("topic_num"))
      tempTopicNum = jsonObject.getString("topic_num");
    String tempReplyPostsNum = "";
    if (jsonObject.has("reply_posts_num"))
      tempReplyPostsNum = jsonObject.getString("reply_posts_num");
    String tempEssenceNum = "";
    if (jsonObject.has("essence_num"))
      tempEssenceNum = jsonObject.getString("essence_num");
    String tempFollowNum = "";
    if (jsonObject.has("follow_num"))
      tempFollowNum = jsonObject.getString("follow_num");
    String tempFriendNum = "";
    if (jsonObject.has("friend_num"))
      tempFriendNum = jsonObject.getString("friend_num");
    String tempRelationalNum = "";
    if (jsonObject.has("relational_num"))
      tempRelationalNum = jsonObject.getString("relational_num");
    // The constructor arguments are positional, so the order here must match UserInfo's
    // seventeen-string constructor.
    info = new UserInfo(tempIsBlack, tempIsFollow, tempIsOnline, tempUrlIcon, tempLevel, tempUrlLevel, tempName, tempEmail, tempGender, tempCredits, tempGoldNum, tempTopicNum, tempReplyPostsNum, tempEssenceNum, tempFollowNum, tempFriendNum, tempRelationalNum);
    return info;
  }
}
