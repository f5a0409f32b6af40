/*
 * Plain data holder for one displayed activity row: ten public String fields, each with a setter
 * and a getter, all filled at once by the constructor. Every value is kept as text, including the
 * times and yes_no_status, so any parsing or checking is left to the code that reads it.
 */
package com.evvetix.pkd.ddhapps;

public class Modal_displayer_list {
    /**
     * Declaration order differs from constructor order: yes_no_status is declared first but is the
     * ninth constructor argument.
     */
    public String yes_no_status;
    public String activity_id;
    public String activity_ttl;
    public String one_act_type_time;
    public String start_time;
    public String end_time;
    public String value_box;
    public String drop_down_name;
    public String drop_down_id;
    public String activity_type;

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_ttl(String activity_ttl) {
        this.activity_ttl = activity_ttl;
    }

    public void setOne_act_type_time(String one_act_type_time) {
        this.one_act_type_time = one_act_type_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setValue_box(String value_box) {
        this.value_box = value_box;
    }

    public void setDrop_down_name(String drop_down_name) {
        this.drop_down_name = drop_down_name;
    }

    public void setDrop_down_id(String drop_down_id) {
        this.drop_down_id = drop_down_id;
    }

    public void setYes_no_status(String yes_no_status) {
        this.yes_no_status = yes_no_status;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_ttl() {
        return activity_ttl;
    }

    public String getOne_act_type_time() {
        return one_act_type_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getValue_box() {
        return value_box;
    }

    public String getDrop_down_name() {
        return drop_down_name;
    }

    public String getDrop_down_id() {
        return drop_down_id;
    }

    public String getYes_no_status() {
        return yes_no_status;
    }

    /**
     * All ten arguments are Strings taken by position, so the compiler cannot catch a misordered
     * call: activity_id, activity_ttl, one_act_type_time, start_time, end_time, value_box,
     * drop_down_name, drop_down_id, yes_no_status, activity_type. Each is stored as given, with no
     * null or empty check.
     */
    public Modal_displayer_list(String activity_id, String activity_ttl, String one_act_type_time, String start_time, String end_time, String value_box, String drop_down_name, String drop_down_id, String yes_no_status, String activity_type) {
        this.activity_id = activity_id;
        this.activity_ttl = activity_ttl;
        this.one_act_type_time = one_act_type_time;
        this.start_time = start_time;
        this.end_time = end_time;
        this.value_box = value_box;
        this.drop_down_name = drop_down_name;
        this.drop_down_id = drop_down_id;
        this.yes_no_status = yes_no_status;
        this.activity_type = activity_type;
    }
}
