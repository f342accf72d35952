/*
 * Builds the parameter map for recording a push registration. The constructor writes its arguments
 * straight into a new HttpMethod, which callers read back through getParams. It does not assign
 * the uid, xgToken, type, pushId or foreground fields, so their getters return null or 0 until the
 * matching setter is called.
 */
package com.app.model.request;

import com.yy.util.callback.HttpMethod;
import com.yy.util.strings.StringUtils;

/**
 * 记录信鸽注册信息
 */
public class RecordXGRegisterRequest {
	
	// 用户id
	private String uid;
	// 信鸽token
	private String xgToken;
	private int type;
	private String pushId;
	//是否处于前台
	private String foreground;
	
    // 请求参数列表
    private HttpMethod params = null;
	/**
	 * 记录信鸽注册信息
	 */
	public RecordXGRegisterRequest(String uid, String xgToken, int type, String pushId, String foreground){
		if(params == null){
			params = new HttpMethod();
		}
		// uid goes through String.valueOf(Object), so a null uid is sent as the text "null" rather
		// than being left out.
		params.put("uid",String.valueOf(uid));
		params.put("xgToken",xgToken);
		params.put("type",String.valueOf(type));
		// pushId is added only when StringUtils.isEmpty reports it non-empty; every other key is
		// put without any check.
		if(!StringUtils.isEmpty(pushId)){
			params.put("pushId",pushId);
		}		
		params.put("foreground",foreground);
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getXgToken() {
		return xgToken;
	}
	public void setXgToken(String xgToken) {
		this.xgToken = xgToken;
	}
	public HttpMethod getParams() {
		return params;
	}
	public void setParams(HttpMethod params) {
		this.params = params;
	}

	public String getPushId() {
		return pushId;
	}
	
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
	
	public String getForeground() {
		return foreground;
	}
	
	public void setForeground(String foreground) {
		this.foreground = foreground;
	}
	
}
