// Local stand-in for the music platform SDK's order / paid download result (downUrl: the file's address on a paid download).
package com.cmsc.cmmusic.common.data;

public class OrderResult extends Result {
	private String downUrl;

	public String getDownUrl() { return downUrl; }
	public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
}
