/*
 * Pairs one question and its options with the correct answer and the user's answer, plus
 * explanation and time strings; comparing ans with myAns shows whether it was answered right.
 */
package com.app.question.Model;

/**
 * One answered question with the correct answer and the user's answer, for the detail list.
 */
public class ResultInDetailDataClass {
    public String q_id, question, option_a, option_b, option_c, option_d, ans, myAns, description, time, totaltime;

    /**
     * ans and myAns are adjacent string parameters, so swapping them by mistake still compiles;
     * keep this order.
     */
    public ResultInDetailDataClass(String q_id, String question, String option_a, String option_b, String option_c, String option_d,
                                   String ans, String myAns, String description, String time, String totaltime) {
        this.q_id = q_id;
        this.question = question;
        this.option_a = option_a;
        this.option_b = option_b;
        this.option_c = option_c;
        this.option_d = option_d;
        this.ans = ans;
        this.myAns = myAns;
        this.description = description;
        this.time = time;
        this.totaltime = totaltime;
    }
}//*** Class End: ResultInDetailDataClass ***//
