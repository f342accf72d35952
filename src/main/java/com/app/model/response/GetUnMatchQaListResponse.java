/*
 * Wraps a single ArrayList of QaQuestion entries. The getter hands out the stored list itself, and
 * it is null until set.
 */
package com.app.model.response;

import com.app.model.QaQuestion;

import java.util.ArrayList;

public class GetUnMatchQaListResponse
{
    private ArrayList<QaQuestion> listQuestion;

    public ArrayList<QaQuestion> getListQuestion()
    {
        return listQuestion;
    }

    public void setListQuestion(ArrayList<QaQuestion> listQuestion)
    {
        this.listQuestion = listQuestion;
    }
}
