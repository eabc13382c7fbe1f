/*
 * Small helpers: converting dip to pixels and copying a stream to its end.
 */
package com.norvemex.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * dip 转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest value: 3dp at density 1.5 is 4.5,
		// giving 5 pixels.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 把 in 全部写入 out，然后关闭两者
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] bt = new byte[8192];
			int c;
			// read returns -1 at the end and, with a non-empty buffer, never 0, so the loop runs
			// until the stream is exhausted.
			while ((c = in.read(bt)) > 0) {
				out.write(bt, 0, c);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
