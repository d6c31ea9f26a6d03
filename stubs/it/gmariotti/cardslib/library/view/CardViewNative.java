package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.CardWithList;

/** Stand-in for the cards library's card view: shows its card's header and rows, and passes row clicks on. */
public class CardViewNative extends LinearLayout {
	private CardWithList card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CardWithList getCard() {
		return card;
	}

	public void setCard(CardWithList card) {
		this.card = card;
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(card.header.layoutId, this, false);
		addView(header);
		card.header.setupInnerViewElements(header);
		for (CardWithList.ListObject row : card.rows) {
			View view = card.setupChildView(row, inflater.inflate(card.getChildLayoutId(), this, false));
			view.setOnClickListener(v -> row.listener.onItemClick(row));
			addView(view);
		}
	}

	/**
	 * This stub only calls setCard and rebuilds every view, whereas the library's replaceCard
	 * forces the inner layout to be replaced and refreshes the view with the new card.
	 */
	public void replaceCard(CardWithList card) {
		setCard(card);
	}
}
