/*
 * Holds two name and text pairs, A and B, as four independent strings. Nothing links a name to its
 * string beyond the shared letter, and each getter returns what its setter stored, or null.
 */
package com.app.model.response;

public class PrivilegeText {

	private String userNameA;
	private String stringA;
	private String userNameB;
	private String stringB;
	public String getUserNameA() {
		return userNameA;
	}
	public void setUserNameA(String userNameA) {
		this.userNameA = userNameA;
	}
	public String getStringA() {
		return stringA;
	}
	public void setStringA(String stringA) {
		this.stringA = stringA;
	}
	public String getUserNameB() {
		return userNameB;
	}
	public void setUserNameB(String userNameB) {
		this.userNameB = userNameB;
	}
	public String getStringB() {
		return stringB;
	}
	public void setStringB(String stringB) {
		this.stringB = stringB;
	}
	
}
