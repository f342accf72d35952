/*
 * Pairs an array of description strings with a list of recommended UserBase profiles. Both are
 * stored and returned as the same references, so edits made through a getter change this response.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

/**
 *  SP推荐response
 */
public class GetSpRecommendResponse {
    /*
    sp的一些描述信息
     */
   private String [] spText;

    /*
    sp推荐的女生
     */
    private List<UserBase> spWomen;

    public String [] getSpText() {
        return spText;
    }

    public void setSpText(String []  spText) {
        this.spText = spText;
    }

    public List<UserBase> getSpWomen() {
        return spWomen;
    }

    public void setSpWomen(List<UserBase> spWomen) {
        this.spWomen = spWomen;
    }



}
