/*
 * Maps one row of the local ORMLite table Itegral_rule: a rule_id, the option the rule covers and
 * the points it gives, all as nullable text, plus a database-generated integer key. point is
 * stored as a string, so adding points together means parsing each value first.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 积分规则（本地表 Itegral_rule）：每条规则的事项和所得积分。
 */
@DatabaseTable(tableName = "Itegral_rule")
public class Itegral_rule {
    /**
     * The database fills this in on insert; it is separate from rule_id, which is kept as its own
     * text column.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = true)
    private String rule_id;
    @DatabaseField(canBeNull = true)
    private String option;
    @DatabaseField(canBeNull = true)
    private String point;
    /** The region a rule holds for: the column Itegral_rule_Dao.getCalls selects by. */
    @DatabaseField(canBeNull = true)
    private String region_id;

    public Itegral_rule() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRule_id() {
        return rule_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
