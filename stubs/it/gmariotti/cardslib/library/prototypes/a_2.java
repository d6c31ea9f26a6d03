package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

/** Stand-in for the cards library's card with a header and a list of rows, built by A(). */
public abstract class a_2 extends b_2 {
	public i header;
	public List<c> rows;

	public a_2(Context context) {
		super(context);
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c> c();

	/** The row layout. */
	public abstract int d();

	/** Binds a row to its inflated layout. */
	public abstract View a(c row, View view);

	public void A() {
		header = a();
		b();
		rows = c();
	}

	/** A row, with the listener that its clicks go to. */
	public static class c {
		public d listener;

		public void a(d listener) {
			this.listener = listener;
		}
	}

	public static class a_3 extends c {
		public a_3(b_2 card) {
		}
	}

	public interface d {
		void a(c row);
	}
}
