/*
 * Serializable type with no fields, only a fixed serialVersionUID.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 附近留言墙
 */
public class NearbyMsgwall implements Serializable {

	private static final long serialVersionUID = 1593421320689815382L;
}
