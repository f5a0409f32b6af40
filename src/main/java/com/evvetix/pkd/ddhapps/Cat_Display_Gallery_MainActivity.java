/*
 * Shows a grid of images for one gallery category. onCreate reads the "ttl" and "id" extras from
 * the launching intent. It sets the title from "ttl" and passes "id" to Api.Gallery_Cat_Api, whose
 * returned string GalleryApi opens as a URL in the background. GalleryApi parses the JSON array
 * reply into three parallel lists held by the activity. Back on the main thread, it hands those
 * lists to CustGrid as the grid's adapter, and tapping a cell opens Display_Gallery_MainActivity
 * with the tapped position and the name list.
 */
package com.evvetix.pkd.ddhapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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
import effects.dhand.RevealEffects;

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

public class Cat_Display_Gallery_MainActivity extends AppCompatActivity {
GridView grid;
Api api;
/**
 * Parallel lists: entry i of each comes from the same JSON object, so they are appended together
 * and stay the same length, and CustGrid reads them by the same position.
 */
ArrayList<String>url_list=new ArrayList<String>();
    ArrayList<String>name_list=new ArrayList<String>();
    ArrayList<String>id_list=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat__display__gallery__main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        grid=(GridView)findViewById(R.id.grids);
        api=new Api();
        // Both extras are expected here; if the intent carries no extras at all, getExtras()
        // returns null and this line throws before the task starts.
        setTitle(getIntent().getExtras().getString("ttl"));
        new GalleryApi().execute(api.Gallery_Cat_Api(getIntent().getExtras().getString("id")));
    }

    private class GalleryApi extends AsyncTask<String,String,String>{
        JSONArray jArray;
        String result;
        /**
         * Built when the task object is created in onCreate, so it belongs to this activity;
         * onPreExecute shows it on the main thread.
         */
        ProgressDialog pro=new ProgressDialog(Cat_Display_Gallery_MainActivity.this);
        Snackbar snackbar;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pro.setMessage("Please wait..");
            pro.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
              URL url=new URL(params[0]);
                HttpURLConnection url_con=(HttpURLConnection)url.openConnection();
                url_con.setDoOutput(false);
                url_con.setRequestMethod("GET");
                int status=url_con.getResponseCode();
                // Only a 200 reply is read; any other status leaves result null, so onPostExecute
                // just dismisses the dialog and shows nothing.
                if(status==HttpURLConnection.HTTP_OK){
                    InputStream in=new BufferedInputStream(url_con.getInputStream());
                    BufferedReader reader=new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder=new StringBuilder();
                    String line;
                    while((line=reader.readLine())!=null){
                        builder.append(line).append("\n");
                    }
                    // The body must be a JSON array of objects; a JSONException here or in the
                    // loop skips the assignment of result below, so the task returns null even if
                    // some entries were already added to the lists.
                    jArray=new JSONArray(builder.toString());
                    for(int i=0;i<jArray.length();i++){
                        JSONObject jObject=(JSONObject)jArray.get(i);
                        // id_list and name_list both take the BG_Image field, while url_list takes
                        // SM_Image, which is the address the grid loads.
                        String image_id=jObject.getString("BG_Image");
                        String image_url=jObject.getString("SM_Image");
                        String image_name=jObject.getString("BG_Image");
                        id_list.add(image_id);
                        url_list.add(image_url);
                        name_list.add(image_name);
                    }
                    reader.close();
                    result=builder.toString();
                    in.close();
                    url_con.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null after any caught exception or a non-200 status; otherwise the raw body text,
            // which onPostExecute only tests against null.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            // The lists were filled on the background thread; AsyncTask runs onPostExecute after
            // doInBackground returns, so they are complete when the adapter is built.
            if(s!=null){
                CustGrid ad=new CustGrid(Cat_Display_Gallery_MainActivity.this,url_list,name_list,id_list);
                grid.setAdapter(ad);
                // The reveal animation runs only on API 21 and above; older devices get the grid
                // without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    new RevealEffects().Layout_Animations(Cat_Display_Gallery_MainActivity.this, grid, 2, 2);
                }
            }
        }
    }

    private class CustGrid  extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * These initial lists are discarded: the constructor points the fields at the activity's
         * own lists, so adapter and activity share the same objects.
         */
        ArrayList<String>url_list=new ArrayList<String>();
        ArrayList<String>name_list=new ArrayList<String>();
        ArrayList<String>id_list=new ArrayList<String>();
        Context ctx;
        public CustGrid(Cat_Display_Gallery_MainActivity ctx,ArrayList<String> url_list,ArrayList<String> name_list,ArrayList<String> id_list){
            this.url_list=url_list;
            this.name_list=name_list;
            this.id_list=id_list;
            this.ctx=ctx;
            inflater=(LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return url_list.size();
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
            // A new cell is inflated on every call and convertView is ignored, so scrolling
            // rebuilds each cell that comes into view.
            final View view=inflater.inflate(R.layout.gallery_cust_grid,null);
            TextView title=(TextView)view.findViewById(R.id.textView2);
            ImageView image=(ImageView)view.findViewById(R.id.imageView7);
            // The caption is filled in but kept invisible, so it still takes up its space in the
            // cell.
            title.setVisibility(View.INVISIBLE);
            // The font is loaded from assets again for each cell built.
            Typeface fon=Typeface.createFromAsset(getAssets(),"fonts/raleway.ttf");

            title.setText(name_list.get(position));
            title.setTypeface(fon);
            // Picasso loads the SM_Image address asynchronously, showing the loadings drawable
            // meanwhile and about_icon if the load fails.
            Picasso.with(ctx).load(url_list.get(position)).placeholder(R.drawable.loadings).error(R.drawable.about_icon).into(image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int_image=new Intent(ctx,Display_Gallery_MainActivity.class );
                    // position is the final parameter captured by this listener, so each cell
                    // opens the viewer at its own index into the passed name list.
                    int_image.putExtra("pos",position);
                    int_image.putStringArrayListExtra("list",name_list);
                    ctx.startActivity(int_image);
                }
            });
            return view;
        }
    }
}
