/*
 * Holds the registration Q&A items as a list of QaInfo entries.
 */
package com.app.model.response;

import com.app.model.QaInfo;

import java.util.ArrayList;

/**
 * 注册问答
 */
public class GetRegisterQAResponse {

	private ArrayList<QaInfo> qaList; // 问答

	public ArrayList<QaInfo> getQaList() {
		return qaList;
	}

	public void setQaList(ArrayList<QaInfo> qaList) {
		this.qaList = qaList;
	}

}
