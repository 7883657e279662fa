/*
 * Interface declaring five methods, v, d, i, w and e, each overloaded to take a tag and a message,
 * with or without a Throwable, and each returning an int.
 */
package com.talrivex.framework.view.photoview.log;

public interface Logger {
	public int v(String tag, String msg);

	public int v(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);

	public int e(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);
}
