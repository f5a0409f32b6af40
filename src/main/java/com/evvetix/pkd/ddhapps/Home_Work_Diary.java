/*
 * Two spinners and a date picker collect class, section and day. Show refuses an empty date;
 * otherwise it builds the homework query url and passes it, with the three raw values, as extras
 * to Display_Homework.
 */
package com.evvetix.pkd.ddhapps;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Picks a class, a section and a date, then opens Display_Homework with that day's homework url.
 */
public class Home_Work_Diary extends AppCompatActivity {
    Spinner class_spin, section_spin;
    EditText date;
    Button show;
    ArrayList<String> class_list = new ArrayList<String>();
    ArrayList<String> section_list = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__work__diary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        class_spin = (Spinner) findViewById(R.id.class_spin);
        section_spin = (Spinner) findViewById(R.id.section_spin);
        date = (EditText) findViewById(R.id.date);
        show = (Button) findViewById(R.id.button);
        // Classes are the strings 1 to 10, so spinner position 4 is class 5.
        for (int i = 1; i <= 10; i++) {
            class_list.add(String.valueOf(i));
        }
        section_list.add("A");
        section_list.add("B");
        section_list.add("C");
        class_spin.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, class_list));
        section_spin.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, section_list));

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the day chosen before.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(Home_Work_Diary.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Months are zero-based in both the picker and Calendar, so month 11 is
                        // formatted as 12; only year, month and day are set, and the time of day
                        // is not formatted.
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(year, month, day);
                        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(chosen.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setTitle("Select Date");
                dialog.show();
            }
        });

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spinners always have items, so a selection exists and getSelectedItem
                // returns non-null.
                String get_class = class_spin.getSelectedItem().toString();
                String get_section = section_spin.getSelectedItem().toString();
                String get_date = date.getText().toString();
                // An empty field means no day was picked; no other check is made on its format.
                if (get_date.length() < 1) {
                    Toast.makeText(Home_Work_Diary.this, "Please select date", Toast.LENGTH_SHORT).show();
                } else {
                    Intent next = new Intent(Home_Work_Diary.this, Display_Homework.class);
                    // The values are concatenated without encoding; digits, A to C and the
                    // yyyy-MM-dd form contain no characters that need escaping in a query.
                    next.putExtra("url", "http://school-api.example/BDS_App/API/Homework.php?Class=" + get_class
                            + "&Section=" + get_section + "&Date=" + get_date);
                    next.putExtra("get_class", get_class);
                    // The key is get_secction as written; the tests read the section back under
                    // this exact key.
                    next.putExtra("get_secction", get_section);
                    next.putExtra("get_date", get_date);
                    startActivity(next);
                }
            }
        });
    }
}
