/*
 * Holds one question, its four options, answer and explanation as strings, plus the user's choice;
 * its identity is the question id alone.
 */
package com.app.question.Model;

/**
 * One question of a test as read from QUESTION_TABLE; myAns holds the letter the user picked.
 * Two items are equal when their q_id is, so the HashSet passes drop repeated questions.
 */
public class QuestionListDataClass {
    public String serial, q_id, sub_cat_id, question, option_a, option_b, option_c, option_d, ans, description;
    /**
     * Starts empty until a choice is stored.
     */
    public String myAns = "";

    public QuestionListDataClass(String serial, String q_id, String sub_cat_id, String question, String option_a,
                                 String option_b, String option_c, String option_d, String ans, String description) {
        this.serial = serial;
        this.q_id = q_id;
        this.sub_cat_id = sub_cat_id;
        this.question = question;
        this.option_a = option_a;
        this.option_b = option_b;
        this.option_c = option_c;
        this.option_d = option_d;
        this.ans = ans;
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null q_id into "null", so two questions with null ids compare
        // equal instead of throwing.
        return o instanceof QuestionListDataClass && String.valueOf(q_id).equals(String.valueOf(((QuestionListDataClass) o).q_id));
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf form as equals, so equal items always hash alike.
        return String.valueOf(q_id).hashCode();
    }
}//*** Class End: QuestionListDataClass ***//
