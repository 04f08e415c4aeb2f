/*
 * Draws an encoded symbol as three nested boxes, a border around a bar margin around the bar
 * content, plus a text block for the encoder's readable results and an optional overlay line. The
 * encoder given to setEncoder turns codes into bar elements that encode and encodeSegments wrap as
 * segments, and buildBars ties the encoder's text results to those segments. configure,
 * applyPadding, layout and applyColors fix modes, margins, size and colours before draw paints.
 * configure, layoutBars and buildBars dereference the encoder, so it must be set first.
 */
package com.syderix.engine.core.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.app.barcode.core.encoder.BaseEncoder;
import com.app.text.engine.compiler.TextCompiler;
import com.onbarcode.barcode.android.AndroidColor;
import com.onbarcode.barcode.android.AndroidFont;

public class TextLabel extends BoxBase {

  private ContentLayout contentLayout;

  private BarLayout barLayout;

  private BorderLayout borderLayout;

  private TextBlock textBlock;

  private BaseEncoder encoder;

  /**
   * Chosen by the encoder in configure and read only by applyPadding to pick the margins.
   */
  private int borderMode;

  private int barMode;

  private boolean reverse;
  
  /**
   * Bar height is this times the encoder's height factor, and it also serves as bar width when the
   * width factor is not positive.
   */
  public int baseHeight;
  
  public int defaultWidth;
  
  public int defaultHeight;
  
  /**
   * draw offsets the label by padLeft and padTop; the layout methods only ever add to the four
   * pads and nothing after the constructor resets them, so each layout call stacks more padding.
   */
  public int padLeft;
  
  public int padRight;
  
  public int padTop;
  
  public int padBottom;
  
  /**
   * Whole-number multiplier for bar width and the 10-pixel bar margins; growLayout and
   * shrinkLayout multiply it by their factors.
   */
  public int scale;
  
  public int spare;
  
  public int borderSize;
  
  public int borderPad;
  
  public int extraSpacing;
  
  private boolean showText;

  
  public AndroidColor borderColor; 
  
  public AndroidColor backColor;

  private int index;
  
  public AndroidFont primaryFont;
  
  public AndroidColor primaryColor;

  public AndroidFont secondaryFont;
  
  public AndroidColor secondaryColor; 
  
  private String text;
  private AndroidFont font;
  private AndroidColor textColor;
  private boolean showTextBlock;
  
  /**
   * Kept at 1 or more by setRandomDivisor, so the modulo in shouldShowText never divides by zero.
   */
  private int randomDivisor;

  private static final String FONT_NAME;
  
  static 
  {
    char[] chars = "".toCharArray();
    for( int i=(chars.length)-1; i>=0; --i )
      chars[i] ^= maskAt(i);
    FONT_NAME=new String(chars).intern();
  }

  // Mask applied to the stored font name, repeating every five characters.
  private static char maskAt(int i)
  {
    switch(i%5)
    {
      case 0:
        return 62;
      case 1:
        return 32;
      case 2:
        return 95;
      case 3:
        return 94;
      default:
        return 115;
    }
  }
  
  public TextLabel() {
    super();
    borderMode= 0;
    barMode= 0;
    showTextBlock= true;
    contentLayout= new ContentLayout();
    barLayout= new BarLayout();
    borderLayout= new BorderLayout();
    textBlock= new TextBlock();
    encoder= null;
    borderMode= 0;
    barMode= 0;
    reverse= false;
    
    primaryFont= new AndroidFont(TextLabel.FONT_NAME,0,9);
    primaryColor= AndroidColor.black;
    secondaryFont= new AndroidFont(TextLabel.FONT_NAME,0,9);
    secondaryColor= AndroidColor.black;
    scale= 1;
    baseHeight= 80;
    padLeft= 0;
    padRight= 0;
    padTop= 0;
    padBottom= 0;
    spare= 0;
    defaultWidth= 32;
    defaultHeight= 80;
    borderSize= 3;
    borderPad= 3;
    borderColor= AndroidColor.black;
    backColor= AndroidColor.white;
    showText= false;
    text="";
    font= new AndroidFont(TextLabel.FONT_NAME,0,12);
    textColor= AndroidColor.red;
    randomDivisor=1;
    index=0;
    if(BarElement.skip)
      ++BaseEncoder.counter;
  }

