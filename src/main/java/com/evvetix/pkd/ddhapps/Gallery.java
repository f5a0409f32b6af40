/*
 * Fetches the gallery category list as a JSON array in a background task and fills three parallel
 * lists with each entry's ID, Title and Image. Only after that does it set a grid adapter that
 * reads those lists. A progress dialog covers the fetch. Each grid cell shows the title and a
 * Picasso-loaded cover, and a tap starts Cat_Display_Gallery_MainActivity with that category's id
 * and title.
 */
package com.evvetix.pkd.ddhapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import effects.dhand.Api;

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

/**
 * Gallery categories from the server, shown as a grid of cover and title; a tap opens that
 * category's images.
 */
public class Gallery extends AppCompatActivity {
    GridView grid;
    Api api;
    /**
     * The three lists are index-aligned per JSON entry; they are written in doInBackground and
     * read by CatGrid only once onPostExecute has set it as the adapter.
     */
    ArrayList<String> id_list = new ArrayList<String>();
    ArrayList<String> ttl_list = new ArrayList<String>();
    ArrayList<String> url_list = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat__display__gallery__main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        grid = (GridView) findViewById(R.id.grids);
        api = new Api();
        new GalleryApi().execute(api.Gallery_Api());
    }

    private class GalleryApi extends AsyncTask<String, String, String> {
        String result;
        /**
         * Built with the task, so it is shown in onPreExecute and dismissed in onPostExecute
         * whatever the outcome.
         */
        ProgressDialog pro = new ProgressDialog(Gallery.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pro.setMessage("Please wait..");
            pro.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection url_con = (HttpURLConnection) url.openConnection();
                url_con.setRequestMethod("GET");
                // Any status other than 200 leaves result null, so no adapter is set and the grid
                // stays empty.
                if (url_con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(url_con.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line).append("\n");
                    }
                    // A parse failure jumps to the JSONException catch before result is set;
                    // entries added before the failure stay in the lists but are never shown,
                    // because no adapter is set.
                    JSONArray jArray = new JSONArray(builder.toString());
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        id_list.add(jObject.getString("ID"));
                        ttl_list.add(jObject.getString("Title"));
                        url_list.add(jObject.getString("Image"));
                    }
                    reader.close();
                    in.close();
                    result = builder.toString();
                    url_con.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null unless the body was read and fully parsed; onPostExecute uses it only as a
            // success flag.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            // For example, a 500 reply or malformed JSON leaves s null, so only the dialog is
            // dismissed.
            if (s != null) {
                grid.setAdapter(new CatGrid(Gallery.this));
            }
        }
    }

    /**
     * Adapter over the three parallel lists; a position serves as both the item and its id.
     */
    private class CatGrid extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        public CatGrid(Gallery ctx) {
            this.ctx = ctx;
            inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return id_list.size();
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
            // A new row is inflated on every call, and each row gets its own click listener, so a
            // row built with a null convertView is clickable by itself.
            View view = inflater.inflate(R.layout.gallery_cust_grid, null);
            TextView title = (TextView) view.findViewById(R.id.textView2);
            ImageView image = (ImageView) view.findViewById(R.id.imageView7);
            title.setText(ttl_list.get(position));
            // Shows the loadings drawable while the cover downloads, and gallery_icon if the
            // download fails.
            Picasso.with(ctx).load(url_list.get(position)).placeholder(R.drawable.loadings).error(R.drawable.gallery_icon).into(image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final so the listener keeps this row's index; the id and title
                    // are read from the lists at tap time.
                    Intent cat = new Intent(ctx, Cat_Display_Gallery_MainActivity.class);
                    cat.putExtra("id", id_list.get(position));
                    cat.putExtra("ttl", ttl_list.get(position));
                    ctx.startActivity(cat);
                }
            });
            return view;
        }
    }
}
