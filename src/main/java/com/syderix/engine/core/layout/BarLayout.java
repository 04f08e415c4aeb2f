package com.syderix.engine.core.layout;

// A box with margins around the box inside it.
public class BarLayout extends BoxBase {

  public int left;

  public int right;

  public int top;

  public int bottom;

  public void scale(int factorX,int factorY) {
    left*=factorX;
    right*=factorX;
    top*=factorY;
    bottom*=factorY;
  }
}
