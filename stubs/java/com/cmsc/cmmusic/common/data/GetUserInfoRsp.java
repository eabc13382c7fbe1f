// Local stand-in for the music platform SDK's user query result.
package com.cmsc.cmmusic.common.data;

public class GetUserInfoRsp extends Result {
	private UserInfo userInfo;

	public UserInfo getUserInfo() { return userInfo; }
	public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
}
