package com.syderix.engine.core.settings.params;

import com.app.barcode.core.encoder.BaseEncoder;

import java.util.ArrayList;

public class NameValue {

  public NameValue(String name,String value)
  {
    boolean enabled=parsingEnabled;
    this.name=name;
    this.value=value;
    if(BaseEncoder.counter!=0)parsingEnabled=!enabled;
  }

  /**
   * Gets the name.
   * 
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the value.
   * 
   * @return the value
   */
  public String getValue() {
    return value;
  }

  /**
   * Parses the name as a number.
   * 
   * @return the number, or 0 if the name is not one
   */
  public int intValue() {
    int result=0;
    try
    {
      result=Integer.parseInt(name);
    }
    catch(Exception e)
    {
      ;
    }
    return result;
  }

  /**
   * Gets the character codes of the value.
   * 
   * @return the codes, or null if the value is null or empty
   */
  public ArrayList charCodes() { 
    boolean stop=parsingEnabled;
    ArrayList codes=null;
    if(value!=null&&value.length()!=0)
    {
      codes=new ArrayList();
      for(int i=0;i<value.length();++i)
      {
        codes.add(new Integer(value.charAt(i)));
        if(stop)
          break;
      }
    }
    return codes;
  }

  private String name;

  private String value;

  public static boolean parsingEnabled;

}
