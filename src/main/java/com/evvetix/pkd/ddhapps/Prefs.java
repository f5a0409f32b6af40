/*
 * Wraps one private SharedPreferences file named prefs, which holds the signed-in student's
 * details and a class id. insert_data writes the profile values together and Insert_class_id
 * writes the class id alone. Each getter reads one key and returns an empty string when the key is
 * absent, so callers must treat an empty string as not set.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    Context ctx;
    SharedPreferences prefs;

    public Prefs(Context mcontext){

        ctx=mcontext;
        prefs = ctx.getSharedPreferences("prefs",Context.MODE_PRIVATE);

    }

    /**
     * All ten values go through one editor and one commit, which writes synchronously. A null
     * argument removes that key, so its getter then returns an empty string.
     */
    public void insert_data(String userId,String StudentID,String Admno,String Student,String cls,String Section,String Father,String mother,String status,String get_img_url){

        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("UserID",userId);
        ed.putString("StudentID",StudentID);
        ed.putString("Admno",Admno);
        ed.putString("Student",Student);
        ed.putString("cls",cls);
        ed.putString("Section",Section);
        ed.putString("Father",Father);
        ed.putString("mother",mother);
        ed.putString("status",status);
        ed.putString("get_img_url",get_img_url);
        ed.commit();
    }
    /**
     * insert_data never touches class_id, so a stored class id survives later insert_data calls
     * until it is replaced here or cleared by logouts.
     */
    public void Insert_class_id(String class_id){
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("class_id",class_id);
        ed.commit();
    }
    public String class_id(){
        return prefs.getString("class_id","");
    }
    public String get_UserID() { return prefs.getString("UserID",""); }
    public String get_StudentID() {
        return prefs.getString("StudentID","");
    }
    public String get_Admno() {
        return prefs.getString("Admno","");
    }
    public String get_Student() {
        return prefs.getString("Student","");
    }
    public String get_cls() {
        return prefs.getString("cls","");
    }
    public String get_Section() {
        return prefs.getString("Section","");
    }
    public String get_Father() {
        return prefs.getString("Father","");
    }
    public String get_mother() {
        return prefs.getString("mother","");
    }
    public String get_status() {
        return prefs.getString("status","");
    }
    public String get_img_url(){return prefs.getString("get_img_url","");}

    /**
     * clear removes every key in the file, class_id included, so afterwards every getter returns
     * an empty string.
     */
    public void logouts(){
        SharedPreferences.Editor ed = prefs.edit();
        ed.clear();
        ed.commit();
    }
}
