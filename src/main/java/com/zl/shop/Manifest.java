/*
 * Holds the custom permission name used for JPush messages.
 */
package com.zl.shop;

public final class Manifest {

 public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zl.shop.permission.JPUSH_MESSAGE";

 }
}
