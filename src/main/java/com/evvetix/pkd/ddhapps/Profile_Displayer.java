/*
 * Shows the stored student profile: a list header with the student's name and a circular photo,
 * then six label and value rows read from Prefs. The labels and values are kept in two lists
 * filled in matching order, and an inner adapter pairs them by index. The floating button opens
 * Activity_Creater_new. The action_settings menu item clears all stored preferences and returns to
 * FirstActivity.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Profile_Displayer extends AppCompatActivity {

    ListView lv;
    Prefs prefs;
    /**
     * key_list and value_list are parallel: index i holds one row's label and its value, so both
     * must be filled in the same order and kept the same length.
     */
    ArrayList<String> key_list = new ArrayList<>();
    ArrayList<String> value_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__displayer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Profile");
        prefs = new Prefs(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(Profile_Displayer.this,Activity_Creater_new.class);
                startActivity(next);
            }
        });

        lv = (ListView) findViewById(R.id.list);
        View header = getLayoutInflater().inflate(R.layout.profile_header,lv,false);
        // The header is added as not selectable and sits above the adapter's rows. ListView
        // offsets positions itself, so adapter indices still start at the first data row.
        lv.addHeaderView(header,null,false);
        FontTextView name = header.findViewById(R.id.name_header);

        name.setText(prefs.get_Student());
        ImageView im=header.findViewById(R.id.imageView8);
        String img_url = prefs.get_img_url();
        // Picasso refuses an empty path; an unset photo URL is loaded as none, showing the placeholder.
        Picasso.with(this).load(img_url.isEmpty() ? null : img_url).placeholder(R.drawable.girls_icns).transform(new CircleTransform()).into(im);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        key_list.add("Student");
        key_list.add("Father");
        key_list.add("Mother");
        key_list.add("Class");
        key_list.add("Section");
        key_list.add("Admno");

        // Values are added in the same order as the labels above, so row i pairs key_list.get(i)
        // with value_list.get(i). The Class row shows get_cls, and any unset preference shows as
        // an empty string.
        value_list.add(prefs.get_Student());
        value_list.add(prefs.get_Father());
        value_list.add(prefs.get_mother());
        value_list.add(prefs.get_cls());
        value_list.add(prefs.get_Section());
        value_list.add(prefs.get_Admno());
        ProfileAdapter adapter =  new ProfileAdapter(this,key_list,value_list);
        lv.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears every preference, class_id included, then starts FirstActivity and finishes, so back
     * does not return to a profile whose data is gone.
     */
    private void logout() {
        prefs.logouts();
        Intent next = new Intent(Profile_Displayer.this,FirstActivity.class);
        startActivity(next);
        finish();
    }
    /**
     * Adapter over the two parallel lists. Its count comes from key_list, so value_list needs at
     * least as many entries or getView throws IndexOutOfBoundsException.
     */
    private class ProfileAdapter extends BaseAdapter{

        ArrayList<String> key_list = new ArrayList<>();
        ArrayList<String> value_list = new ArrayList<>();
        Context ctx;
        LayoutInflater inflater;
        public ProfileAdapter(Profile_Displayer profile_displayer, ArrayList<String> key_list, ArrayList<String> value_list) {

            this.key_list=key_list;
            this.value_list=value_list;
            this.ctx=profile_displayer;
            inflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return key_list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row's text.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call; the recycled view argument is not used.
            View vs = inflater.inflate(R.layout.profile_cust_list,null);
            FontTextView txt_key = vs.findViewById(R.id.textView5);
            FontTextView txt_value = vs.findViewById(R.id.textView6);
            txt_key.setText(key_list.get(i));
            txt_value.setText(value_list.get(i));
            return vs;
        }
    }
}
