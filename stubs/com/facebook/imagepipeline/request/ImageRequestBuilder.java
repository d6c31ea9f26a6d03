package com.facebook.imagepipeline.request;

import android.net.Uri;

/** Stand-in for the image library's request builder; the request it builds is the image's Uri. */
public class ImageRequestBuilder {
	private final Uri uri;

	private ImageRequestBuilder(Uri uri) {
		this.uri = uri;
	}

	public static ImageRequestBuilder a(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	public Uri a() {
		return uri;
	}
}
