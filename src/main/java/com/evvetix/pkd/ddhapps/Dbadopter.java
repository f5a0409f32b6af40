/*
 * Wraps one SQLite database holding a watch_history table of activity answers. A DatabaseHelper
 * creates the table on first use; when the version rises, it drops and rebuilds the table, losing
 * any stored rows. Callers construct the adapter and call open() to set the shared static db
 * handle. They then run inserts, queries or deletes through that handle and finish with close().
 */
package com.evvetix.pkd.ddhapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbadopter {
    static final String CATEGORY_ID="_id";
    static final String TABLE_NAME = "watch_history";
    static final String DATABASE_NAME = "RED_APP_DB";

    static final int DATABASE_VERSION = 2;
    /**
     * The column order here fixes the cursor indexes readers use: 0 is _id, 1 activity_id, and so
     * on up to 10 activity_type_id. Every column but _id is not null, so a null argument to
     * insert_data_list makes that insert fail.
     */
    static final String TABLE_CREATE ="create table watch_history(_id integer primary key autoincrement," +
            "activity_id text not null, activity_ttl text not null, one_act_type_time text not null," +
            "start_time text not null,end_time text not null,value_box text not null,drop_down_name text not null," +
            "drop_down_id text not null,yes_no_status text not null, activity_type_id text not null);";

    final Context context;
    DatabaseHelper DBHelper;
    /**
     * Static, so every Dbadopter instance shares the handle from the latest open(); the methods
     * that use it need open() to have run first.
     */
    static SQLiteDatabase db;
    private static final Cursor c = null;
    public Dbadopter(Context ctx){
        context=ctx;
        DBHelper=new DatabaseHelper(context);
    }
    private static class DatabaseHelper extends SQLiteOpenHelper{
    DatabaseHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
        public void onCreate(SQLiteDatabase db) {
            try {

                // A failure here is printed and swallowed, leaving the database without the table.
                db.execSQL(TABLE_CREATE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            // Upgrades do not migrate: the table and its rows are discarded and recreated with the
            // current schema.
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
            onCreate(db);
        }
    }
    public Dbadopter open() throws SQLException{
        db=DBHelper.getWritableDatabase();
        return this;
    }
    public void close(){
        // Closing the helper also closes the database that the static db refers to, so db must not
        // be used again until open() runs.
        DBHelper.close();

    }

    /* Description: Insert activity record*/
    public long insert_data_list(String id,String ttl, String time,String start_tm,String end_tm,String val
    ,String drp_name,String drp_id,String yes_no_status,String act_type_id
    ){
        ContentValues nvalues=new ContentValues();
        nvalues.put("activity_id",id);
        nvalues.put("activity_ttl",ttl);
        nvalues.put("one_act_type_time",time);
        nvalues.put("start_time",start_tm);
        nvalues.put("end_time",end_tm);
        nvalues.put("value_box",val);
        nvalues.put("drop_down_name",drp_name);
        nvalues.put("drop_down_id",drp_id);
        nvalues.put("yes_no_status",yes_no_status);
        nvalues.put("activity_type_id",act_type_id);

        // Returns the new row id, or -1 if the insert failed.
        return db.insert(TABLE_NAME, null, nvalues);
    }

    public long favourit_insert_data_list(String url,String ttl){
        ContentValues nvalues=new ContentValues();
        nvalues.put("url",url);
        nvalues.put("title",ttl);

        return db.insert("favourate", null, nvalues);
    }
    /* Description: get record*/
    public Cursor getrecord(){
        // Newest rows come first, since autoincrement _id grows with each insert; the caller must
        // close the cursor.
        Cursor c = db.rawQuery("Select * from watch_history order by _id desc",null);
        return c;
    }

    /* Description: get record*/
    public Cursor getrecord_match(String url){
        String selectQuery = "Select * from watch_history where url=?";
        Cursor c = db.rawQuery(selectQuery,new String[]{String.valueOf(url)});
        return c;
    }

    /*Description: Delete activity record*/
    public void delete_record(String id) {
        String where = "activity_id" + "=?";
        // Removes every row with this activity_id, not just one.
        db.delete(TABLE_NAME, where, new String[]{id});
    }
    /*Description: Drop table*/
    public void drop_table(){
        // Together with create_tbl, this empties the table while keeping its schema; between the
        // two calls the table does not exist.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
    }

    /*Description: Create table*/
    public void create_tbl(){
        db.execSQL(TABLE_CREATE);
    }
}
