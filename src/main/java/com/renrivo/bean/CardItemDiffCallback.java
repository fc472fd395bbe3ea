/*
 * Compares Card entries for DiffUtil by their runtime class: two cards of the same class count as
 * the same item, and their content matches only if they are also equal.
 */
package com.renrivo.bean;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class CardItemDiffCallback extends DiffUtil.ItemCallback<Card> {

  @SuppressLint("DiffUtilEquals")
  @Override
  public boolean areContentsTheSame(Card oldItem, Card newItem) {
    if (oldItem == null) {
      throw null;
    } else if (newItem != null) {
      return Intrinsics.areEqual(oldItem.getClass().getName(), newItem.getClass().getName()) && Intrinsics.areEqual(oldItem, newItem);
    } else {
      throw null;
    }
  }

  @Override
  public boolean areItemsTheSame(Card oldItem, Card newItem) {
    if (oldItem == null) {
      throw null;
    } else if (newItem != null) {
      // Any two cards of one class are treated as one item, so a changed card of the same class
      // shows as an update rather than a removal plus an insertion.
      return Intrinsics.areEqual(oldItem.getClass().getName(), newItem.getClass().getName());
    } else {
      throw null;
    }
  }

}
