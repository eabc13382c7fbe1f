// Stand-in for the music platform SDK's initialisation / sign-in calls: always signed in.
package com.cmsc.cmmusic.init;

import android.content.Context;

import java.util.Hashtable;

public final class InitCmmInterface {
	private InitCmmInterface() {}

	public static void initSDK(Context ctx) {}

	/** Non-null: tells the app to go on with initCmmEnv. */
	public static Hashtable<String, String> initCheck(Context ctx) {
		Hashtable<String, String> t = new Hashtable<>();
		t.put("code", "1");
		t.put("desc", "需要初始化");
		return t;
	}

	public static Hashtable<String, String> initCmmEnv(Context ctx) {
		Hashtable<String, String> t = new Hashtable<>();
		t.put("code", "0");
		t.put("desc", "初始化成功");
		return t;
	}

	public static void exitApp(Context ctx) {}
}
