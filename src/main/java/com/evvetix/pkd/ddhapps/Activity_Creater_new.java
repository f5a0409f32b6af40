/*
 * Loads the signed-in student's activities from the server into a list, collects one answer per
 * activity through a pop-up dialog, and stores each answer as a row in the local table behind
 * Dbadopter. The GetActivityRecords task first empties that table on the UI thread, then downloads
 * and parses a JSON array in the background, appending models to the shared list that the adapter
 * later reads directly. Each row's button opens one of four dialogs picked by the activity's type
 * code. A valid answer is inserted into the table, and its activity is removed from the list. The
 * bottom submit button leads to Display_Data_db only once the table holds a row. The fields
 * chkstatus, unit_id and unit_name are written by dialog listeners and read when that dialog's
 * answer is submitted.
 */
package com.evvetix.pkd.ddhapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Lists the student's activities and stores the answer given for each one
public class Activity_Creater_new extends AppCompatActivity {


    ListView lv;
    /**
     * Answer state of the yes/no dialog: 0 means nothing chosen, 1 means yes, 2 means no. The
     * number is stored as its string form.
     */
    int chkstatus=0;
    Button submit;


    /**
     * One list is shared by three users. The download task appends to it, the adapter holds this
     * same reference, and each dialog removes the entry it answered.
     */
    List<Modal_Activity_list>  list = new ArrayList<Modal_Activity_list>();

    /**
     * Created only in onPostExecute after a successful download, so it stays null until then.
     */
    Listviewadapter adpts;

    Prefs prefs;

    /**
     * Holds the classID of the last parsed record, because each record overwrites it. It is saved
     * to Prefs once the download succeeds.
     */
    String get_class_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__creater_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        lv = (ListView) findViewById(R.id.list);

        submit =(Button) findViewById(R.id.submit);

        prefs = new Prefs(Activity_Creater_new.this);

        // The activity can move on only if the answer table already holds at least one row.
        // Finishing here means the back button does not return to this list.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dbadopter db = new Dbadopter(Activity_Creater_new.this);
                db.open();

                // Only the row count of this cursor is used.
                Cursor c = db.getrecord();

                if(c.getCount()> 0){

                    Intent i = new Intent(Activity_Creater_new.this,Display_Data_db.class);
                    startActivity(i);

                    finish();


                }else {
                    Toast.makeText(Activity_Creater_new.this,"Please give at least one answer",Toast.LENGTH_SHORT).show();
                }


