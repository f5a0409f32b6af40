/*
 * Downloads a JSON array of form entries from the URL that form_api returns, then displays the
 * file at the last entry's Path. The request runs off the UI thread in Admissionget. Only when the
 * whole array parsed does onPostExecute set up the WebView and load the file through the Google
 * Docs viewer. A second progress dialog follows page loading through the WebViewClient callbacks.
 */
package com.evvetix.pkd.ddhapps;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

public class AdmissionActivity extends AppCompatActivity {

    WebView webs;

    Apis api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webs = (WebView) findViewById(R.id.webs);

        webs.getSettings().setJavaScriptEnabled(true);

        api =new Apis();
        // The download starts during creation, after api is set, because form_api reads it.
        new Admissionget().execute(form_api());
    }

    // the list whose last PDF is shown; DateSheet gives its own
    String form_api() {
        return api.Admission();
    }


    private class  Admissionget extends AsyncTask<String,String,String>{

        ProgressDialog dialog =new ProgressDialog(AdmissionActivity.this);

        String result =null;

        JSONArray pages = null;

        /**
         * Overwritten on each element, so it ends as the last entry's Path. It stays null when the
         * array is empty.
         */
        String pdf_path;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage("Please wait....");
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                URL url = new URL(strings[0]);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setDoOutput(false);
                connection.setRequestMethod("GET");

                // Any status other than 200 leaves result null. The progress dialog is then
                // dismissed and nothing is loaded.
                if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    InputStream input = new BufferedInputStream(connection.getInputStream());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));

                    StringBuilder builder = new StringBuilder();

                    String line = null;

                    while ((line =reader.readLine()) != null){
                        builder.append(line);
                        builder.append("\n");
                    }

                    JSONArray array = new JSONArray(builder.toString());

                    // the last entry's path is the one shown
                    for(int i=0; i< array.length(); i++)
                    {
                        // Each element must be an object with Title and Path. A missing key throws
                        // JSONException, and result stays null.
                        JSONObject obj = (JSONObject) array.get(i);
                        obj.getString("Title");
                        pdf_path = obj.getString("Path");




                    }

                    reader.close();

                    input.close();

                    // Set only after every element parsed, which makes a non-null result the
                    // signal that pdf_path is ready.
                    result =builder.toString();
                    connection.disconnect();
                }
                  }catch (MalformedURLException e){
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



            // On null the WebView is left empty and no message is shown.
            if(s != null){

                // An indeterminate dialog that is shown again at each page start and dismissed
                // when the page finishes.
                final ProgressDialog pd =ProgressDialog.show(AdmissionActivity.this,"","Please wait...",true);

                webs.getSettings().setJavaScriptEnabled(true);

                webs.getSettings().setLoadWithOverviewMode(true);

                webs.getSettings().setUseWideViewPort(true);

                webs.getSettings().setBuiltInZoomControls(true);

                webs.setWebViewClient(new WebViewClient(){

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        pd.show();

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        pd.dismiss();
                        webs.getUrl();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    }

                });

                // show the PDF through the Google Docs viewer
                String url2 = "https://docs.google.com/viewer?url="+Uri.encode(pdf_path);

                // Uri.encode escapes the path so it fits as the viewer's url query value.
                webs.loadUrl(url2);
            }
        }
    }


}
