/*
 * Holds one sub category's score and exam times, all kept as strings.
 */
package com.app.question.Model;

/**
 * Score of one sub category: correct answers out of the questions asked, with the exam's times.
 */
public class ResultDisplayDataClass {
    /**
     * CORRECT_ANS and TOTAL_QUE are text, so a caller must parse them before computing a ratio;
     * for example "3" and "5" give 60 percent.
     */
    public String SUB_CATEGORY_ID, SUB_CATEGORY_NAME, CORRECT_ANS, TOTAL_QUE, ExamDateTime, ExamCompletedTime, Duration;

    public ResultDisplayDataClass(String SUB_CATEGORY_ID, String SUB_CATEGORY_NAME, String CORRECT_ANS, String TOTAL_QUE,
                                  String ExamDateTime, String ExamCompletedTime, String Duration) {
        this.SUB_CATEGORY_ID = SUB_CATEGORY_ID;
        this.SUB_CATEGORY_NAME = SUB_CATEGORY_NAME;
        this.CORRECT_ANS = CORRECT_ANS;
        this.TOTAL_QUE = TOTAL_QUE;
        this.ExamDateTime = ExamDateTime;
        this.ExamCompletedTime = ExamCompletedTime;
        this.Duration = Duration;
    }
}//*** Class End: ResultDisplayDataClass ***//
