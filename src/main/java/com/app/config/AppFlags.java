/*
 * Exposes the log flag computed once in AppConfig under another constant name.
 */
package com.app.config;

public class AppFlags {
	
	/** 是否开启log日志标识 */
    public static final boolean logEnabledFlag = AppConfig.logEnabled;
}
