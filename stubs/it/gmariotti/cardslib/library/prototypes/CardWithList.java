package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

/** Stand-in for the cards library's card with a header and a list of rows, built by init(). */
public abstract class CardWithList extends Card {
	public CardHeader header;
	public List<ListObject> rows;

	public CardWithList(Context context) {
		super(context);
	}

	protected abstract CardHeader initCardHeader();

	protected abstract void initCard();

	protected abstract List<ListObject> initChildren();

	public abstract int getChildLayoutId();

	public abstract View setupChildView(ListObject row, View view);

	public void init() {
		header = initCardHeader();
		initCard();
		rows = initChildren();
	}

	public static class ListObject {
		public OnItemClickListener listener;

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	public static class DefaultListObject extends ListObject {
		/**
		 * The card argument is ignored in this stub, whereas the library's DefaultListObject keeps
		 * it as its parent card.
		 */
		public DefaultListObject(Card card) {
		}
	}

	public interface OnItemClickListener {
		void onItemClick(ListObject row);
	}
}
