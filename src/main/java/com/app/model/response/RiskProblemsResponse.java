/*
 * Holds a list of problem strings and a hasSend value kept as a String, both stored and returned
 * unchanged.
 */
package com.app.model.response;

import java.util.List;

public class RiskProblemsResponse {

	private List<String> riskProblems;
	private String hasSend;

	public String getHasSend() {
		return hasSend;
	}

	public void setHasSend(String hasSend) {
		this.hasSend = hasSend;
	}

	public List<String> getRiskProblems() {
		return riskProblems;
	}

	public void setRiskProblems(List<String> riskProblems) {
		this.riskProblems = riskProblems;
	}

}
