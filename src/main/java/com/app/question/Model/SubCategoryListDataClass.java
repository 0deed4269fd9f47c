/*
 * Holds one sub category row: its category, subject, id, name and question count, all as strings.
 */
package com.app.question.Model;

/**
 * One row of CategoryTable: a sub category and how many questions it holds.
 */
public class SubCategoryListDataClass {
    public String category_id, subject, sub_cat_id, sub_category_name, total_questions;

    public SubCategoryListDataClass(String category_id, String subject, String sub_cat_id, String sub_category_name, String total_questions) {
        this.category_id = category_id;
        this.subject = subject;
        this.sub_cat_id = sub_cat_id;
        this.sub_category_name = sub_category_name;
        this.total_questions = total_questions;
    }

    public String getSub_cat_id() {
        return sub_cat_id;
    }

    /**
     * Returns the count as stored text; callers parse it before doing arithmetic.
     */
    public String getTotalQuestion() {
        return total_questions;
    }
}//*** Class End: SubCategoryListDataClass ***//
