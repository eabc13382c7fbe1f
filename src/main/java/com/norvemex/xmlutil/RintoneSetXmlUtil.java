/*
 * Provides a single shared instance whose list is saved in rintoneset.xml. It is created on the
 * first getInstance call, and that call's Context is used for all later ones.
 */
package com.norvemex.xmlutil;

import android.content.Context;

/**
 * 铃声设置 xml
 */
public class RintoneSetXmlUtil extends BaseXMLUtil {
	
	protected RintoneSetXmlUtil(Context context){
		super(context);
	}
	
	protected static RintoneSetXmlUtil mInstance;

	public static RintoneSetXmlUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RintoneSetXmlUtil(context);
		}
		return mInstance;
	}

	@Override
	protected String getFileName() {
		return "rintoneset.xml";
	}

}
