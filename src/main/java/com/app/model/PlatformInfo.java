/*
 * A serializable bundle of app, channel, device, screen, network and system details. All seventeen
 * values are set once in the constructor. There are no setters, so an instance does not change
 * after it is created.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 平台信息(每个请求都带上)
 */
public class PlatformInfo implements Serializable {

	private static final long serialVersionUID = 5627711920846314508L;

	private String version;// 版本号
	private String fid;// 渠道号
	private String platform;// 平台(3-android)
	private String product;// 产品号
	private String phonetype;// 手机型号
	private String pid;// 设备号
	/**
	 * w and h are ints with no range check, so a zero or negative size is stored unchanged.
	 */
	private int w;// 屏幕宽
	private int h;// 屏幕高
	private String systemVersion;// 系统版本
	private int netType;// 网络类型
	/**
	 * imsi, apn, yyCode and oaid are stored, but unlike the other thirteen fields they have no
	 * getter here.
	 */
	private String imsi;
	private String apn;
	private String release;// 发布号
	private String packName;// 包名
	private String baseType;
	private String yyCode;
	private String oaid;

	/**
	 * This takes seventeen positional arguments, mostly adjacent Strings. Swapping two of them,
	 * for example release and packName, compiles and stores each in the other's field.
	 */
	public PlatformInfo(String version, String fid, String platform,
			String product, String phonetype, String pid, int w, int h,
			String systemVersion, int netType, String imsi, String apn,
			String release, String packName, String baseType, String yyCode,
			String oaid) {
		this.version = version;
		this.fid = fid;
		this.platform = platform;
		this.product = product;
		this.phonetype = phonetype;
		this.pid = pid;
		this.w = w;
		this.h = h;
		this.systemVersion = systemVersion;
		this.netType = netType;
		this.imsi = imsi;
		this.apn = apn;
		this.release = release;
		this.packName = packName;
		this.baseType = baseType;
		this.yyCode = yyCode;
		this.oaid = oaid;
	}

	public String getVersion() {
		return version;
	}

	public String getFid() {
		return fid;
	}

	public String getPlatform() {
		return platform;
	}

	public String getProduct() {
		return product;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public String getPid() {
		return pid;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public int getNetType() {
		return netType;
	}

	public String getRelease() {
		return release;
	}

	public String getPackName() {
		return packName;
	}

	public String getBaseType() {
		return baseType;
	}
}
