package com.facebook.common.util;

import android.net.Uri;

/** Stand-in for the image library's Uri helper. */
public class e {
	/** A Uri naming a drawable resource. */
	public static Uri a(int resId) {
		return Uri.parse("res:///" + resId);
	}
}
