package com.renrivo.bean;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Diff callback for apps: identity by id, contents by full equality.
 */
public final class AppItemDiffCallback extends DiffUtil.ItemCallback<App> {

  @Override
  @SuppressLint("DiffUtilEquals")
  public boolean areContentsTheSame(App app, App app2) {
    // Null items throw rather than compare.
    if (app == null) {
      throw null;
    } else if (app2 != null) {
      return Intrinsics.areEqual(app, app2);
    } else {
      throw null;
    }
  }

  @Override
  public boolean areItemsTheSame(App app, App app2) {
    if (app == null) {
      throw null;
    } else if (app2 != null) {
      return Intrinsics.areEqual(app.getId(), app2.getId());
    } else {
      throw null;
    }
  }

}
