/*
 * Privacy-consent gate shown before the country list. If the "firstTimeInside" flag in the
 * "SpeakCallerName" preferences is already false, it opens CountryName at once and finishes.
 * Otherwise it shows a checkbox, a continue button and two views that open the policy page in a
 * browser. The checkbox only changes the button's look; pressing the button checks the box again,
 * and if it is ticked, stores the flag as false and moves to CountryName.
 */
package com.ralbedex.apps.qibla.direction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class UserConsentActivity extends Activity {
    CheckBox checkBox;
    Button button;
    TextView agreed;
    private boolean isAgreed=false;
    private SharedPreferences sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = this.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
        // A missing key counts as true, so a fresh install sees the consent screen.
        boolean firstTimeInside = sharedPref.getBoolean("firstTimeInside", true);
        if(!firstTimeInside)
        {
            startActivity(new Intent(UserConsentActivity.this, CountryName.class));
            finish();
        }
        setContentView(R.layout.activity_user_consent);
        checkBox = findViewById(R.id.checkBox);
        button = findViewById(R.id.button);
        TextView text2 = findViewById(R.id.text2);
        // ACTION_VIEW with an https URI is handed to whatever app handles web links, usually a
        // browser.
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://apps-privacy.example/policy.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Styling only: a ticked box shows the highlighted background with white text, and
                // an unticked box shows the plain background with orange text.
                if (isChecked){
                    button.setBackground(getResources().getDrawable(R.drawable.custum_background_my_sec));
                    button.setTextColor(getResources().getColor(android.R.color.white));
                }
                else{
                    button.setBackground(getResources().getDrawable(R.drawable.custum_background_my));
                    button.setTextColor(getResources().getColor(R.color.holo_orange));
                }
            }
        });

        RelativeLayout link = findViewById(R.id.link);
        // Same policy page as the text link, for taps anywhere on this layout.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://apps-privacy.example/policy.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, a toast is shown and the screen stays open; nothing is
                // stored.
                if(!checkBox.isChecked()){
                    Toast.makeText(getApplicationContext(), "you have to accept privacy policies first !", Toast.LENGTH_SHORT).show();

                }
                else {
                    SharedPreferences.Editor prefEditor = sharedPref.edit();
                    prefEditor.putBoolean("firstTimeInside",false);
                    // apply() updates the in-memory value at once and writes to disk in the
                    // background, so the next launch skips this screen.
                    prefEditor.apply();
                    startActivity(new Intent(UserConsentActivity.this, CountryName.class));
                    finish();
                }
            }
        });
    }
}
