/*
 * Wraps one risk-control problem text for reporting; the constructor sets it and a setter can
 * replace it.
 */
package com.app.model.request;

/**
 * 上报风控问题
 */
public class RiskSendProblemRequest {
	// 上报的问题
	private String riskProblem;

	public RiskSendProblemRequest(String riskProblem) {
		super();
		this.riskProblem = riskProblem;
	}

	public String getRiskProblem() {
		return riskProblem;
	}

	public void setRiskProblem(String riskProblem) {
		this.riskProblem = riskProblem;
	}

}
