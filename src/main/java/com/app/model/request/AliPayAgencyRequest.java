/*
 * Holds three string values: a zero-yuan-agency flag, a supply-service flag and a service id. All
 * three are set together by the constructor and exposed through getters and setters.
 */
package com.app.model.request;

public class AliPayAgencyRequest {
	private String isZeroYuanAgency;
	private String isSupplyService;
	private String serviceId;

	/**
	 * All three are strings, so flag values are passed as text rather than as numbers.
	 */
	public AliPayAgencyRequest(String isZeroYuanAgency, String isSupplyService,
			String serviceId) {
		super();
		this.isZeroYuanAgency = isZeroYuanAgency;
		this.isSupplyService = isSupplyService;
		this.serviceId = serviceId;
	}

	public String getIsZeroYuanAgency() {
		return isZeroYuanAgency;
	}

	public void setIsZeroYuanAgency(String isZeroYuanAgency) {
		this.isZeroYuanAgency = isZeroYuanAgency;
	}

	public String getIsSupplyService() {
		return isSupplyService;
	}

	public void setIsSupplyService(String isSupplyService) {
		this.isSupplyService = isSupplyService;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

}
