package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

/** Stand-in for the cards library's card header: a title and a layout. */
public class CardHeader {
	protected String mTitle;
	public final int layoutId;

	public CardHeader(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setupInnerViewElements(View view) {
	}
}
