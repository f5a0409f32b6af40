/*
 * Home screen that shows a grid of ten labelled icons, each opening a different screen. name_list
 * and img_list are filled in matching order, so index i of each belongs to the same tile. The grid
 * adapter turns a tap on tile i into sender_pos(i), and every navigation goes through open_screen,
 * which attaches a Person extra to the Intent. The header image opens the login panel and the
 * floating button opens Feedback. On Lollipop and later, reveal animations run on the flipper, the
 * toolbar and each tile, and the navigation bar takes the accent colour.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import effects.dhand.RevealEffects;

import java.util.ArrayList;

public class FirstActivity extends AppCompatActivity {
    GridView lv;
    ArrayList<String> name_list = new ArrayList<String>();
    ArrayList<Integer> img_list = new ArrayList<Integer>();
    Snackbar snack;
    TextView top_ttls;
    ImageView contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        top_ttls = (TextView) findViewById(R.id.top_ttls);
        // The font is loaded from assets each time the activity is created, so the path must match
        // a file under assets/fonts.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/raleway.ttf");
        top_ttls.setTypeface(custom_font);
        contact = (ImageView) findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_screen(LoginPanel.class);
            }
        });



        ViewFlipper flip = (ViewFlipper)findViewById(R.id.flip);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new RevealEffects().Layout_Animations(this, flip, 20,20);
        }

        lv = (GridView) findViewById(R.id.lv);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new RevealEffects().Layout_Animations(this, toolbar, 50,2);
        }


        ScrollView scrollview = (ScrollView) findViewById(R.id.sc);
        // Scrolls the container to its top as the screen opens.
        scrollview.fullScroll(ScrollView.FOCUS_UP);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstActivity.this,Feedback.class);
                startActivity(intent);

            }
        });

        // Order matters, because sender_pos maps each index to a screen. Adding or moving a label
        // means changing img_list and sender_pos to match. For example, index 7, "Home Work
        // \nDiary" (shown on two lines), opens Home_Work_Diary.
        name_list.add("About us");
        name_list.add("Academics");
        name_list.add("Achievement");
        name_list.add("Gallery");
        name_list.add("Admission");
        name_list.add("Sports Academy");
        name_list.add("News");
        name_list.add("Home Work \nDiary");
        name_list.add("Contact us");
        name_list.add("DateSheet");
        img_list.add(R.drawable.about_icon);
        img_list.add(R.drawable.acaemic_icon);
        img_list.add(R.drawable.achievement_icon);
        img_list.add(R.drawable.gallery_icon);
        img_list.add(R.drawable.admission_icon);
        img_list.add(R.drawable.discipline_icon);
        img_list.add(R.drawable.news_icon);
        img_list.add(R.drawable.rules_icon);
        img_list.add(R.drawable.email_icon);
        img_list.add(R.drawable.datesheet_icon);
        Custlistview custlistview = new Custlistview(FirstActivity.this, name_list, img_list);
        lv.setAdapter(custlistview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAccent));
        }
    }


    /**
     * Grid adapter over the two parallel lists. The count follows name_list, so img_list must be
     * at least as long.
     */
    private class Custlistview extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        ArrayList<String> name_list = new ArrayList<String>();
        ArrayList<Integer> img_list = new ArrayList<Integer>();

        public Custlistview(FirstActivity first_activity, ArrayList<String> name_list, ArrayList<Integer> img_list) {
            this.name_list = name_list;
            this.img_list = img_list;
            this.ctx = first_activity;

            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return name_list.size();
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
            // A fresh row is inflated on every call, so each row gets its own click listener that
            // captures its position.
            final View row = inflater.inflate(R.layout.custom_row, null);
            FontTextView txt = (FontTextView) row.findViewById(R.id.textView3);
            ImageView img = (ImageView) row.findViewById(R.id.imageView2);
            img.setImageResource(img_list.get(position).intValue());
            txt.setText(name_list.get(position));


            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sender_pos(position);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The reveal animation runs each time getView builds a tile, not only the first
                // time the grid appears.
                new RevealEffects().Layout_Animations(ctx, row, 2,2);
            }


            return row;
        }
    }

    /**
     * Maps a tile index to its screen through independent checks. At most one check matches a
     * given pos, and an index with no matching branch does nothing.
     */
    private void sender_pos(int pos) {

        if (pos == 0) {


            open_screen(Aboutus.class);

        }
        if (pos == 1) {


            open_screen(Academics.class);

        }
        if (pos == 2) {


            open_screen(Achievements.class);

        }
        if (pos == 3) {


            open_screen(Gallery.class);

        }
        if (pos == 4) {


            open_screen(Admission.class);


        }
        if (pos == 5) {


            open_screen(Discipline.class);

        }
        if (pos == 6) {


            open_screen(News.class);

        }
        if (pos == 7) {


            open_screen(Home_Work_Diary.class);

        }
        if (pos == 8) {


            open_screen(Contactus.class);

        }
        if (pos == 9) {


            open_screen(DateSheet.class);


        }
        if(pos == 10){
            open_screen(AdmissionActivity.class);
        }
        if(pos == 11){
            open_screen(SyallabusActivity.class);
        }

    }


    /**
     * Single launch point for the home screen. Each screen opened here receives a Person under the
     * "person" extra key, and putExtra accepts the object only if Person is Serializable or
     * Parcelable.
     */
    private void open_screen(Class<?> cls) {
        Person p = new Person();
        p.setName("Developed by Sam Example");
        Intent intent = new Intent(FirstActivity.this, cls);
        intent.putExtra("person", p);
        startActivity(intent);
    }




}
