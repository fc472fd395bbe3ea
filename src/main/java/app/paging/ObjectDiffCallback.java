/*
 * Compares mixed list items by equals alone, null-safe; because identity and contents coincide, a
 * changed item is diffed as a removal plus an insertion rather than an update.
 */
package app.paging;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ObjectDiffCallback extends DiffUtil.ItemCallback<Object> {
        @SuppressLint("DiffUtilEquals")
    @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return (Intrinsics.areEqual(oldItem, newItem));
        }

        @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Items are matched by equality alone
            return (Intrinsics.areEqual(oldItem, newItem));
        }
    }
