// Local stand-in for the music platform SDK's ChartListRsp (a result carrying a page of ChartInfo).
package com.cmsc.cmmusic.common.data;

import java.util.ArrayList;
import java.util.List;

public class ChartListRsp extends Result {
	private List<ChartInfo> chartInfos = new ArrayList<>();

	/** Never null. */
	public List<ChartInfo> getChartInfos() { return chartInfos; }
	public void setChartInfos(List<ChartInfo> chartInfos) { this.chartInfos = chartInfos == null ? new ArrayList<>() : chartInfos; }
}
