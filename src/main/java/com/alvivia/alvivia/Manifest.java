/*
 * Holds the app's custom permission name as a string constant, so code can refer to it.
 */
package com.alvivia.alvivia;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.alvivia.alvivia.permission.JPUSH_MESSAGE";
  }
}
