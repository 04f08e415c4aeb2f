/*
 * Holds one process-wide boolean switch in a static field.
 */
package com.syderix.engine.core;

public class RuntimeFlags {

  public static boolean skip;
}
