/*
 * Holds the app's custom permission string for JPush message delivery.
 */
package com.pelveria;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.pelveria.permission.JPUSH_MESSAGE";
  }
}