  // Places the border, bar and content boxes inside one another, starting at (x, y).
  private void setOffsets(int x,int y) {
    // Each inner box's origin is the outer box's origin plus its left and top margins: a border at
    // (0,0) with margins 3 puts the bars at (3,3), and a bar margin of 10 puts the content at
    // (13,13). Coordinates stay relative to the label.
    borderLayout.setX(x);
    borderLayout.setY(y);
    barLayout.setX(borderLayout.getX()+borderLayout.left);
    barLayout.setY(borderLayout.getY()+borderLayout.top);
    contentLayout.setX(barLayout.getX()+barLayout.left);
    contentLayout.setY(barLayout.getY()+barLayout.top);
  }

  /**
   * Paints back to front so each box covers the one behind: label background, border box, bar box,
   * then content, text block and overlay, so the border colour shows only in the ring the bar box
   * leaves. Box coordinates are label-relative, hence getX() and getY() added throughout.
   */
  private void drawBars(Canvas canvas,Paint paint) {
    fillColor.updatePaint(paint);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(new RectF(getX(),getY(),getX()+getWidth(),getY()+getHeight()), paint);    
    if(borderLayout.getWidth()>0&&borderLayout.getHeight()>0)
    {
      borderLayout.fillColor.updatePaint(paint);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(new RectF(getX()+borderLayout.getX(),getY()+borderLayout.getY(),getX()+borderLayout.getX()+borderLayout.getWidth(),getY()+borderLayout.getY()+borderLayout.getHeight()), paint);   
    }
    if(barLayout.getWidth()>0&&barLayout.getHeight()>0)
    {
      barLayout.fillColor.updatePaint(paint);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(new RectF(getX()+barLayout.getX(),getY()+barLayout.getY(),getX()+barLayout.getX()+barLayout.getWidth(),getY()+barLayout.getY()+barLayout.getHeight()), paint);   
    }
    contentLayout.draw(canvas, paint, getX(), getY());
    if(showTextBlock)
    {
      primaryFont.updatePaint(paint);
      textBlock.draw(canvas, paint, getX(), getY());
    }
    if(showText&&shouldShowText())
    {
      textColor.updatePaint(paint);
      font.updatePaint(paint);
      canvas.drawText(text, getX()+contentLayout.getX(), getY()+contentLayout.getY()+12, paint);
    }
  }

  // Pads the label out to the given size, scaling it up first when grow is set.
  private void growLayout(boolean grow,int justify,int width,int height) {
    boolean skip=BarElement.skip;
    layoutBars();
    layoutContent();
    if(width>getWidth())
    {
      if(grow)
      {
        // Whole factor only: a target of 250 against 100 wide gives 2; scale doubles, the boxes
        // are laid out again, and whatever width is still missing is padded. The laid-out width
        // must be nonzero here.
        int factor=width/getWidth();
        barLayout.scale(factor,1);
        borderLayout.scale(factor,factor);
        scale*=factor;
        layoutBars();
        layoutContent();
      }
      int delta=width-getWidth();
      // With BarElement.skip clear, justify 0 puts the rest on the right, 2 on the left, and any
      // other value splits it with the odd pixel on the right: 51 gives 25 and 26.
      if(justify==0)
      {
        padRight+=delta;
      }
      if(justify==2)
      {
        padLeft+=delta;
        if(skip)
        {
          padLeft+=delta/2;
          padRight+=delta-delta/2;
        }        
      }
      else if(justify!=0||skip)
      {
        padLeft+=delta/2;
        padRight+=delta-delta/2;
      }
    }
    if(height>getHeight())
    {
      if(grow)
      {
        // Height grows through baseHeight by the shortfall, and any remainder is split between top
        // and bottom.
        baseHeight+=(height-getHeight());
        layoutBars();
        layoutContent();
      }
      int delta=height-getHeight();
      padTop+=delta/2;
      padBottom+=delta-delta/2;
    }
  }

