/*
 * One-method hook that receives the platform and the params object, which it changes in place.
 */
package com.norvemex.util.share;

import cn.sharesdk.framework.Platform;

/**
 * 分享前修改各平台分享参数的回调
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
