/*
 * Holds the do-not-disturb Q&A templates as a list of QaTemplate entries, stored as set.
 */
package com.app.model.response;

import com.app.model.QaTemplate;

import java.util.ArrayList;

/**
 * 勿扰问答模板
 */
public class GetQaTemplateResponse {

	private ArrayList<QaTemplate> listTemplate; // 模板

	public ArrayList<QaTemplate> getListTemplate() {
		return listTemplate;
	}

	public void setListTemplate(ArrayList<QaTemplate> listTemplate) {
		this.listTemplate = listTemplate;
	}

}
