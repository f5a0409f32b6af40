/*
 * Lists the activity answers stored in watch_history and uploads them. onCreate reads every row,
 * newest first, into Modal_displayer_list objects and a set of parallel per-column lists, then
 * shows the objects through Custlistview. Each row's delete button removes it from the database
 * and from the list. The floating button starts generate_data, which turns the current list into
 * one text parameter and passes the built address to PostActivityRecords. That task sends a GET
 * request; when the reply reports Status 1, it empties the table and closes the screen.
 */
package com.evvetix.pkd.ddhapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Display_Data_db extends AppCompatActivity {
    ListView lv;
    /**
     * The adapter displays and deletes from this list, and generate_data uploads it, because
     * Custlistview keeps a reference to this same object.
     */
    ArrayList<Modal_displayer_list>list=new ArrayList<Modal_displayer_list>();
    ArrayList<List<String>>main_list=new ArrayList<List<String>>();
    Custlistview adpts;
    /**
     * in_ids and the per-column lists below are appended in step with list by Display_data; a
     * delete removes entries only from list and in_ids.
     */
    ArrayList<Integer>in_ids=new ArrayList<Integer>();
    ArrayList<String>activity_id_list=new ArrayList<String>();
    ArrayList<String>activity_type_id_list=new ArrayList<String>();
    ArrayList<String>activity_ttl_list=new ArrayList<String>();
    ArrayList<String>one_act_type_time_list=new ArrayList<String>();
    ArrayList<String>start_time_list=new ArrayList<String>();
    ArrayList<String>end_time_list=new ArrayList<String>();
    ArrayList<String>value_box_list=new ArrayList<String>();
    ArrayList<String>drop_down_name_list=new ArrayList<String>();
    ArrayList<String>drop_down_id_list=new ArrayList<String>();
    ArrayList<String>yes_no_status_list=new ArrayList<String>();
    ArrayList<String>updated_array=new ArrayList<String>();
    List<String>tempList=new ArrayList<String>();
    ArrayList<String>optionlist;
    Prefs prefs;
    @Override
    protected void onCreate(Bundle sdi) {
        super.onCreate(sdi);
        setContentView(R.layout.activity_display__data_db);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Detail");
        prefs=new Prefs(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new generate_data().execute();
            }
        });
        lv=(ListView)findViewById(R.id.list);
        Dbadopter op=new Dbadopter(this);
        op.open();
        Cursor cs=op.getrecord();
    // moveToFirst followed by moveToNext visits each row once, and Display_data reads whichever
    // row the cursor is on.
    if((cs.getCount()>0)) {

        if (cs.moveToFirst()) {
            do {
                Display_data(cs);
            } while (cs.moveToNext());
        }
    }
        // The cursor is closed before the helper so that no row is read from a closed database.
        cs.close();
        op.close();
        // The adapter is set only when at least one row exists; with an empty table the ListView
        // has no adapter.
        if(list.size()>0){
            adpts=new Custlistview(this,list);
            lv.setAdapter(adpts);
        }
    }

    private void Display_data(Cursor cs) {

            // These indexes follow the column order of Dbadopter.TABLE_CREATE because getrecord
            // selects *; reordering that schema would shift every value read here.
            int id=cs.getInt(0);
            String activity_id=cs.getString(1);
            String activity_ttl=cs.getString(2);
            String one_act_type_time=cs.getString(3);
            String start_time=cs.getString(4);
            String end_time=cs.getString(5);
            String value_box=cs.getString(6);
            String drop_down_name=cs.getString(7);
            String drop_down_id=cs.getString(8);
            String yes_no_status=cs.getString(9);
        String activity_type_id=cs.getString(10);


            // Each row yields one model object plus one entry in each parallel list, so index i
            // matches across all of them in cursor order.
            Modal_displayer_list mod=new Modal_displayer_list(activity_id,activity_ttl,one_act_type_time,start_time,end_time,value_box, drop_down_name, drop_down_id, yes_no_status,activity_type_id);
            list.add(mod);
            activity_id_list.add(activity_id);
            activity_type_id_list.add(activity_type_id);
            activity_ttl_list.add(activity_ttl);
            one_act_type_time_list.add(one_act_type_time);
            start_time_list.add(start_time);
            end_time_list.add(end_time);
            value_box_list.add(value_box);
            drop_down_name_list.add(drop_down_name);
            drop_down_id_list.add(drop_down_id);
            yes_no_status_list.add(yes_no_status);
            in_ids.add(id);
    }


    private class Custlistview extends BaseAdapter {
        ArrayList<Modal_displayer_list>list=new ArrayList<Modal_displayer_list>();
        Context ctx;
        LayoutInflater inflater;
        public Custlistview(Display_Data_db display_data_db, ArrayList<Modal_displayer_list> list) {
            this.list=list;
            this.ctx=display_data_db;
            inflater=(LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row view and ignores convertView.
            View v=inflater.inflate(R.layout.main_cust_list,null);
            final Modal_displayer_list mod=list.get(position);
            ImageView del_btn=(ImageView)v.findViewById(R.id.del_btn);
            TextView act_ttl=(TextView)v.findViewById(R.id.act_ttl);
            TextView one_time=(TextView)v.findViewById(R.id.one_time);
            TextView st_time=(TextView)v.findViewById(R.id.st_time);
            TextView end_tm=(TextView)v.findViewById(R.id.end_tm);
            TextView three_dual_value=(TextView)v.findViewById(R.id.three_dual_value);
            TextView four_status=(TextView)v.findViewById(R.id.four_status);

            act_ttl.setText(mod.getActivity_ttl());
            one_time.setText(mod.getOne_act_type_time());
            st_time.setText(mod.getStart_time());
            end_tm.setText(mod.getEnd_time());
            three_dual_value.setText(mod.getValue_box()+" ("+mod.getDrop_down_name()+")");
            // Only the stored text "1" shows Yes; any other value shows No.
            if(mod.getYes_no_status().equalsIgnoreCase("1")){
                four_status.setText("Yes");
            }
            else{
                four_status.setText("No");
            }


            LinearLayout one=(LinearLayout)v.findViewById(R.id.one);
            LinearLayout two=(LinearLayout)v.findViewById(R.id.two);
            LinearLayout three=(LinearLayout)v.findViewById(R.id.three);
            LinearLayout four=(LinearLayout)v.findViewById(R.id.four);

                // Exactly one of the four sections is shown for activity types "1" to "4"; for any
                // other value no visibility is changed, so the row keeps the layout's own
                // settings.
                if(mod.activity_type.equalsIgnoreCase("1")){
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    four.setVisibility(View.GONE);
                }
                else if(mod.activity_type.equalsIgnoreCase("2")){
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.GONE);
                    four.setVisibility(View.GONE);
                }
                else if(mod.activity_type.equalsIgnoreCase("3")){
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.VISIBLE);
                    four.setVisibility(View.GONE);
                }
                else if(mod.activity_type.equalsIgnoreCase("4")){
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    four.setVisibility(View.VISIBLE);
                }

            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new Dbadopter is opened just for this delete; delete_record removes every
                    // stored row with this activity_id, which may be more than the one shown.
                    Dbadopter db=new Dbadopter(ctx);
                    db.open();
                    db.delete_record(mod.getActivity_id());
                    db.close();
                    // Removing from list also removes the entry from the activity's list, since
                    // both names refer to one object, so the next upload omits it. position is the
                    // index captured when this row view was built, and notifyDataSetChanged
                    // rebuilds the rows so later positions shift down.
                    list.remove(position);
                    in_ids.remove(position);
                    adpts.notifyDataSetChanged();
                }
            });
            return v;
        }
    }


    private class generate_data extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing main_list lets a second tap start from an empty batch instead of appending
            // duplicates.
            tempList.clear();
            main_list.clear();

        }

        @Override
        protected String doInBackground(String... params) {
           for (int i=0;i<list.size();i++){
               Modal_displayer_list mod=list.get(i);
               optionlist=new ArrayList<String>();
               // Each record becomes eight fields joined by commas, in this fixed order:
               // activity_id, activity_type, time, start, end, value, drop-down id and yes/no
               // status. For example, the fields 7, 1, 30, 09:00, 09:30, 5, 2, 1 become
               // "7,1,30,09:00,09:30,5,2,1".
               optionlist.add(mod.getActivity_id()+","+mod.activity_type+","+mod.getOne_act_type_time()+","+mod.getStart_time()+","+mod.getEnd_time()+","+mod.getValue_box()+","+mod.getDrop_down_id()+","+mod.getYes_no_status());
               main_list.add(optionlist);
           }
            // List.toString wraps each one-element list in brackets and separates them with ", ",
            // so two records give "[[7,1,...], [8,2,...]]".
            return String.valueOf(main_list);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String api="http://activity-api.example/School_App/API/POST_Activity.php?studentID="+prefs.get_StudentID()+"&classID="+prefs.class_id()+"&activityAR="+s;
            // Removes every space and line break from the whole address, which turns "], [" into
            // "],[" and also strips spaces inside any field value.
            String final_api=api.replace(" ","").replace("\n","");
            new PostActivityRecords().execute(final_api);
        }
    }

    private class PostActivityRecords extends AsyncTask<String,String,String>{
        JSONArray json_array;
        String result;
        int status=0;
        ProgressDialog dialog=new ProgressDialog(Display_Data_db.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Checked once before connecting; cancelling after this point does not stop the
            // request.
            if(!isCancelled()){
                try {
                    URL url=new URL(params[0]);
                    HttpURLConnection con=(HttpURLConnection)url.openConnection();
                    con.setDoOutput(false);
                    con.setRequestMethod("GET");
                    // Connecting and reading may each wait up to 50000 ms, which is 50 seconds,
                    // before failing.
                    con.setConnectTimeout(50000);
                    con.setReadTimeout(50000);
                    int stat=con.getResponseCode();
                    if(stat==HttpURLConnection.HTTP_OK){
                        InputStream in=new BufferedInputStream(con.getInputStream());
                        BufferedReader reader=new BufferedReader(new InputStreamReader(in));
                        StringBuilder builder=new StringBuilder();
                        String line;
                        while((line=reader.readLine())!=null){
                            builder.append(line).append("\n");
                        }
                        json_array=new JSONArray(builder.toString());
                        for (int i=0;i<json_array.length();i++){
                            JSONObject obj=json_array.getJSONObject(i);
                            // status keeps the Status of the last object in the reply; with an
                            // empty array it stays 0.
                            status=obj.getInt("Status");
                        }
                        reader.close();
                        result=builder.toString();
                        in.close();
                        con.disconnect();
                    }
                } catch (SocketTimeoutException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A timeout or any other failure leaves status at 0, which onPostExecute reports as an
            // API error; result is not used there.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Only status 1 counts as success; a 0 from a failed request, a parse error or the
            // server itself leads to the error toast.
            if(status==1){
            // the stored answers are cleared only once the server has taken them
            Dbadopter db=new Dbadopter(Display_Data_db.this);
            db.open();
            // Dropping and recreating the table empties watch_history while keeping its schema, so
            // the next visit starts with no stored answers.
            db.drop_table();
            db.create_tbl();
            db.close();
            Toast.makeText(Display_Data_db.this,"Record Is Submitted",Toast.LENGTH_SHORT).show();
            // The screen closes only after success; on error it stays open so the button can be
            // tapped again.
            finish();
            }
            else{
                Toast.makeText(Display_Data_db.this, "Error In API !...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
