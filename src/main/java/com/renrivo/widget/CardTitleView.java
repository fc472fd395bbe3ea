/*
 * Header row for a card that shows the card's title and a "more" view visible only when the card
 * has a jump link. Whatever layout params it receives are forced to full width and a height of 68
 * dp.
 */
package com.renrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrivo.R;
import com.renrivo.bean.Card;
import com.renrivo.bean.JumpLink;

import app.util.Utils;

public final class CardTitleView extends ConstraintLayout {
    public final TextView moreText;
    public final TextView titleText;

    /**
     * A null card clears the title and hides the "more" view, the same as a card without a jump
     * link.
     */
    public final void setCard(Card card) {
        boolean noJumpLink;
        TextView titleView = this.titleText;
        JumpLink jumpLink = null;
        titleView.setText(card != null ? card.getTitle() : null);
        TextView moreView = this.moreText;
        if (card != null) {
            jumpLink = card.getJumpLink();
        }
        if (jumpLink == null) {
            noJumpLink = true;
        } else {
            noJumpLink = false;
        }
        // INVISIBLE, not GONE, keeps the "more" view's space in the layout while it is hidden.
        moreView.setVisibility(noJumpLink ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The fields are final, so each constructor inflates the layout and assigns both views itself.
     */
    public CardTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.view_card_title, this, true);
        this.titleText = findViewById(R.id.cardTitleView_titleText);
        this.moreText = findViewById(R.id.cardTitleView_moreText);
    }

    public CardTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_card_title, this, true);
        this.titleText = findViewById(R.id.cardTitleView_titleText);
        this.moreText = findViewById(R.id.cardTitleView_moreText);
    }

    public CardTitleView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_card_title, this, true);
        this.titleText = findViewById(R.id.cardTitleView_titleText);
        this.moreText = findViewById(R.id.cardTitleView_moreText);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The params object passed in is changed in place, overriding any width or height the
        // parent asked for; null is passed on to super unchanged.
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (layoutParams != null) {
            Context context = getContext();
            layoutParams.height = Utils.dpToPx(context, 68);
        }
        super.setLayoutParams(layoutParams);
    }
}
