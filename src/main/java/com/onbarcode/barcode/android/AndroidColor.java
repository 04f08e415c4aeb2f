/*
 * Wraps one packed ARGB colour int and applies it to an Android Paint; three shared instances give
 * black, white and red.
 */
package com.onbarcode.barcode.android;

import android.graphics.Color;
import android.graphics.Paint;

public class AndroidColor {

  public static final AndroidColor black=new AndroidColor(Color.BLACK);

  public static final AndroidColor white=new AndroidColor(Color.WHITE);

  public static final AndroidColor red=new AndroidColor(Color.RED);

  private int argb;

  public AndroidColor(int argb) {
    this.argb=argb;
  }

  public void updatePaint(Paint paint) {
    paint.setColor(argb);
  }
}
