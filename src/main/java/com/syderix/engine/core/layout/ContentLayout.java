package com.syderix.engine.core.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.onbarcode.barcode.android.AndroidColor;

// The rows of bars: places each segment by its element's width and draws the bars.
public class ContentLayout extends BoxBase {

  public Segment[] primary;

  public Segment[] secondary;

  public Segment[][] grid;

  private AndroidColor border;

  private AndroidColor back;

  private int scale;

  private int barWidth;

  private int flags;

  private float widthRatio;

  private float spacingRatio;

  private int barHeight;

  private int spacing;

  public void setBorder(AndroidColor color) {
    border=color;
  }

  public void setBack(AndroidColor color) {
    back=color;
  }

  public void setScale(int value) {
    scale=value;
  }

  // The width of one module in pixels.
  public void setBarWidth(int value) {
    barWidth=value;
  }

  // The paint flags the bars are drawn with.
  public void setFlags(int value) {
    flags=value;
  }

  public void setWidthRatio(float value) {
    widthRatio=value;
  }

  // The width of a narrow space after an element, in modules.
  public void setSpacingRatio(float value) {
    spacingRatio=value;
  }

  public void setBarHeight(int value) {
    barHeight=value;
  }

  // The gap between the primary and the secondary row, before scaling.
  public void setSpacing(int value) {
    spacing=value;
  }

  // Places the primary row, then the secondary row to its right, and sizes the box around them.
  public void reset() {
    int right=place(primary,getX());
    if(secondary!=null)
      right=place(secondary,right+spacing*scale);
    setWidth(right-getX());
    setHeight(barHeight);
  }

  private int place(Segment[] row,int left) {
    if(row==null)
      return left;
    for(int i=0;i<row.length;++i)
    {
      BarElement element=row[i].element;
      row[i].setX(left);
      row[i].setY(getY());
      row[i].setWidth(Math.round(element.getWidth()*widthRatio*barWidth));
      row[i].setHeight(barHeight);
      left+=row[i].getWidth();
      if(element.isSpaceAfter())
        left+=Math.round(spacingRatio*barWidth);
    }
    return left;
  }

  public void draw(Canvas canvas,Paint paint,int x,int y) {
    paint.setFlags(flags);
    paint.setStyle(Paint.Style.FILL);
    back.updatePaint(paint);
    canvas.drawRect(x+getX(),y+getY(),x+getX()+getWidth(),y+getY()+getHeight(),paint);
    border.updatePaint(paint);
    drawBars(canvas,paint,primary,x,y);
    drawBars(canvas,paint,secondary,x,y);
  }

  private void drawBars(Canvas canvas,Paint paint,Segment[] row,int x,int y) {
    if(row==null)
      return;
    for(int i=0;i<row.length;++i)
    {
      Segment s=row[i];
      if(s.element.getType()==0)
        canvas.drawRect(x+s.getX(),y+s.getY(),x+s.getX()+s.getWidth(),y+s.getY()+s.getHeight(),paint);
    }
  }
}
