/*
 * Holds an int needMatch flag, a success text, and two UserBase references, one named for now and
 * one for before. All values are stored and returned unchanged, and each reads 0 or null until
 * set.
 */
package com.app.model.response;

import com.app.model.UserBase;

public class GetPretendLoverInfoResponse {
    
	
    private int needMatch;
    private String matchSuccessText;
    private UserBase userBaseNow;
    private UserBase userBasePre;
     
    public int getNeedMatch() {
        return needMatch;
    }

    public void setNeedMatch(int needMatch) {
        this.needMatch = needMatch;
    }
    
	public String getMatchSuccessText() {
		return matchSuccessText;
	}

	public void setMatchSuccessText(String matchSuccessText) {
		this.matchSuccessText = matchSuccessText;
	}
    
    public UserBase getUserBaseNow() {
		return userBaseNow;
	}
    
	public void setUserBaseNow(UserBase userBaseNow) {
		this.userBaseNow = userBaseNow;
	}
	
	public UserBase getUserBasePre() {
		return userBasePre;
	}
	
	public void setUserBasePre(UserBase userBasePre) {
		this.userBasePre = userBasePre;
	}
}
