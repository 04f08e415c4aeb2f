package com.syderix.engine.core.layout;

import com.onbarcode.barcode.android.AndroidColor;

// A placed box: its position, its size and the colour that fills it.
public class BoxBase {

  public AndroidColor fillColor;

  private int x;

  private int y;

  private int width;

  private int height;

  public int getX() {
    return x;
  }

  public void setX(float value) {
    x=(int)value;
  }

  public int getY() {
    return y;
  }

  public void setY(float value) {
    y=(int)value;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int value) {
    width=value;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int value) {
    height=value;
  }
}
