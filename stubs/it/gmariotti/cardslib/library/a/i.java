package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

/** Stand-in for the cards library's card header: a title, a layout, and a(View) that binds the inflated layout. */
public class i {
	protected String A;
	public final int layoutId;

	public i(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	public void a(String title) {
		A = title;
	}

	public void a(View view) {
	}
}
