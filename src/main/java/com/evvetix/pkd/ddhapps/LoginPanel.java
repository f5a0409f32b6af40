/*
 * Goes straight to Profile_Displayer when Prefs already hold a student id. Otherwise the button
 * checks both fields and runs a background GET to the login endpoint. When the answer is a
 * non-empty JSON array, its first object is cached in Prefs on the background thread, and only
 * then does onPostExecute open the profile and finish. Every other outcome shows the same
 * invalid-credentials toast.
 */
package com.evvetix.pkd.ddhapps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Student sign in: the server's answer is cached in Prefs and the profile is opened.
 */
public class LoginPanel extends AppCompatActivity {
    EditText user_id, password;
    Button login;
    Prefs prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_panel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = new Prefs(this);
        // a student already signed in goes straight on to the profile
        if (prefs.get_StudentID().length() > 0) {
            Intent next = new Intent(LoginPanel.this, Profile_Displayer.class);
            startActivity(next);
            finish();
        }
        // These views are wired even when the redirect above has called finish(), because finish()
        // does not stop onCreate.
        user_id = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths are checked without trimming, so a field holding only spaces passes.
                if (user_id.getText().toString().length() < 1 || password.getText().toString().length() < 1) {
                    Toast.makeText(LoginPanel.this, "Please enter user id and password", Toast.LENGTH_SHORT).show();
                } else {
                    // Uri.encode escapes each field for the query string; for example, a password
                    // a&b is sent as a%26b.
                    new Login().execute("http://school-api.example/BDS_App/API/Login.php?UserID="
                            + Uri.encode(user_id.getText().toString()) + "&Password=" + Uri.encode(password.getText().toString()));
                }
            }
        });
    }

    private class Login extends AsyncTask<String, String, String> {
        ProgressDialog dialog = new ProgressDialog(LoginPanel.this);
        /**
         * Stays null unless the server answered 200 with at least one object and every field was
         * read; onPostExecute treats null as a refusal.
         */
        String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait....");
            // Cancelling the dialog only closes it; the task keeps running, and its onPostExecute
            // still acts on the result.
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(con.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    // an empty array means the user id or password was refused
                    JSONArray array = new JSONArray(sb.toString());
                    if (array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        // All ten getString calls run before insert_data, so a missing key throws
                        // JSONException and nothing is written to Prefs.
                        prefs.insert_data(obj.getString("UserID"), obj.getString("StudentID"), obj.getString("Admno"),
                                obj.getString("Student"), obj.getString("Class"), obj.getString("Section"),
                                obj.getString("Father"), obj.getString("Mother"), obj.getString("Status"), obj.getString("Image"));
                        // Set after the cache write, so a non-null result guarantees that Prefs
                        // hold the new student.
                        result = sb.toString();
                    }
                    reader.close();
                    in.close();
                    con.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // A refused login, a non-200 reply, a network failure and a parse failure all reach
            // the else branch with the same message.
            if (s != null) {
                Intent next = new Intent(LoginPanel.this, Profile_Displayer.class);
                startActivity(next);
                // finish() keeps the sign-in screen out of the back stack once the student is
                // signed in.
                finish();
            } else {
                Toast.makeText(LoginPanel.this, "Invalid user id or password", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
