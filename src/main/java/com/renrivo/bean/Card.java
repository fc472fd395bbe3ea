package com.renrivo.bean;

/**
 * An item with a title and a jump link.
 */
public interface Card {

  public JumpLink getJumpLink();

  public String getTitle();
}
