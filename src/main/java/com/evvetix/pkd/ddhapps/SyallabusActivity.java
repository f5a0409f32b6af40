/*
 * Fetches a JSON list of class names and PDF paths on a background task, fills a spinner with the
 * class names, and shows the selected class's PDF in a WebView through the Google Docs viewer.
 * doInBackground fills two parallel lists, which onPostExecute reads after the fetch ends. The
 * spinner listener then looks up pdf_list by spinner position. Each selection also rebinds the
 * floating button, which starts hidden, so that it downloads that class's PDF with
 * DownloadManager.
 */
package com.evvetix.pkd.ddhapps;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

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

public class SyallabusActivity extends AppCompatActivity {

    Spinner spin;
    WebView webs;
    FloatingActionButton fab;
    Apis api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syallabus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        spin=(Spinner) findViewById(R.id.spin);
        webs=(WebView) findViewById(R.id.webs);
        api = new Apis();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // The URL string from api.Sylabus() becomes params[0] of the task, which runs once per
        // onCreate.
        new Syallabusget().execute(api.Sylabus());
    }
    private class Syallabusget extends AsyncTask<String,String,String>{

        ProgressDialog dialog = new ProgressDialog(SyallabusActivity.this);
        String result = null;
        JSONArray pages = null;


        /**
         * Parallel lists: entry i of each comes from the same JSON object, so spinner position i
         * maps to pdf_list.get(i). They are filled on the background thread and read only after it
         * ends, in onPostExecute and the listener.
         */
        ArrayList<String> pdf_list = new ArrayList();
        ArrayList<String> class_list = new ArrayList<>();
        String pdf_path;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait....");
            // Cancelable, so back dismisses the dialog while the task keeps running.
            dialog.setCancelable(true);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {


            try {
                final URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setRequestMethod("GET");
                // getResponseCode sends the request. Any status but 200 skips the read, which
                // leaves result null and both lists empty.
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder jsonString = new StringBuilder();
                    String line;
                    while((line=reader.readLine())!=null){
                        // readLine drops line endings, so each line gets a newline back; the JSON
                        // parser ignores it.
                        jsonString.append(line).append("\n");
                    }
                    // The body must be a top-level array of objects with Class and Path keys. A
                    // missing key throws JSONException partway through the loop. For example, with
                    // three objects where the third lacks Path, both lists hold two entries but
                    // result stays null, so nothing is shown.
                    JSONArray jsonArray = new JSONArray(jsonString.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String class_str = jsonObject.getString("Class");
                        pdf_path=jsonObject.getString("Path");
                        class_list.add(class_str);
                        pdf_list.add(pdf_path);

                    }
                    reader.close();
                    // result is set only after the whole loop succeeds, so any caught exception
                    // returns null.
                    result = jsonString.toString();
                    in.close();
                    httpURLConnection.disconnect();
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
            // On null or an empty list, the progress dialog is dismissed and the screen stays empty,
            // with no error shown: no class is selected, so no page would dismiss the second dialog.
            if (s != null && !class_list.isEmpty()) {
                // Indeterminate dialog shown at once. onPageStarted shows it again for each page,
                // and onPageFinished dismisses it.
                final ProgressDialog pd = ProgressDialog.show(SyallabusActivity.this, "", "Please wait...", true);
                webs.getSettings().setJavaScriptEnabled(true);
                webs.getSettings().setLoadWithOverviewMode(true);
                webs.getSettings().setUseWideViewPort(true);
                webs.getSettings().setBuiltInZoomControls(true);
                // Setting a WebViewClient keeps link navigation inside this WebView instead of
                // handing it to a browser.
                webs.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        pd.show();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    }

                    @Override
                    public void onPageFinished(WebView view, final String url)

                    {
                        pd.dismiss();
                        webs.getUrl();
                    }
                });
                final ArrayAdapter class_adp = new ArrayAdapter(SyallabusActivity.this, android.R.layout.simple_list_item_1, class_list);
                spin.setAdapter(class_adp);
                // Spinner reports its initial selection, position 0, after the adapter is set, so
                // the first class's PDF loads without any user action.
                spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The stored Path is appended unencoded after the viewer address, so each
                        // Path must be a full URL the viewer can fetch.
                        String file_url = "https://docs.google.com/viewer?url=" + pdf_list.get(position);
                        webs.loadUrl(file_url);
                        final String pdf_url=pdf_list.get(position);
                        // The listener is replaced on every selection, so a tap downloads the PDF
                        // of the currently selected class.
                        fab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // DownloadManager.Request accepts only http or https URIs and
                                // throws IllegalArgumentException for any other scheme.
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdf_url));
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // Every download is saved under the same file name, download, in
                                // the public Downloads directory, whichever class is chosen.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "download");
                                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                // enqueue hands the job to the system service, which shows a
                                // notification while it runs and after it completes. The returned
                                // id is not kept.
                                dm.enqueue(request);
                            }
                        });

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        }

    }
}
