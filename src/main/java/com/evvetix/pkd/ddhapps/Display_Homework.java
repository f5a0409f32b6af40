/*
 * Shows one homework diary entry: a header with the class, section and date taken from Intent
 * extras, and below it a list of subject and task pairs downloaded as JSON from the "url" extra.
 * onCreate fills the header and starts a background task. That task runs the HTTP GET and parses
 * rows into the activity's two parallel lists off the main thread. onPostExecute then dismisses
 * the progress dialog and binds the adapter to those same list objects, so the list stays empty
 * until the download finishes.
 */
package com.evvetix.pkd.ddhapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Display_Homework extends AppCompatActivity {
    ListView lv;
    String get_class,get_section,get_date;
    ArrayList<String> subject_list = new ArrayList<String>();
    ArrayList<String> task_list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display__homework);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        lv = (ListView) findViewById(R.id.list);
        String from_url = getIntent().getExtras().getString("url");

        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.diary_header, lv, false);
        // The header is added with selectable set to false so taps on it are ignored. It is
        // attached here, before onPostExecute sets the adapter, which older ListView versions
        // require.
        lv.addHeaderView(headerView, null, false);

        FontTextView cl = (FontTextView) headerView.findViewById(R.id.cls);
        FontTextView secs = (FontTextView) headerView.findViewById(R.id.sec);
        FontTextView dt = (FontTextView) headerView.findViewById(R.id.dts);
        setTitle("Detail");
        get_class = getIntent().getExtras().getString("get_class");
        // The section is read under the key "get_secction", so the sender must use exactly that
        // key.
        get_section = getIntent().getExtras().getString("get_secction");
        get_date = getIntent().getExtras().getString("get_date");
        cl.setText(get_class);
        secs.setText(get_section);
        dt.setText(get_date);
        // Only the URL is passed to the task; it writes its results straight into this activity's
        // subject_list and task_list.
        new Get_Result().execute(from_url);
    }


    /**
     * Fetches a JSON array of {Subject, Subject_Task} objects and fills subject_list and task_list.
     * Both lists grow in step, so index i of one matches index i of the other.
     */
    private class Get_Result extends AsyncTask<String, String, String> {
        String result = null;
        /**
         * The dialog is created along with the task object, so it exists before onPreExecute shows
         * it.
         */
        ProgressDialog dialog = new ProgressDialog(Display_Homework.this);
        JSONArray pages = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait....");
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(false);
                con.setRequestMethod("GET");
                // For any response other than 200, nothing is added and null is returned.
                int status = con.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(con.getInputStream());
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Lines are rejoined with newlines, which JSON parsing treats as
                        // whitespace.
                        sb.append(line).append("\n");
                    }
                    // The body must be a top-level JSON array of objects with both string keys.
                    // For example, [{"Subject":"Math","Subject_Task":"Page 12"}] adds one entry to
                    // each list, while an object or malformed text throws JSONException, which is
                    // caught below.
                    JSONArray array = new JSONArray(sb.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        subject_list.add(obj.getString("Subject"));
                        task_list.add(obj.getString("Subject_Task"));
                    }

                    reader.close();
                    in.close();
                    // result holds the raw body only after a successful read. onPostExecute does
                    // not use it and builds the list from the two fields instead.
                    result = sb.toString();
                    con.disconnect();
                }
            }  catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On any caught exception, result stays null, and the lists keep whatever rows were
            // added before the failure.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Runs on the main thread after doInBackground, so the lists are complete when they
            // reach the adapter. An empty or failed load shows an empty list under the header.
            Custom_adpt custom_adpt = new Custom_adpt(Display_Homework.this,subject_list, task_list);
            lv.setAdapter(custom_adpt);


        }
    }

    /**
     * Adapter over the two parallel lists. It holds the list objects it was given rather than its
     * own copies.
     */
    private class Custom_adpt extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        ArrayList<String> subject_list = new ArrayList<String>();
        ArrayList<String> task_list = new ArrayList<String>();

        public Custom_adpt(Display_Homework display_homework, ArrayList<String> subject_list, ArrayList<String> task_list) {
            this.subject_list = subject_list;
            this.task_list = task_list;
            this.ctx = display_homework;

            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // The count follows task_list; if subject_list ends up shorter, getView would index
            // past its end.
            return task_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, and position indexes both
            // lists directly.
            final View row = inflater.inflate(R.layout.diary_cut_list, null);
            FontTextView subject = (FontTextView) row.findViewById(R.id.subjet);
            FontTextView task = (FontTextView) row.findViewById(R.id.task);
            subject.setText(subject_list.get(position));
            task.setText(task_list.get(position));
            return row;
        }
    }

}
