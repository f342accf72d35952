package com.yy.util.storage;

/**
 * 外部存储目录常量（相对于sd卡根目录）
 */
public class StorageConstants {

	/** 应用根目录 */
	public static final String ROOT_DIR = "/yy/";

	/** 数据库目录 */
	public static final String DB_DIR = ROOT_DIR + "db/";

	/** 帐号存储目录 */
	public static String storageDir = ROOT_DIR + "account/";
}
