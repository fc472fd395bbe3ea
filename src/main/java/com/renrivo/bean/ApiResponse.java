/*
 * Common view of a server reply: a code, a message and a success flag.
 */
package com.renrivo.bean;

public interface ApiResponse {

  public int getCode();

  public String getMessage();

  public boolean isSuccess();
}
