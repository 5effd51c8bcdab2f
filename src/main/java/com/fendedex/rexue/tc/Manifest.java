/*
 * Holds the app's MiPush receive permission name as a constant.
 */
package com.fendedex.rexue.tc;

public final class Manifest
{
  public static final class permission
  {
    public static final String MIPUSH_RECEIVE = "com.fendedex.rexue.tc.permission.MIPUSH_RECEIVE";
  }
}
