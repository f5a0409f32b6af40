/*
 * Lets the user pick a message type (Feedback, Complaint or Suggestions), enter a mobile number
 * and pass an email draft to an installed mail app. The spinner listener stores the chosen label
 * in spin_item, which the submit handler uses as the subject. The number goes into the body after
 * several blank lines, and the field is cleared once the chooser starts.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class Feedback extends AppCompatActivity {
    Spinner spins;
    String spin_item;
    ArrayList<String> spin_list = new ArrayList<String>();
    EditText mob;
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        spins = (Spinner) findViewById(R.id.spinner);
        mob = (EditText) findViewById(R.id.mob);
        submit = (Button) findViewById(R.id.button);
        spin_list.add("Feedback");
        spin_list.add("Complaint");
        spin_list.add("Suggestions");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, spin_list);
        spins.setAdapter(adapter);
        // Spinner reports its initial selection through onItemSelected after layout, so spin_item
        // is normally "Feedback" before any tap. It stays null until that first callback.
        spins.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spin_item = spin_list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so any text of ten or more characters passes. For
                // example, "12345" is rejected and "0123456789" is accepted.
                if(mob.getText().toString().length() < 10){
                    Toast.makeText(Feedback.this,"please enter a valid mobile number",Toast.LENGTH_SHORT).show();
                }else{
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[] { "feedback@school.example" });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  spin_item);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n"
                        + " \n"
                        + " Mobile number - "
                        + mob.getText().toString()
                        + "\n "
                       );
                // The message/rfc822 type narrows the chooser toward email clients.
                emailIntent.setType("message/rfc822");

                startActivity(Intent.createChooser(emailIntent,
                        "Choose an Email client :"));
                // The field is cleared as soon as the chooser is launched, without waiting for any
                // result from the mail app.
                mob.setText("");
                }

            }
        });

    }


}
