/*
 * Holds the custom broadcast permission name as a string constant.
 */
package com.lz.chengyu;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST="com.lz.chengyu.permission.KW_SDK_BROADCAST";
  }
}
