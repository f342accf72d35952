/*
 * Wraps the list of unanswered UserQuestion items; the list is null until set and is returned as
 * the stored instance.
 */
package com.app.model.response;

import com.app.model.UserQuestion;

import java.util.ArrayList;

public class ContinueAnswerResponse {
	private ArrayList<UserQuestion> listQuestion;  //全局未回答的问题

	public ArrayList<UserQuestion> getListQuestion() {
		return listQuestion;
	}

	public void setListQuestion(ArrayList<UserQuestion> listQuestion) {
		this.listQuestion = listQuestion;
	}
	
}
