/*
 * Gives one lazily created shared instance backed by download.xml. Only the Context from the first
 * getInstance call is stored, and later ones are ignored.
 */
package com.norvemex.xmlutil;

import android.content.Context;

/**
 * 已下载
 */
public class DownXMLUtil extends BaseXMLUtil {
	protected DownXMLUtil(Context context){
		super(context);
	}
	
	protected static DownXMLUtil mInstance;

	public static DownXMLUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownXMLUtil(context);
		}
		return mInstance;
	}

	@Override
	protected String getFileName() {
		return "download.xml";
	}
}
