// Local stand-in for the music platform SDK's user bean (memLevel "3" is 特级会员).
package com.cmsc.cmmusic.common.data;

public class UserInfo {
	private String memLevel;

	public String getMemLevel() { return memLevel; }
	public void setMemLevel(String memLevel) { this.memLevel = memLevel; }
}
