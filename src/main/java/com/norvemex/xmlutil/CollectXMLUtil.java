/*
 * Gives lazily one shared instance that stores its list in collect.xml. The Context from the first
 * getInstance call is kept, and any later context is ignored.
 */
package com.norvemex.xmlutil;

import android.content.Context;

/**
 * 收藏 xml
 */
public class CollectXMLUtil extends BaseXMLUtil {
	
	protected CollectXMLUtil(Context context){
		super(context);
	}
	
	protected static CollectXMLUtil mInstance;

	public static CollectXMLUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CollectXMLUtil(context);
		}
		return mInstance;
	}

	@Override
	protected String getFileName() {
		return "collect.xml";
	}

}
