/*
 * Plain data holder for one activity record: seven public String fields, each with a getter and
 * setter, plus a six-argument constructor. The fields are public, so callers can read or write
 * them directly as well as through the accessors.
 */
package com.evvetix.pkd.ddhapps;

public class Modal_Activity_list {
    public String srID;
    public String activityID;
    public String activityTL;
    public String activityTY;
    public String act_type;
    public String classID;
    public String studentID;


    public String getSrID() {
        return srID;
    }
    public String getActivityID() {
        return activityID;
    }

    public String getActivityTL() {
        return activityTL;
    }

    public String getActivityTY() {
        return activityTY;
    }

    public String getAct_type() {
        return act_type;
    }

    public String getClassID() {
        return classID;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setSrID(String srID) {
        this.srID = srID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setActivityTL(String activityTL) {
        this.activityTL = activityTL;
    }

    public void setActivityTY(String activityTY) {
        this.activityTY = activityTY;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }
    /**
     * Arguments map by position: sr_id to srID, activity_id to activityID, activity_ttl to
     * activityTL, activity_ty to activityTY, class_id to classID, student_id to studentID.
     * act_type takes no argument and stays null until setAct_type is called.
     */
    public Modal_Activity_list(String sr_id,String activity_id,String activity_ttl,String activity_ty,String class_id,String student_id){
        this.srID=sr_id;
        this.activityID=activity_id;
        this.activityTL=activity_ttl;
        this.activityTY=activity_ty;
        this.classID=class_id;
        this.studentID=student_id;
    }
}
