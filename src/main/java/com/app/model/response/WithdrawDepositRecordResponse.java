/*
 * Wraps one list of ConvertRecord entries; the reference is stored and returned as given and is
 * null until set.
 */
package com.app.model.response;

import com.app.model.ConvertRecord;

import java.util.List;

public class WithdrawDepositRecordResponse {

	private List<ConvertRecord> listConvertRecord;

	public List<ConvertRecord> getListConvertRecord() {
		return listConvertRecord;
	}

	public void setListConvertRecord(List<ConvertRecord> listConvertRecord) {
		this.listConvertRecord = listConvertRecord;
	}
}
