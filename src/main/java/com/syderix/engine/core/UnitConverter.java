/*
 * Static helpers that convert lengths between pixels, centimetres and inches at a given dpi, with
 * the units named by the three int constants. convertUnit picks a path from the unit pair, and its
 * pixel results go through scaleAtLeastOne, which truncates and, unless zero is allowed, raises
 * results below 1 to 1.
 */
package com.syderix.engine.core;

public class UnitConverter {

  public static final int UNIT_PIXEL =0;

  public static final int UNIT_CM =1;

  public static final int UNIT_INCH =2;

  public static float cmToInches(float value)
  {
    return value/2.54f;
  }

  public static float convertDpi(int dpi,int pixels)
  {
    return (float)(pixels*1.0/cmToInches(dpi));
  }

  // Converts a value between pixels, centimetres and inches at the given dpi.
  public static float convertUnit(int fromUnit,int toUnit,float value,int dpi,boolean allowZero)
  {
    boolean skip=RuntimeFlags.skip;
    if(fromUnit==toUnit)
      return value;
    if(fromUnit==UNIT_CM&&toUnit==UNIT_INCH&&!skip)
      return cmToInches(value);
    if(fromUnit==UNIT_CM&&!skip)
      return scaleAtLeastOne(dpi,value,allowZero);
    if(fromUnit==UNIT_INCH&&toUnit==UNIT_CM&&!skip)
      return value*2.54f;
    if(fromUnit==UNIT_INCH&&!skip)
      return scaleByFactor(dpi,value,allowZero);
    // cmToInches(dpi) yields dots per centimetre here: 254 dpi gives about 100, so 250 pixels
    // become about 2.5 cm, while the path to inches divides by dpi directly.
    float dotsPerCm=cmToInches(dpi);
    if(toUnit==UNIT_CM&&!skip)
      return value/dotsPerCm;
    return value/dpi;      
  }

  public static int clampMinOne(float value,boolean allowZero)
  {
    if(!allowZero&&value<1)
      return 1;
    return (int)value;
  }

  public static int toCentimetres(int value)
  {
    return (int)(value/2.54);
  }

  public static int scaleAtLeastOne(int dpi,float value,boolean allowZero)
  {
    int pixels=(int)(cmToInches(dpi)*value);
    return !allowZero&&pixels<1?1:pixels;
  }

  public static float cmToInchesRaw(float value)
  {
    return value/2.54f;
  }

  public static float dpiRatio(int dpi,int pixels)
  {
    return pixels/cmToInches(dpi);
  }

  public static int toPixels(int value)
  {
    return (int)(value*2.54);
  }

  public static int scaleByFactor(int dpi,float value,boolean allowZero)
  {
    // Inches become centimetres first: 2 inches is 5.08 cm, times about 100 dots per cm at 254 dpi
    // gives about 508 pixels before truncation.
    return scaleAtLeastOne(dpi,(float)(2.54*value),allowZero);
  }

  public static float dpiScale(int dpi,int pixels)
  {
    return dpiRatio(dpi,pixels)/2.54f;
  }
}
