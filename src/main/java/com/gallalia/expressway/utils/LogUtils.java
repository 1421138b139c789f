package com.gallalia.expressway.utils;

import android.util.Log;

/**
 * Logging wrapper that is silent until setEnabled(true) and drops calls whose tag or message is
 * null.
 */
public class LogUtils {
	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;
	public static final int ERROR = 5;
	public static final int WTF = 6;
	/**
	 * Messages longer than this many chars are split across several log entries.
	 */
	private static int maxChunkLength = 4000;
	private static boolean enabled = false;

	/**
	 * 初始化Log
	 *
	 * @param enabled
	 *            是否打开日志输出
	 * */
	public static void setEnabled(boolean enabled) {
		LogUtils.enabled = enabled;
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 */
	public static void verbose(String tag, String msg) {
		if (enabled && tag != null && msg != null) {
			printChunked(VERBOSE, tag, msg);
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 * @param e
	 *            异常对象
	 */
	public static void verboseWithThrowable(String tag, String msg, Throwable e) {
		if (enabled && tag != null && msg != null) {
			// The stack trace is appended after a newline, so long traces are chunked together
			// with the message.
			printChunked(VERBOSE, tag, msg + "\n" + Log.getStackTraceString(e));
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 */
	public static void debug(String tag, String msg) {
		if (enabled && tag != null && msg != null) {
			printChunked(DEBUG, tag, msg);
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 * @param e
	 *            异常对象
	 */
	public static void debugWithThrowable(String tag, String msg, Throwable e) {
		if (enabled && tag != null && msg != null) {
			printChunked(DEBUG, tag, msg + "\n" + Log.getStackTraceString(e));
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 */
	public static void info(String tag, String msg) {
		if (enabled && tag != null && msg != null) {
			printChunked(INFO, tag, msg);
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 * @param e
	 *            异常对象
	 */
	public static void infoWithThrowable(String tag, String msg, Throwable e) {
		if (enabled && tag != null && msg != null) {
			printChunked(INFO, tag, msg + "\n" + Log.getStackTraceString(e));
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 */
	public static void warn(String tag, String msg) {
		if (enabled && tag != null && msg != null) {
			printChunked(WARN, tag, msg);
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 * @param e
	 *            异常对象
	 */
	public static void warnWithThrowable(String tag, String msg, Throwable e) {
		if (enabled && tag != null && msg != null) {
			printChunked(WARN, tag, msg + "\n" + Log.getStackTraceString(e));
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 */
	public static void error(String tag, String msg) {
		if (enabled && tag != null && msg != null) {
			printChunked(ERROR, tag, msg);
		}
	}

	/**
	 *
	 * @param tag
	 *            程序tag
	 * @param msg
	 *            日志
	 * @param e
	 *            异常对象
	 */
	public static void errorWithThrowable(String tag, String msg, Throwable e) {
		if (enabled && tag != null && msg != null) {
			printChunked(ERROR, tag, msg + "\n" + Log.getStackTraceString(e));
		}
	}

	/**
	 * 分段打印，解决Log打印字数限制
	 *
	 * @param type
	 *            类型
	 * @param tag
	 *            标签
	 * @param msg
	 *            字符串
	 */
	public static void printChunked(int type, String tag, String msg) {
		// Example: 9000 chars gives chunkCount 2, printing [0,4000), [4000,8000) and then
		// [8000,9000). A length that is an exact multiple ends with an empty final entry.
		int chunkCount = msg.length() / maxChunkLength; // integer division
		int start = 0;
		if (chunkCount > 0) {
			for (int i = 0; i < chunkCount; i++) {
				printLog(type, tag, msg.substring(start, maxChunkLength + start));
				start += maxChunkLength;
			}
			printLog(type, tag, msg.substring(start, msg.length()));
		} else {
			printLog(type, tag, msg);
		}
	}

	private static void printLog(int type, String tag, String msg) {
		// A type outside VERBOSE..WTF prints nothing.
		switch (type) {
		case VERBOSE:
			Log.v(tag, msg);
			break;
		case DEBUG:
			Log.d(tag, msg);
			break;
		case INFO:
			Log.i(tag, msg);
			break;
		case WARN:
			Log.w(tag, msg);
			break;
		case ERROR:
			Log.e(tag, msg);
			break;
		case WTF:
			Log.wtf(tag, msg);
			break;
		}
	}
}
