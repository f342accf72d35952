/*
 * Groups a list of TaMatchQa items with an int isAllAnswer flag and a matchLevel string; TaMatchQa
 * has no import, so it resolves from this same package.
 */
package com.app.model.response;

import java.util.ArrayList;

public class GetMatchQaListResponse {

	private ArrayList<TaMatchQa> listMatchQa;
	private int isAllAnswer;
	private String matchLevel;

	public String getMatchLevel() {
		return matchLevel;
	}

	public void setMatchLevel(String matchLevel) {
		this.matchLevel = matchLevel;
	}

	public int getIsAllAnswer() {
		return isAllAnswer;
	}

	public void setIsAllAnswer(int isAllAnswer) {
		this.isAllAnswer = isAllAnswer;
	}

	public ArrayList<TaMatchQa> getListMatchQa() {
		return listMatchQa;
	}

	public void setListMatchQa(ArrayList<TaMatchQa> listMatchQa) {
		this.listMatchQa = listMatchQa;
	}

}
