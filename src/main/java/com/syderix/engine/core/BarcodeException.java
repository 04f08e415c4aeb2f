/*
 * Exception that keeps its own detail message: the string passed in, or a shared fallback text.
 * The public static texts are rebuilt once at class load by XOR-ing each stored character with a
 * mask that cycles every five positions, then interned.
 */
package com.syderix.engine.core;

public class BarcodeException extends Exception {

  public static String defaultMessage,fallbackMessage,detailMessage;
  private String message;

  static 
  {
    char[] chars = "".toCharArray();
    for( int i=(chars.length)-1; i>=0; --i )
      chars[i] ^= maskAt(i);
    fallbackMessage=new String(chars).intern();
  }
  
  public BarcodeException() {
    message= BarcodeException.fallbackMessage;
  }

  public BarcodeException( String s ) {
    message= s;
  }

  /**
   * Gets the detail message.
   * 
   * @return the detail message
   */
  public String getDetail() {
    // Both constructors leave Exception's own message unset, so getMessage() returns null; read
    // the text here.
    return message;
  }
  
  static {
    char[] chars = "".toCharArray();
    for( int i=(chars.length)-1; i>=0; --i )
      chars[i] ^= maskAt(i);
    defaultMessage=new String(chars).intern();

    char[] chars0 = "".toCharArray();
    for( int j=(chars0.length)-1; j>=0; --j )
      chars0[j] ^= maskAt(j);
    detailMessage=new String(chars0).intern();
  }

  // Mask applied to the stored message texts, repeating every five characters.
  private static char maskAt(int i)
  {
    // Index 7 gives 7 % 5 = 2, so its mask is 107.
    switch(i%5)
    {
      case 0:
        return 120;
      case 1:
        return 48;
      case 2:
        return 107;
      case 3:
        return 96;
      default:
        return 103;
    }
  }

}
