/*
 * Declares the native auth-string function that AuthHelper calls after loading YYDroidJni.
 */
package com.yy.jni;

public class yyauthJNI {
  public final static native String get_yyauth(String series_str, String appstr);
}
