/*
 * Models the common-questions reply of the detail page as a list of question and answer pairs.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;

/**
 * Common questions of the detail page (scan-buy-info.json): problems, each a question and its answer.
 */
public class ProductFAQBean implements KidProguardBean {
    /**
     * Empty rather than null by default, so a reply without problems shows no questions.
     */
    private ArrayList<ProductFAQInfo> problems = new ArrayList<>();

    public ArrayList<ProductFAQInfo> getProblems() {
        return problems;
    }

    public void setProblems(ArrayList<ProductFAQInfo> problems) {
        this.problems = problems;
    }

    /**
     * One question with its answer; either text is null when the reply leaves it out.
     */
    public static class ProductFAQInfo implements KidProguardBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
