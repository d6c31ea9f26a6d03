package com.facebook.drawee.c;

/** Stand-in for the image library's controller builder base. */
public abstract class b_2 {
	public boolean d_3;
}
