package com.facebook.drawee.a.a;

/** Stand-in for the image library's entry point to controller builders. */
public class b_2 {
	public static d a() {
		return new d();
	}
}
