/*
 * Holds one page of a list reply as Gson maps it: the entries, the nextStart value and the total
 * count.
 */
package com.renrivo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListData<T> {
  @SerializedName("list")
  public final List<T> list;
  @SerializedName("nextStart")
  public final int nextStart;
  @SerializedName("total")
  public final int total;

  public ListData(int total, int nextStart, List<? extends T> list) {
    this.total = total;
    this.nextStart = nextStart;
    // The cast is unchecked, and the given list is stored as it is rather than copied.
    this.list = (List<T>) list;
  }

  public final List<T> getList() {
    return this.list;
  }

  public final int getNextStart() {
    return this.nextStart;
  }

  public final int getTotal() {
    return this.total;
  }
}
