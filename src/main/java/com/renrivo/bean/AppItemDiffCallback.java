/*
 * Tells DiffUtil how to compare App entries: the same item means equal ids, and unchanged content
 * means the whole objects are equal.
 */
package com.renrivo.bean;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class AppItemDiffCallback extends DiffUtil.ItemCallback<App> {

  @Override
  @SuppressLint("DiffUtilEquals")
  public boolean areContentsTheSame(App oldItem, App newItem) {
    if (oldItem == null) {
      // A null argument throws NullPointerException.
      throw null;
    } else if (newItem != null) {
      return Intrinsics.areEqual(oldItem, newItem);
    } else {
      throw null;
    }
  }

  @Override
  public boolean areItemsTheSame(App oldItem, App newItem) {
    if (oldItem == null) {
      throw null;
    } else if (newItem != null) {
      // Intrinsics.areEqual is null-safe, so two apps whose ids are both null count as the same
      // item.
      return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    } else {
      throw null;
    }
  }

}
