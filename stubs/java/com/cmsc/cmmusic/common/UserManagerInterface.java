// Stand-in for the music platform SDK's user query: a signed-in ordinary member (memLevel "1").
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.GetUserInfoRsp;
import com.cmsc.cmmusic.common.data.UserInfo;

public final class UserManagerInterface {
	private UserManagerInterface() {}

	public static GetUserInfoRsp getUserInfo(Context ctx) {
		UserInfo u = new UserInfo();
		u.setMemLevel("1");
		GetUserInfoRsp r = new GetUserInfoRsp();
		r.setUserInfo(u);
		return Catalogue.answer(r, Catalogue.OK, Catalogue.OK_MSG);
	}
}
