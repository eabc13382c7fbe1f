// Local stand-in for the music platform SDK's CRBT (彩铃) tone bean.
package com.cmsc.cmmusic.common.data;

public class ToneInfo {
	private String toneID;
	private String toneName;
	private String singerName;
	private String price;
	private String tonePreListenAddress;

	public String getToneID() { return toneID; }
	public void setToneID(String toneID) { this.toneID = toneID; }
	public String getToneName() { return toneName; }
	public void setToneName(String toneName) { this.toneName = toneName; }
	public String getSingerName() { return singerName; }
	public void setSingerName(String singerName) { this.singerName = singerName; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getTonePreListenAddress() { return tonePreListenAddress; }
	public void setTonePreListenAddress(String tonePreListenAddress) { this.tonePreListenAddress = tonePreListenAddress; }
}
