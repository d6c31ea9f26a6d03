package it.gmariotti.cardslib.library.a;

import android.content.Context;

/** Stand-in for the cards library's card: its context. */
public class b_2 {
	private final Context context;

	public b_2(Context context) {
		this.context = context;
	}

	public Context m() {
		return context;
	}

	/** Whether the card is expanded; cards here are always shown whole. */
	public void a(boolean expanded) {
	}
}
