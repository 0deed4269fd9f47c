/*
 * Holds one tracking row as plain strings, including the viewed question list and the counter
 * exactly as read.
 */
package com.app.question.Model;

/**
 * One TRACK row: the questions of a sub category already viewed, and how often it was reset.
 */
public class TrackedDataClass {
    /**
     * QUESTION_COUNTER is text, so it must be parsed before it can be incremented.
     */
    public String TRACK_ID, USER_ID, SUBCATEGORY_ID, VIEWED_QUESTION_LIST, QUESTION_COUNTER;

    public TrackedDataClass(String TRACK_ID, String USER_ID, String SUBCATEGORY_ID, String VIEWED_QUESTION_LIST, String QUESTION_COUNTER) {
        this.TRACK_ID = TRACK_ID;
        this.USER_ID = USER_ID;
        this.SUBCATEGORY_ID = SUBCATEGORY_ID;
        this.VIEWED_QUESTION_LIST = VIEWED_QUESTION_LIST;
        this.QUESTION_COUNTER = QUESTION_COUNTER;
    }
}//*** Class End: TrackedDataClass ***//
