/*
 * Java entry points into the native library named daemon, which is loaded when the class
 * initializes; ProcessGuard reaches both native methods through the lazily created shared
 * instance.
 */
package com.yy.daemon;

public class NativeMethod {
    public static NativeMethod instance;

    static {
        try {
            System.loadLibrary("daemon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NativeMethod() {

    }

    public static NativeMethod getInstance() {
        if (instance == null) {
            instance = new NativeMethod();
        }
        return instance;
    }

    native int findProcess(String packageName);

    native void startService(String packageClass, int packageClassRegistKey);


}