                // Runs on both branches, so the cursor and database are closed whether or not the
                // user moved on.
                c.close();
                db.close();
            }
        });


        // The student ID from Prefs is the query value. GetActivityRecords calls drop_table and
        // create_tbl before the request, so answers stored on an earlier visit are gone once this
        // starts.
        new GetActivityRecords().execute("http://school-api.example/BDS_App/API/GET_Activity.php?studentID=" +prefs.get_StudentID());
    }


 // display error alert when no data is avaliable
    private void  error_alert(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No data avaliable");
        builder.setTitle("Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        // Back and outside taps are ignored, so Ok is the only way out, and Ok also closes the
        // screen.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }


        });



        AlertDialog alert = builder.create();
        alert.show();

    }

    // dialog for activity type 1: asks for a single time
    private void Alert_displayer_one(final String get_activity_id, final String get_activity_ttl, final String get_activity_type, final int position_get){

        final LayoutInflater factory = LayoutInflater.from(this);

        // call the layout for alert box
        final View textEntryView = factory.inflate(R.layout.alert_dialog_activity_one, null);

        // create a new alert
        final AlertDialog answerDialog = new AlertDialog.Builder(this).create();

        // set the alert view with the layout
        answerDialog.setView(textEntryView);

        FontTextView names = (FontTextView) textEntryView.findViewById(R.id.activity_name);
        names.setText(get_activity_ttl);

        Button submit = (Button) textEntryView.findViewById(R.id.button3);
        final EditText activity_time =(EditText) textEntryView.findViewById(R.id.editText);


        // Tapping the field opens the time picker, which writes the chosen time into the field
        // once it is set.
        activity_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_time_alert(activity_time);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check time is entered or not
                if(activity_time.getText().toString().length() < 2){
                    Toast.makeText(Activity_Creater_new.this,"Please select time",Toast.LENGTH_SHORT).show();
                }else {

                    // Answers fill fixed slots of insert_data_list, with "0" in every unused one.
                    // Type 1 puts its time in the first answer slot, and the type code always goes
                    // last.
                    Dbadopter db = new Dbadopter(Activity_Creater_new.this);
                    db.open();
                    db.insert_data_list(get_activity_id,get_activity_ttl,activity_time.getText().toString(),"0","0","0","0","0","0",get_activity_type);

                    db.close();



                    // remove the answered activity from the list
                    list.remove(position_get);
                    // The ListView rebuilds its rows from the shrunken list. For example,
                    // answering row 2 of 5 leaves 4 rows, and the former row 3 is rebound as row
                    // 2.
                    adpts.notifyDataSetChanged();
                    answerDialog.dismiss();
                }
            }
        });







        answerDialog.show();
    }


    // dialog for activity type 2: asks for a start and an end time
    private void Alert_displayer_two(final String get_activity_id, final String get_activity_ttl, final String get_activity_type, final int position_get){
        final LayoutInflater factory = LayoutInflater.from(this);

        // call the layout for alert box
        final View textEntryView = factory.inflate(R.layout.second_activity, null);

        // create a new alert
        final AlertDialog answerDialog = new AlertDialog.Builder(this).create();

        // set the alert view with the layout
        answerDialog.setView(textEntryView);

        Button submit = (Button) textEntryView.findViewById(R.id.button3);

        FontTextView names = (FontTextView) textEntryView.findViewById(R.id.activity_name);
        names.setText(get_activity_ttl);

        // Start and end times each have their own field. Both open the same picker, and each
        // picker writes back into the field that opened it.
        final EditText activity_Start_time =(EditText) textEntryView.findViewById(R.id.editText);
        final EditText activity_end_time =(EditText) textEntryView.findViewById(R.id.end_time);


        activity_Start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_time_alert(activity_Start_time);
            }
        });

        activity_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_time_alert(activity_end_time);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check time is entered or not
                if(activity_Start_time.getText().toString().length() < 2){
                    Toast.makeText(Activity_Creater_new.this,"Please enter start time",Toast.LENGTH_SHORT).show();
                }else if (activity_end_time.getText().toString().length() < 2){
                    Toast.makeText(Activity_Creater_new.this,"Please enter end time",Toast.LENGTH_SHORT).show();
                }else {

                    Dbadopter db = new Dbadopter(Activity_Creater_new.this);
                    db.open();
                    // Type 2 leaves the first slot "0" and stores start and end in the second and
                    // third slots.
                    db.insert_data_list(get_activity_id,get_activity_ttl,"0",activity_Start_time.getText().toString(),activity_end_time.getText().toString(),"0","0","0","0",get_activity_type);

                    db.close();



                    // remove the answered activity from the list
                    list.remove(position_get);
                    adpts.notifyDataSetChanged();
                    answerDialog.dismiss();
                }
            }
        });







        answerDialog.show();
    }


    // dialog for activity type 3: asks for a value in hours or minutes
    private void Alert_displayer_three(final String get_activity_id, final String get_activity_ttl, final String get_activity_type, final int position_get){
        final LayoutInflater factory = LayoutInflater.from(this);

        // call the layout for alert box
        final View textEntryView = factory.inflate(R.layout.third_activity, null);



        // create a new alert
        final AlertDialog answerDialog = new AlertDialog.Builder(this).create();

        // set the alert view with the layout
        answerDialog.setView(textEntryView);

        final FontTextView names = (FontTextView) textEntryView.findViewById(R.id.activity_name);
        names.setText(get_activity_ttl);

        Button submit = (Button) textEntryView.findViewById(R.id.button3);
        final EditText activity_time =(EditText) textEntryView.findViewById(R.id.editText);

        final Spinner spin =(Spinner) textEntryView.findViewById(R.id.spin);

        // The two lists are parallel by position. Position 0 gives "HRS" with id "1", and position
        // 1 gives "MIN" with id "2".
        final ArrayList<String> name_list = new ArrayList<>();

        final ArrayList<String> id_list = new ArrayList<>();

        name_list.add("HRS");
        name_list.add("MIN");

         id_list.add("1");
        id_list.add("2");

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, name_list);
        spin.setAdapter(adapter);

        // The chosen unit is kept in activity fields rather than locals, so submit reads whatever
        // the spinner last reported.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               unit_id = id_list.get(position);
                unit_name = name_list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the activity title, not the value box, opens the time picker, and the picked
        // time is written into the value box.
        names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_time_alert(activity_time);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check a value is entered or not
                if(activity_time.getText().toString().length() < 1){
                    Toast.makeText(Activity_Creater_new.this,"Please enter value in box",Toast.LENGTH_SHORT).show();
                }else {

                    Dbadopter db = new Dbadopter(Activity_Creater_new.this);
                    db.open();
                    // Type 3 stores the value, unit name and unit id in the fourth to sixth slots.
                    db.insert_data_list(get_activity_id,get_activity_ttl,"0","0","0",activity_time.getText().toString(),unit_name,unit_id,"0",get_activity_type);

                    db.close();



                    // remove the answered activity from the list
                    list.remove(position_get);
                    adpts.notifyDataSetChanged();
                    answerDialog.dismiss();
                }
            }
        });







        answerDialog.show();
    }


    // dialog for activity type 4: yes / no answer
    private void Alert_displayer_four(final String get_activity_id, final String get_activity_ttl, final String get_activity_type, final int position_get){
        final LayoutInflater factory = LayoutInflater.from(this);

        // call the layout for alert box
        final View textEntryView = factory.inflate(R.layout.fourth_activity, null);

        // create a new alert
        final AlertDialog answerDialog = new AlertDialog.Builder(this).create();

        // set the alert view with the layout
        answerDialog.setView(textEntryView);

        FontTextView names = (FontTextView) textEntryView.findViewById(R.id.activity_name);
        names.setText(get_activity_ttl);

        // a new dialog starts with no option chosen
        chkstatus = 0;

        final CheckBox chk_yes =(CheckBox) textEntryView.findViewById(R.id.checkBox);
        final CheckBox chk_no =(CheckBox) textEntryView.findViewById(R.id.checkBox2);


        // The two boxes behave as a pair, so checking one unchecks the other.
        chk_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                if(b==true){

                    // uncheck the other box first, its listener changes chkstatus
                    chk_no.setChecked(false);
                    // This line runs after chk_no is unchecked. Trace: with "no" ticked, ticking
                    // "yes" fires chk_no's listener, which sets 0, and this line then sets 1.
                    chkstatus =1;

                }else {
                    chkstatus =0;
                }


            }
        });

        chk_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    // Mirror of the yes box. Unchecking yes fires its listener and sets 0 first,
                    // then this line stores 2.
                    chk_yes.setChecked(false);
                    chkstatus =2;
                }else {
                    // Unticking the only ticked box leaves nothing chosen, so submit is refused
                    // with a toast.
                    chkstatus =0;
                }
            }
        });

        Button submit = (Button) textEntryView.findViewById(R.id.button3);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(chkstatus == 0){
                    Toast.makeText(Activity_Creater_new.this,"Please select one  oprion",Toast.LENGTH_SHORT).show();
                }else {
                    Dbadopter db = new Dbadopter(Activity_Creater_new.this);
                    db.open();
                    // Only type 4 fills the ninth slot, with "1" for yes or "2" for no.
                    db.insert_data_list(get_activity_id,get_activity_ttl,"0","0","0","0","0","0",String.valueOf(chkstatus),get_activity_type);
                    db.close();



                    // remove the answered activity from the list
                    list.remove(position_get);
                    adpts.notifyDataSetChanged();
                    answerDialog.dismiss();
                }


            }
        });

        answerDialog.show();
    }



    /**
     * Adapter over the shared activity list. Each row shows the title and a button that opens the
     * dialog for that row's type.
     */
    private class  Listviewadapter extends BaseAdapter{

        List<Modal_Activity_list> list = new ArrayList<>();

        Activity ctx;

        LayoutInflater inflater;




        public Listviewadapter(Activity act, List<Modal_Activity_list>  models){

            // Keeps the caller's reference rather than a copy, so removals made by the dialogs
            // show up in getCount after notifyDataSetChanged.
            this.list= models;
            this.ctx = act;

            inflater =(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the model.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Every call inflates a fresh row and does not use the passed-in view.
            View vi = inflater.inflate(R.layout.activity_cust_list, null);

            TextView act_name = (TextView) vi.findViewById(R.id.textView);

            Button next = (Button) vi.findViewById(R.id.button);

            final  Modal_Activity_list mode = list.get(position);

            act_name.setText(mode.getActivityTL());

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Type codes "1" to "4" select a dialog, compared ignoring case. Any other
                    // code leaves the button doing nothing.
                    if(mode.getActivityTY().equalsIgnoreCase("1")){
                        Alert_displayer_one(mode.getActivityID(),mode.getActivityTL(),mode.getActivityTY(),position);
                    }else if(mode.getActivityTY().equalsIgnoreCase("2")){
                        Alert_displayer_two(mode.getActivityID(),mode.getActivityTL(),mode.getActivityTY(),position);
                    }else if (mode.getActivityTY().equalsIgnoreCase("3")) {
                        Alert_displayer_three(mode.getActivityID(), mode.getActivityTL(), mode.getActivityTY(), position);
                    }else if (mode.getActivityTY().equalsIgnoreCase("4")){
                        Alert_displayer_four(mode.getActivityID(), mode.getActivityTL(), mode.getActivityTY(), position);
                    }

                }
            });



            return vi;
        }
    }

    private class GetActivityRecords extends AsyncTask<String, String, String>{

        /**
         * Built together with the task, so it belongs to the activity instance that started it.
         */
        ProgressDialog dialog = new ProgressDialog(Activity_Creater_new.this);

        String result;



        /**
         * Holds only the last record's srID. Each record's value is converted to a string for its
         * own model.
         */
        int srID = 0;
        JSONArray json_array;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();

            // Runs on the UI thread before the request, so the answer table is rebuilt empty
            // before any dialog can insert into it.
            Dbadopter db = new Dbadopter(Activity_Creater_new.this);
            db.open();

            db.drop_table();
            db.create_tbl();

            db.close();
        }

        @Override
        protected String doInBackground(String... params) {


           if(isCancelled() == false){

               try
               {

                   URL url = new URL(params[0]);

                   HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                   urlConnection.setDoOutput(false);

                   urlConnection.setRequestMethod("GET");


                   // Connect and read each wait up to 50000 ms, which is 50 seconds.
                   urlConnection.setConnectTimeout(50000);
                   urlConnection.setReadTimeout(50000);

                   // Any status other than 200 skips parsing and leaves result null, which makes
                   // onPostExecute show the error alert.
                   if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                       //receive response as inputStream
                       InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                       //convert inputstream to string
                       BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                       StringBuilder build = new StringBuilder();

                       String line = null;
                       while ((line = reader.readLine()) != null) {
                           build.append(line);
                           build.append("\n");
                       }

                       // The body must be a top-level JSON array. A non-array body throws
                       // JSONException, so result stays null.
                       json_array = new JSONArray(build.toString());

                       for (int i = 0; i < json_array.length(); i++) {
                           JSONObject object = json_array.getJSONObject(i);

                           // Each element needs all six keys. A missing key throws partway, after
                           // earlier elements were already added to the list, and result still
                           // stays null.
                           srID = object.getInt("srID");
                           String activity_id = object.getString("activityID");
                           String activity_ttl = object.getString("activityTL");
                           String activity_type = object.getString("activityTY");
                           String class_id = object.getString("classID");
                           String student_id = object.getString("studentID");

                           get_class_id = class_id;

                           Modal_Activity_list md = new Modal_Activity_list(String.valueOf(srID), activity_id, activity_ttl, activity_type, class_id, student_id);

                           // Appended before any adapter exists, and the adapter is attached only
                           // in onPostExecute.
                           list.add(md);


                       }

                       reader.close();

                       //Close the inputstream
                       inputStream.close();

                       // Set only after the whole array parsed. A body of "[]" therefore yields a
                       // non-null result and an empty list.
                       result = build.toString();

                       urlConnection.disconnect();
                   }



               }catch (SocketTimeoutException e)
               {


               }catch (IOException e)
               {
                   // Like the timeout branch, the failure is only logged and result is left null.
                   e.printStackTrace();
               } catch (JSONException e) {
                   e.printStackTrace();
               }


           }






            // Null means the request failed, the status was not 200, or parsing threw.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dialog.dismiss();

            // A non-null result shows the list even when it is empty, such as for "[]". Only null
            // brings up the error alert.
            if(s != null){
                prefs.Insert_class_id(get_class_id);
                // Built over the list filled in doInBackground, then attached so the rows appear.
                adpts = new Listviewadapter(Activity_Creater_new.this,list);
                lv.setAdapter(adpts);
            }else {
                error_alert();
            }

        }
    }

    /**
     * Opens a 12-hour time picker preset to the current time of day. The chosen time is formatted
     * and written into the given field when the user sets it.
     */
    public String get_time_alert(final EditText times_get){

        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // 12-hour picker; the chosen time is written as "hh:mm aa"
        TimePickerDialog dialog=new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Minutes are not zero-padded, so 14 and 5 give "14:5". Parsing with "HH:mm" still
                // accepts this.
                String s1=hourOfDay+":"+minute;

                SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm");
                Date date = null;
                try {
                    date = inFormat.parse(s1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reformats to 12-hour time with a marker. For example, 14:05 becomes "02:05 PM"
                // in an English locale.
                SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm aa");
                String goal = outFormat.format(date);
                times_get.setText("");
                times_get.setText(goal);

            }
        },hour,minute,false);
        dialog.setTitle("Select Time");
        dialog.show();

        // The picked time arrives later in onTimeSet, so this returns the field's text as it was
        // when the picker opened. The callers here ignore the return value.
        return times_get.getText().toString();
    }

    /**
     * Set by the spinner in the type-3 dialog and read when that dialog's answer is submitted.
     */
    String unit_id;
    String unit_name;




}
