package com.renrivo.bean;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cards have no id, so identity is the concrete class name: two cards of the same class count as
 * the same item.
 */
public final class CardItemDiffCallback extends DiffUtil.ItemCallback<Card> {

  @SuppressLint("DiffUtilEquals")
  @Override
  public boolean areContentsTheSame(Card card, Card card2) {
    if (card == null) {
      throw null;
    } else if (card2 != null) {
      // Contents match only when class and equality both match.
      return Intrinsics.areEqual(card.getClass().getName(), card2.getClass().getName()) && Intrinsics.areEqual(card, card2);
    } else {
      throw null;
    }
  }

  @Override
  public boolean areItemsTheSame(Card card, Card card2) {
    if (card == null) {
      throw null;
    } else if (card2 != null) {
      return Intrinsics.areEqual(card.getClass().getName(), card2.getClass().getName());
    } else {
      throw null;
    }
  }

}
