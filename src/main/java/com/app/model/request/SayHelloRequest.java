/*
 * Holds a greeting request's target uid and type. When greetings are enabled and the type is not
 * 5, it also copies the application's shared pending call count into num.
 */
package com.app.model.request;

import com.app.YYApplication;
import com.app.util.ToastUtil;

/**
 * 打招呼请求参数
 */
public class SayHelloRequest {

	private String uid;
	private int sayHelloType;
	private int sayHelloNum;
	private int num;
	
	
	public SayHelloRequest(String uid,int sayHelloType,int sayHelloNum){
		this.uid=uid;
		this.sayHelloType=sayHelloType;
		this.sayHelloNum=sayHelloNum;
		// This runs after the fields are set, because setSayHelloNum reads sayHelloType.
		setSayHelloNum();
	}
	
	/**
	 * In this form sayHelloNum is left at 0.
	 */
	public SayHelloRequest(String uid,int sayHelloType){
		this.uid=uid;
		this.sayHelloType=sayHelloType;
		setSayHelloNum();
	}
	
	private void setSayHelloNum(){
		
		// Reads the shared count from YYApplication. A count of 0 is raised to 1 and written back,
		// so num is at least 1 whenever this branch runs. Otherwise num stays 0.
		if(ToastUtil.isSayHelloEnabled() && sayHelloType!=5){
			YYApplication application=YYApplication.getInstance();
			num=application.getPendingCallCount();
			
			if(num == 0) {
				num++;
				application.setPendingCallCount(num);
			}
		}  
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getSayHelloType() {
		return sayHelloType;
	}

	public void setSayHelloType(int sayHelloType) {
		this.sayHelloType = sayHelloType;
	}

	public int getSayHelloNum() {
		return sayHelloNum;
	}

	public void setSayHelloNum(int sayHelloNum) {
		this.sayHelloNum = sayHelloNum;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}	
}
