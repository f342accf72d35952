/*
 * Serializable type with no fields besides its fixed serialization version id.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 标签配置
 */
public class LabelCfg implements Serializable {

	private static final long serialVersionUID = 2681499020984739085L;
}