  // Scales the label by whole factors towards the given size, then pads the rest.
  private void shrinkLayout(boolean grow,int justify,int width,int height) {
    // Scales both axes by whole factors of at least 1, so the label never shrinks; a target below
    // the laid-out size adds no padding.
    boolean skip=BarElement.skip;
    layoutBars();
    layoutContent();
    int factorX=1;
    if(grow&&width>getWidth())
      factorX=width/getWidth();
    int factorY=1;
    if(grow&&height>getHeight())
      factorY=height/getHeight();
    scale*=factorX;
    // baseHeight is multiplied here, where growLayout adds the shortfall: a label 80 high against
    // a target of 170 gives factor 2, doubling baseHeight.
    baseHeight*=factorY;
    barLayout.scale(factorX,factorY);
    borderLayout.scale(factorX,factorY);
    layoutBars();
    layoutContent();
    int deltaX=width-getWidth();
    if(deltaX>0)
    {
      if(justify==0)
      {
        padRight+=deltaX;
      }
      if(justify==2)
      {
        padLeft+=deltaX;
        if(skip)
        {
          padLeft+=deltaX/2;
          padRight+=deltaX-deltaX/2;
        }
      }
      else if(justify!=0||skip)
      {
        padLeft+=deltaX/2;
        padRight+=deltaX-deltaX/2;
      }
    }
    int deltaY=height-getHeight();
    if(deltaY>0)
    {
      padTop+=deltaY/2;
      padBottom+=deltaY-deltaY/2;
    }
  }

  // Always true when randomDivisor is below 2, otherwise true about once in randomDivisor calls.
  private boolean shouldShowText() {
    // value runs from 0 to 999; with divisor 4, 250 of those 1000 values pass.
    int value=(int)(1000d*Math.random());
    return randomDivisor < 2 ? true : value%randomDivisor==0;
  }

  public int encode(TextCompiler compiler) {
    boolean skip=BarElement.skip;
    // 4096 means no encoder is set; 0 means the encoder ran, even if it produced no elements, in
    // which case the previous segment arrays stay.
    int result=4096;
    if(encoder!=null)
    {
      int[] codes=encoder.compile(compiler);
      if(reverse)
        codes=encoder.reverseCodes(codes);
      BarElement[] elements=encoder.toElements(codes);
      if(elements!=null&&elements.length>0)
      {
        contentLayout.primary=new Segment[elements.length];
        for(int i=0;i<elements.length;++i)
        {
          contentLayout.primary[i]=new Segment();
          contentLayout.primary[i].element=elements[i];
          if(skip)
            break;
        }
      }
      BarElement[][] rows=encoder.toElementGrid(codes);
      if(rows!=null&&rows.length>0)
      {
        // Columns are sized from the first row, so rows are taken to have equal length.
        contentLayout.grid=new Segment[rows.length][rows[0].length];
        for(int row=0;row<rows.length;++row)
        {
          for(int col=0;col<rows[row].length;++col)
          {
            contentLayout.grid[row][col]=new Segment();
            contentLayout.grid[row][col].element=rows[row][col];
            if(skip)
              break;
          }
          if(skip)
            break;
        }
      }
      result=0;
    }
    return result;
  }

  public int encodeSegments(int[] codes) {
    boolean skip=BarElement.skip;
    // 4096 means no encoder, 256 means no secondary elements came back, 0 means the secondary
    // segments were replaced.
    int result=4096;
    if(encoder!=null)
    {
      result=256;
      BarElement[] elements=encoder.toSecondaryElements(codes,1);
      if(elements!=null&&elements.length>0)
      {
        contentLayout.secondary=new Segment[elements.length];
        for(int i=0;i<elements.length;++i)
        {
          contentLayout.secondary[i]=new Segment();
          contentLayout.secondary[i].element=elements[i];
          if(skip)
            break;
        }
        result=0;
      }
    }
    return result;
  }

  public void applyColors() {
    // Only copies the stored colours into the boxes, so it must follow setBackColor and
    // setBorderColor for them to show.
    fillColor=backColor;
    borderLayout.fillColor=borderColor;
    barLayout.fillColor=backColor;
    contentLayout.setBorder(borderColor);
    contentLayout.setBack(backColor);
    textBlock.fillColor=backColor;
    textBlock.fontColor=primaryColor;
    textBlock.secondaryColor=secondaryColor;
  }

