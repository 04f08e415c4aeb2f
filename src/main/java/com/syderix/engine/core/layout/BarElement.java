package com.syderix.engine.core.layout;

// One bar (type 0) or space (type 1), its width in modules, and whether a narrow space follows it.
public class BarElement {

  public static boolean skip;

  private int type;

  private int width;

  private boolean spaceAfter;

  public int getType() {
    return type;
  }

  public void setType(int value) {
    type=value;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int value) {
    width=value;
  }

  public boolean isSpaceAfter() {
    return spaceAfter;
  }

  public void setSpaceAfter(boolean value) {
    spaceAfter=value;
  }
}
