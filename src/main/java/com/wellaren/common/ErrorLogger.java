package com.wellaren.common;

import android.util.Log;

/** Writes caught exceptions to the log. */
public final class ErrorLogger {
	public static void log(Exception e) {
		Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
	}
}
