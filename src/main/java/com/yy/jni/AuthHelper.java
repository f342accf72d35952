/*
 * Loads the YYDroidJni native library at class init and forwards token requests to
 * yyauthJNI.get_yyauth.
 */
package com.yy.jni;

public class AuthHelper
{

    static
    {
        try
        {
            System.loadLibrary("YYDroidJni");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String getAuthToken(String value, String appstr)
    {
        return yyauthJNI.get_yyauth(value, appstr);
    }
}