  public void draw(Canvas canvas,Paint paint,int rotation,RectF bounds) {
    // The label's origin is the rectangle's top-left corner plus padLeft and padTop.
    setX(bounds.left+padLeft);
    setY(bounds.top+padTop);
    float centerX= bounds.centerX();
    float centerY= bounds.centerY();
    
    canvas.save();
    // Rotation 1, 2 and 3 turn the canvas 90, 180 and 270 degrees about the rectangle's centre;
    // any other value leaves it upright, and restore below undoes the turn for later drawing.
    if(rotation==1)
    {
      canvas.rotate(90f, centerX, centerY);
    }
    if(rotation==2)
    {
      canvas.rotate(180f, centerX, centerY);
    }
    if(rotation==3)
      canvas.rotate(270f, centerX, centerY);
    drawBars(canvas,paint);
    canvas.restore();  
  }

  public void setEncoder(BaseEncoder newEncoder) {
    encoder=newEncoder;
  }

  public void setBorderColor(AndroidColor color) {
    borderColor=color;
  }

  public void setFont(AndroidFont f) {
    font=f;    
  }

  public void setText(String t) {
    text=t;
  }

  public void setShowText(boolean show) {
    showText=show;
  }

  public void layout(boolean grow,int justify) {
    // The current size is the target the helpers work towards; with BarElement.skip clear, labels
    // without a bar grid use growLayout only and gridded ones shrinkLayout.
    int width=getWidth();
    int height=getHeight();
    if(contentLayout.grid == null 
        || contentLayout.grid.length == 0)
    {
      growLayout(grow,justify,width,height);
      if(!BarElement.skip)
        return;
    }
    shrinkLayout(grow,justify,width,height);
  }

  public void configure(boolean reverseView,int barStyle,int borderStyle,boolean textVisible) {
    // The encoder may override each requested setting; its answers decide reversing, margins and
    // whether the text block is built and drawn.
    reverse=encoder.checkReverse(reverseView);
    barMode=encoder.checkBarMode(barStyle);
    borderMode=encoder.checkBorderMode(borderStyle);
    showTextBlock=encoder.checkShowText(textVisible);    
  }

  public void buildBars(int[] codes,int[] secondaryCodes) {
    boolean skip=BarElement.skip;
    if(showTextBlock)
    {
      // Primary results come first and secondary ones after them, each tagged with the segment
      // array it belongs to; without primary results textBlock.results is left as it was.
      EncodeResult[] results=encoder.toResults(codes,reverse);
      EncodeResult[] secondaryResults=encoder.toSecondaryResults(secondaryCodes,reverse,1);
      if(results!=null&&results.length>0)
      {
        if(secondaryResults!=null&&secondaryResults.length>0)
        {
          textBlock.results=new EncodeResult[results.length+secondaryResults.length];
          for(int i=0;i<results.length;++i)
          {
            textBlock.results[i]=results[i];
            textBlock.results[i].owner=contentLayout.primary;
            if(skip)
              break;
          }
          for(int i=results.length;i<textBlock.results.length;++i)
          {
            textBlock.results[i]=secondaryResults[i-results.length];
            textBlock.results[i].owner=contentLayout.secondary;
            if(skip)
              break;
          }
          if(!skip)
            return;
        }
        textBlock.results=new EncodeResult[results.length];
        for(int i=0;i<textBlock.results.length;++i)
        {
          textBlock.results[i]=results[i];
          textBlock.results[i].owner=contentLayout.primary;
          if(skip)
            break;
        }
      }
    }
    
  }

  public void layoutBars() {
    float factor;
    contentLayout.setScale(scale);
    // A positive factor sets bar width to factor times scale, truncated: 1.5 at scale 2 gives 3;
    // otherwise baseHeight is used.
    factor=encoder.getWidthFactor();
    if(factor>0f)
    {
      contentLayout.setBarWidth((int)(factor*scale));
      if(BarElement.skip)
        contentLayout.setBarWidth(baseHeight);
    }
    else
      contentLayout.setBarWidth(baseHeight);
    contentLayout.setFlags(encoder.getFlags());
    factor=encoder.getWidthRatio();
    contentLayout.setWidthRatio(factor);
    factor=encoder.getSpacingRatio();
    contentLayout.setSpacingRatio(factor);
    factor=encoder.getHeightFactor();
    // Truncated: factor 0.5 with baseHeight 80 gives 40.
    contentLayout.setBarHeight((int)(factor*baseHeight));
    contentLayout.setSpacing(extraSpacing);
    textBlock.font=primaryFont;
    textBlock.secondaryFont=secondaryFont;
  }

