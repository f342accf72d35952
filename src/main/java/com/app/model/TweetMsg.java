/*
 * Serializable type with no fields besides its fixed serialization version id.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 聊天消息里的动态
 */
public class TweetMsg implements Serializable {

	private static final long serialVersionUID = 1554056789559505745L;
}
