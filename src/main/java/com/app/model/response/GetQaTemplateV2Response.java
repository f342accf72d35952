/*
 * Carries a question-answer template as a list of ListTemplateEntity groups. Each group holds a
 * numeric question type, its display name, untyped listAnswer and question values, and a list of
 * QuestionsEntity items that pair an id with question text. All three classes are plain setter and
 * getter beans with no validation. The nested classes are static, so they can be created without
 * an outer instance.
 */
package com.app.model.response;

import java.util.List;

/**
 * 获得答题模板
 */
public class GetQaTemplateV2Response {

    /**
     * 存放多个问题
     */
    private List<ListTemplateEntity> listTemplate;

    public void setListTemplate(List<ListTemplateEntity> listTemplate) {
        this.listTemplate = listTemplate;
    }

    public List<ListTemplateEntity> getListTemplate() {
        return listTemplate;
    }

    /**
     * One template group. listAnswer and question are typed Object, so whatever fills them decides
     * their shape, and callers must check the runtime type before casting.
     */
    public static class ListTemplateEntity {
        private int questionType;
        private String questionTypeName;
        private Object listAnswer;
        private Object question;
        private List<QuestionsEntity> questions;

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public void setQuestionTypeName(String questionTypeName) {
            this.questionTypeName = questionTypeName;
        }

        public void setListAnswer(Object listAnswer) {
            this.listAnswer = listAnswer;
        }

        public void setQuestion(Object question) {
            this.question = question;
        }

        public void setQuestions(List<QuestionsEntity> questions) {
            this.questions = questions;
        }

        public int getQuestionType() {
            return questionType;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public Object getListAnswer() {
            return listAnswer;
        }

        public Object getQuestion() {
            return question;
        }

        public List<QuestionsEntity> getQuestions() {
            return questions;
        }

        /**
         * A single question within a group, identified by questionId; the int id reads 0 when
         * never set.
         */
        public static class QuestionsEntity {
            private int questionId;
            private String question;

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public int getQuestionId() {
                return questionId;
            }

            public String getQuestion() {
                return question;
            }
        }
    }

}
