/*
 * Declares the custom permission string that this app defines for the push service.
 */
package com.zendetro.firefly;

public final class Manifest {
  public static final class permission {
    public static final String firefly = "getui.permission.GetuiService.com.zendetro.firefly";
  }
}
