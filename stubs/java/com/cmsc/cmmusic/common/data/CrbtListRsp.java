// Local stand-in for the music platform SDK's CrbtListRsp (a result carrying a page of ToneInfo).
package com.cmsc.cmmusic.common.data;

import java.util.ArrayList;
import java.util.List;

public class CrbtListRsp extends Result {
	private List<ToneInfo> toneInfos = new ArrayList<>();

	/** Never null. */
	public List<ToneInfo> getToneInfos() { return toneInfos; }
	public void setToneInfos(List<ToneInfo> toneInfos) { this.toneInfos = toneInfos == null ? new ArrayList<>() : toneInfos; }
}
