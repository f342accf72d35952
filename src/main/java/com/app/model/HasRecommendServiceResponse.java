/*
 * Carries the super-chat preview reply: a usage state code, a pay URL and a service ID. It is
 * Parcelable, so Android can pass it between components in a Parcel.
 */
package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 超级搭讪预览 model
 */

public class HasRecommendServiceResponse implements Parcelable {

	private int isUseRecommend;//0=有该服务，并且服务可以使用；1=有该服务，但服务暂不做可用处理；2=无该服务
	private String payUrl;

	public int getIsUseRecommend() {
		return isUseRecommend;
	}

	public void setIsUseRecommend(int isUseRecommend) {
		this.isUseRecommend = isUseRecommend;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	private String serviceId;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the int, then payUrl, then serviceId. The Parcel constructor must read them in this
	 * exact order, since a Parcel holds no field names and a mismatch would shift the values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.isUseRecommend);
		dest.writeString(this.payUrl);
		dest.writeString(this.serviceId);
	}

	public HasRecommendServiceResponse() {
	}

	protected HasRecommendServiceResponse(Parcel in) {
		this.isUseRecommend = in.readInt();
		this.payUrl = in.readString();
		this.serviceId = in.readString();
	}

	/**
	 * Android needs this static CREATOR to rebuild the object; it hands the Parcel to the
	 * protected constructor and sizes arrays on request.
	 */
	public static final Parcelable.Creator<HasRecommendServiceResponse> CREATOR = new Parcelable.Creator<HasRecommendServiceResponse>() {
		@Override
		public HasRecommendServiceResponse createFromParcel(Parcel source) {
			return new HasRecommendServiceResponse(source);
		}

		@Override
		public HasRecommendServiceResponse[] newArray(int size) {
			return new HasRecommendServiceResponse[size];
		}
	};
}
