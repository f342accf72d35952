/*
 * Serializable class with no fields beyond its serialVersionUID, so its instances carry no data.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 打招呼管家配置
 */
public class ButlerCfg implements Serializable {

	private static final long serialVersionUID = 880605673997283203L;
}
