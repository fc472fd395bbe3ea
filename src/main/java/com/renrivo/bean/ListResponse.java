/*
 * Wraps a list reply's code, message, success flag and optional page data. The page accessors read
 * through to that data and fall back to defaults when it is missing.
 */
package com.renrivo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListResponse<T> implements ApiResponse {

  public ListResponse(int code, String message, boolean success, ListData<T> data) {
    this.code = code;
    this.message = message;
    this.success = success;
    this.data = data;
  }

  @SerializedName("code")
  public final int code;

  @SerializedName("data")
  public final ListData<T> data;

  @SerializedName("message")
  public final String message;

  @SerializedName("success")
  public final boolean success;

  @Override
  public int getCode() {
    return this.code;
  }

  public final List<T> getList() {
    // If the reply had no "data", getList gives null, getNextStart gives -1 and getTotal gives 0.
    ListData listData = this.data;
    if (listData != null) {
      return listData.getList();
    }
    return null;
  }

  @Override
  public String getMessage() {
    return this.message;
  }

  public final int getNextStart() {
    ListData listData = this.data;
    if (listData != null) {
      return listData.getNextStart();
    }
    // -1 is returned when no page data is present.
    return -1;
  }

  public final int getTotal() {
    ListData listData = this.data;
    if (listData != null) {
      return listData.getTotal();
    }
    return 0;
  }

  @Override
  public boolean isSuccess() {
    return this.success;
  }
}
