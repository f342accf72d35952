/*
 * Holds one true-word text, which only the constructor sets.
 */
package com.app.model.request;

/*
 * 推荐真话
 */

public class SendTrueWordRequest {

	// 真话内容
	private String trueWord;

	public SendTrueWordRequest(String trueWord) {
		super();
		this.trueWord = trueWord;
	}

}
