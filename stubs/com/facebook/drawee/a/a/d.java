package com.facebook.drawee.a.a;

import android.net.Uri;

/** Stand-in for the image library's controller builder; the controller it builds names the image to show. */
public class d extends com.facebook.drawee.c.b_2 {
	public Uri uri;

	public d a(Uri request) {
		uri = request;
		return this;
	}

	/** The old controller is not reused. */
	public d a(d oldController) {
		return this;
	}

	public d c() {
		return this;
	}
}
