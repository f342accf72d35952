package com.yy.constants;

/**
 * 框架公共常量
 */
public class AppConstants {

	/** 日志标签 */
	public static final String LOG_TAG = "YY";
}
