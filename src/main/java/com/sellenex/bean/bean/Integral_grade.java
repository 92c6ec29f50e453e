/*
 * Maps one row of the Integral_grade table through ORMLite: a points grade with its id, its name
 * and the start and end of its point range, all stored as text.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Integral_grade")
public class Integral_grade extends BaseDaoEnabled<Integral_grade, Integer> {
    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public Integral_grade() {
    }
    /**
     * The database assigns this on insert, so it stays 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Declared not null, so creating a row without grade_id fails in the database.
     */
    @DatabaseField(canBeNull = false)
    private String grade_id;
    @DatabaseField(canBeNull = true)
    private String grade_name;
    /**
     * The range bounds are strings, so checking whether a score falls in the range needs numeric
     * parsing first.
     */
    @DatabaseField(canBeNull = true)
    private String start_integral;
    @DatabaseField(canBeNull = true)
    private String end_integral;

    @Override
    public String toString() {
        return "Integral_grade [id=" + id + ", grade_id=" + grade_id
                + ", grade_name=" + grade_name + ", start_integral="
                + start_integral + ", end_integral=" + end_integral + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getStart_integral() {
        return start_integral;
    }

    public void setStart_integral(String start_integral) {
        this.start_integral = start_integral;
    }

    public String getEnd_integral() {
        return end_integral;
    }

    public void setEnd_integral(String end_integral) {
        this.end_integral = end_integral;
    }


}