  public void setBackColor(AndroidColor color) {
    backColor=color;
  }

  // Sets the bar and border margins from the configured bar and border modes.
  public void applyPadding(boolean reverseView,int barStyle,int borderStyle,boolean textVisible) {
    boolean skip=BarElement.skip;
    // With BarElement.skip clear, bar mode 1 puts a margin of 10 times scale on every side, mode 2
    // on left and right only, anything else none; at scale 2 that is 20 pixels.
    int horizontalPad=10*scale;
    int verticalPad=10*scale;
    switch(barMode)
    {
      case 1:
        barLayout.left=horizontalPad;
        barLayout.right=horizontalPad;
        barLayout.top=verticalPad;
        barLayout.bottom=verticalPad;
        if(!skip)
          break;
      case 2:
        barLayout.left=horizontalPad;
        barLayout.right=horizontalPad;
        barLayout.top=0;
        barLayout.bottom=0;
        if(!skip)
          break;
      default:
        barLayout.left=0;
        barLayout.right=0;
        barLayout.top=0;
        barLayout.bottom=0;
    }
    // Border mode 1 sets all four sides, mode 2 top and bottom only, anything else none.
    switch(borderMode)
    {
      case 1:
        borderLayout.left=borderSize;
        borderLayout.right=borderSize;
        borderLayout.top=borderPad;
        borderLayout.bottom=borderPad;
        if(!skip)
          return;
      case 2:
        borderLayout.left=0;
        borderLayout.right=0;
        borderLayout.top=borderPad;
        borderLayout.bottom=borderPad;
        if(!skip)
          return;
      default:
        borderLayout.left=0;
        borderLayout.right=0;
        borderLayout.top=0;
        borderLayout.bottom=0;
    }
  }

  public void layoutContent() {
    boolean skip=BarElement.skip;
    setOffsets(0,0);
    contentLayout.reset();
    textBlock.reset();
    // Content 200 by 40 with bar mode 1 at scale 1 makes the bars 220 by 60; border mode 1 with
    // the default 3 then makes 226 by 66, the label's size.
    barLayout.setWidth(barLayout.left+contentLayout.getWidth()+barLayout.right);
    barLayout.setHeight(barLayout.top+contentLayout.getHeight()+barLayout.bottom);
    borderLayout.setWidth(borderLayout.left+barLayout.getWidth()+borderLayout.right);
    borderLayout.setHeight(borderLayout.top+barLayout.getHeight()+borderLayout.bottom);
    textBlock.measure();
    setWidth(borderLayout.getWidth());
    setHeight(borderLayout.getHeight());
    if(textBlock.bounds!=null)
    {
      // Text reaching above the label moves everything down.
      if(textBlock.bounds.top<0)
      {
        // Text 8 pixels above the top gives offset 8: the boxes move down 8 and the height becomes
        // 8 plus the border box height.
        int offset=(int)(0-textBlock.bounds.top);
        setOffsets(0,offset);
        contentLayout.reset();
        textBlock.measure();
        setHeight(offset+borderLayout.getHeight());
      }
    }
    if(textBlock!=null&&showTextBlock)
    {
      int bottom=0;
      if(textBlock.results!=null)
        bottom=textBlock.results[0].getY()+textBlock.results[0].getHeight();
      if(getHeight()<bottom)
        setHeight(bottom);
      if(BaseEncoder.counter!=0)
      {
        BarElement.skip=!skip;
      }
    }
  }

  public void setTextColor(AndroidColor color) {
    textColor=color;
  }

  public BaseEncoder getPattern() {
    return encoder;
  }

  public void setRandomDivisor(int divisor)
  {
    // Values below 2, including 0 and negatives, store 1, which shows the overlay on every draw.
    randomDivisor=divisor<2?1:divisor;
  }

  public void setIndex(int i)
  {

    index=i;
  }   
}
