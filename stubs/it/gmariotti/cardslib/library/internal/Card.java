package it.gmariotti.cardslib.library.internal;

import android.content.Context;

/** Stand-in for the cards library's card: its context. */
public class Card {
	private final Context context;

	public Card(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** Cards here are always shown whole. */
	public void setExpanded(boolean expanded) {
	}
}
