/*
 * Holds one exam's history row as strings, plus the header text and the day key that group rows
 * under a sticky header.
 */
package com.app.question.Model;

import android.app.Activity;

import java.util.Calendar;

/**
 * One finished exam in the history list. setTimestamp gives exams of the same day the same
 * headerId, so they share one sticky header showing that day.
 */
public class ResultHistoryDataClass {
    public String Index, list_category, Exam_Id, ExamDate, TotalCorrectQuestion, TotalQuestion, StartTime, CompletedTime, Duration, Exam_TYPE;
    public String header = "";
    /**
     * Stays 0 until setTimestamp is called, so all rows never given a timestamp share one group.
     */
    public long headerId = 0;

    public ResultHistoryDataClass(String Index, String list_category, String Exam_Id, String ExamDate, String TotalCorrectQuestion,
                                  String TotalQuestion, String StartTime, String CompletedTime, String Duration, String Exam_TYPE) {
        this.Index = Index;
        this.list_category = list_category;
        this.Exam_Id = Exam_Id;
        this.ExamDate = ExamDate;
        this.TotalCorrectQuestion = TotalCorrectQuestion;
        this.TotalQuestion = TotalQuestion;
        this.StartTime = StartTime;
        this.CompletedTime = CompletedTime;
        this.Duration = Duration;
        this.Exam_TYPE = Exam_TYPE;
    }

    public void setTimestamp(long timestamp, Activity activity, String header) {
        // The header text is stored as given; it is not derived from the timestamp.
        this.header = header;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timestamp);
        // Uses the device's default time zone. Day of year is at most 366, so multiplying the year
        // by 1000 keeps days of different years apart; day 45, for example, becomes year*1000+45.
        headerId = day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR);
    }

    public String getHeader() {
        return header;
    }

    public long getHeaderId() {
        return headerId;
    }
}//*** Class End: ResultHistoryDataClass ***//
