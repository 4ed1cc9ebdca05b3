/*
 * Holds a forum user in two shapes: login credentials (user id, token, secret) with getters and
 * setters, and profile fields that only the seventeen-argument constructor fills and getters read.
 * The two constructors with arguments fill separate groups, so a profile object has null
 * credentials unless the setters are used, and a credentials object has every profile field null.
 * The constants give string codes for online, follow and blacklist states, each using "0" for
 * unknown, "1" for yes and "2" for no.
 */
package com.obnerel.android.sdk.ibbs.beans;

public class UserInfo {
	
	public final static String ISONLINE_UNKNOW = "0";
	public final static String ISONLINE_YES = "1";
	public final static String ISONLINE_NO = "2";
	
	public final static String ISFOLLOW_UNKNOW= "0";
	public final static String ISFOLLOW_YES= "1";
	public final static String ISFOLLOW_NO= "2";
	
	public final static String ISBLACK_UNKNOW= "0";
	public final static String ISBLACK_YES= "1";
	public final static String ISBLACK_NO= "2";
	
	/**
	 * Credential fields, written only by the three-argument constructor and the setters.
	 */
	private String userId,token,secret;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	/**
	 * Leaves every field null.
	 */
	public UserInfo() {
		super();
	}

	/**
	 * Profile fields are package-private with no setters, so outside this package they are fixed
	 * once the object is constructed; the counts are kept as strings as well.
	 */
	String tempIsBlack,tempIsFollow,tempIsOnline,
	tempUrlIcon,tempLevel,tempUrlLevel,tempName,
	tempEmail,tempGender,tempCredits,
	tempGoldNum,tempTopicNum,tempReplyPostsNum
	,tempEssenceNum,tempFollowNum,tempFriendNum
	,tempRelationalNum;

	public String getTempIsBlack() {
		return tempIsBlack;
	}

	public String getTempIsFollow() {
		return tempIsFollow;
	}

	public String getTempIsOnline() {
		return tempIsOnline;
	}

	public String getTempUrlIcon() {
		return tempUrlIcon;
	}

	public String getTempLevel() {
		return tempLevel;
	}

	public String getTempUrlLevel() {
		return tempUrlLevel;
	}

	public String getTempName() {
		return tempName;
	}

	public String getTempEmail() {
		return tempEmail;
	}

	public String getTempGender() {
		return tempGender;
	}

	public String getTempCredits() {
		return tempCredits;
	}

	public String getTempGoldNum() {
		return tempGoldNum;
	}

	public String getTempTopicNum() {
		return tempTopicNum;
	}

	public String getTempReplyPostsNum() {
		return tempReplyPostsNum;
	}

	public String getTempEssenceNum() {
		return tempEssenceNum;
	}

	public String getTempFollowNum() {
		return tempFollowNum;
	}

	public String getTempFriendNum() {
		return tempFriendNum;
	}

	public String getTempRelationalNum() {
		return tempRelationalNum;
	}

	public UserInfo(String userId, String token, String secret) {
		super();
		this.userId = userId;
		this.token = token;
		this.secret = secret;
	}
	
	@Override
	public String toString() {
		// Delegates to Object.toString, so the output is the class name and hash code, not the
		// field values.
		return super.toString();
	}

	/**
	 * The parameters follow the field declaration order; with seventeen adjacent String
	 * parameters, swapped arguments still compile.
	 */
	public UserInfo(String tempIsBlack, String tempIsFollow,
			String tempIsOnline, String tempUrlIcon, String tempLevel,
			String tempUrlLevel, String tempName,
			String tempEmail, String tempGender, String tempCredits,
			String tempGoldNum, String tempTopicNum, String tempReplyPostsNum,
			String tempEssenceNum, String tempFollowNum, String tempFriendNum,
			String tempRelationalNum) {
		super();
		this.tempIsBlack = tempIsBlack;
		this.tempIsFollow = tempIsFollow;
		this.tempIsOnline = tempIsOnline;
		this.tempUrlIcon = tempUrlIcon;
		this.tempLevel = tempLevel;
		this.tempUrlLevel = tempUrlLevel;
		this.tempName = tempName;
		this.tempEmail = tempEmail;
		this.tempGender = tempGender;
		this.tempCredits = tempCredits;
		this.tempGoldNum = tempGoldNum;
		this.tempTopicNum = tempTopicNum;
		this.tempReplyPostsNum = tempReplyPostsNum;
		this.tempEssenceNum = tempEssenceNum;
		this.tempFollowNum = tempFollowNum;
		this.tempFriendNum = tempFriendNum;
		this.tempRelationalNum = tempRelationalNum;
	}
	
	
}
