package com.syderix.engine.core.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.onbarcode.barcode.android.AndroidColor;
import com.onbarcode.barcode.android.AndroidFont;

// The human-readable texts, each under the row it labels; a secondary row's text in the secondary font and colour.
public class TextBlock {

  public EncodeResult[] results;

  public AndroidFont font;

  public AndroidFont secondaryFont;

  public AndroidColor fontColor;

  public AndroidColor secondaryColor;

  public AndroidColor fillColor;

  public RectF bounds;

  public void reset() {
    bounds=null;
  }

  // Places each result's box under its owner row, as wide as the row and as high as its font's line.
  public void measure() {
    if(results==null)
      return;
    Paint paint=new Paint();
    for(int i=0;i<results.length;++i)
    {
      EncodeResult r=results[i];
      Segment first=r.owner[0];
      Segment last=r.owner[r.owner.length-1];
      (isSecondary(r)?secondaryFont:font).updatePaint(paint);
      Paint.FontMetrics metrics=paint.getFontMetrics();
      r.setX(first.getX());
      r.setY(first.getY()+first.getHeight());
      r.setWidth(last.getX()+last.getWidth()-first.getX());
      r.setHeight((int)Math.ceil(metrics.descent-metrics.ascent));
      RectF box=new RectF(r.getX(),r.getY(),r.getX()+r.getWidth(),r.getY()+r.getHeight());
      if(bounds==null)
        bounds=box;
      else
        bounds.union(box);
    }
  }

  // Fills each result's box and draws its text centred in it.
  public void draw(Canvas canvas,Paint paint,int x,int y) {
    if(results==null)
      return;
    for(int i=0;i<results.length;++i)
    {
      EncodeResult r=results[i];
      boolean secondary=isSecondary(r);
      paint.setStyle(Paint.Style.FILL);
      fillColor.updatePaint(paint);
      canvas.drawRect(x+r.getX(),y+r.getY(),x+r.getX()+r.getWidth(),y+r.getY()+r.getHeight(),paint);
      (secondary?secondaryColor:fontColor).updatePaint(paint);
      (secondary?secondaryFont:font).updatePaint(paint);
      float left=x+r.getX()+(r.getWidth()-paint.measureText(r.text))/2;
      canvas.drawText(r.text,left,y+r.getY()-paint.getFontMetrics().ascent,paint);
    }
  }

  private boolean isSecondary(EncodeResult r) {
    return r.owner!=results[0].owner;
  }
}
