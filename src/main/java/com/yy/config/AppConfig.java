package com.yy.config;

/**
 * 框架网络配置
 */
public class AppConfig {

	/** 动态api的后缀 */
	public static String apiSuffix = ".gy";

	/** 需要转换的url前缀 */
	public static final String URL_PREFIX = "http";
}
