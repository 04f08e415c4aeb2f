package com.syderix.engine.core.layout;

// One element of a row and the box it is placed in.
public class Segment extends BoxBase {

  public BarElement element;
}
