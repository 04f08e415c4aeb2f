package com.syderix.engine.core.layout;

// A human-readable text, placed under the row of segments that it labels.
public class EncodeResult extends BoxBase {

  public String text;

  public String format;

  public Segment[] owner;
}
