/*
 * Gson-mapped record for one history entry of a feedback item, with every value held as a String.
 * Static helpers parse either one JSON object or a JSON array of these records, matching JSON keys
 * to the snake_case field names.
 */
package com.sellenex.wuye.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryBean {

    /**
     * Field names are the JSON keys Gson looks for. Renaming one leaves that value null after
     * parsing, and JSON numbers in these keys arrive as their text.
     */
    private String fhistory_id;
    private String feedback_id;
    private String operator;
    private String receiving_department;
    private String state;
    private String remark;
    private String post_time;

    /**
     * A fresh Gson is built per call; null input yields null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static FeedbackHistoryBean objectFromData(String str) {

        return new Gson().fromJson(str, FeedbackHistoryBean.class);
    }

    public static List<FeedbackHistoryBean> arrayFeedbackHistoryBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<FeedbackHistoryBean> past erasure, so
        // the elements come back as beans and not as maps.
        Type listType = new TypeToken<ArrayList<FeedbackHistoryBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getFhistory_id() {
        return fhistory_id;
    }

    public void setFhistory_id(String fhistory_id) {
        this.fhistory_id = fhistory_id;
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getReceiving_department() {
        return receiving_department;
    }

    public void setReceiving_department(String receiving_department) {
        this.receiving_department = receiving_department;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
