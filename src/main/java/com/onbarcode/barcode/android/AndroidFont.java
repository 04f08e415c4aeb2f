package com.onbarcode.barcode.android;

import android.graphics.Paint;
import android.graphics.Typeface;

public class AndroidFont {

  private String name;

  private int style;

  private int size;

  public AndroidFont(String name,int style,int size) {
    this.name=name;
    this.style=style;
    this.size=size;
  }

  // An empty or unknown family name gives the default font.
  public void updatePaint(Paint paint) {
    paint.setTypeface(Typeface.create(name,style));
    paint.setTextSize(size);
  }
}
