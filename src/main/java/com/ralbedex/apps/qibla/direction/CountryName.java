/*
 * Shows a searchable, alphabetically sorted list of countries read from a bundled binary asset,
 * and stores the chosen country in shared preferences. Unless the launching intent carries
 * "Country_List" = 1, a saved start flag can forward straight to CompassActivity. The rows come
 * from PrayerTimeReader.getCountriesName and are shown through DialogPopupAdapter, whose filter is
 * driven by each edit in the EditText. Tapping a row saves the country's id and a three-digit
 * code. On the first choice (Country_Bool still false) it also sets that flag and opens CityName;
 * on later choices it resets the city position to 0 and closes.
 */
package com.ralbedex.apps.qibla.direction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryName extends Activity {
    /**
     * Asset name handed to PrayerTimeReader, which reads the whole file into memory when it is
     * constructed.
     */
    String fileName = "000.PTD";
    PrayerTimeReader reader;
    /**
     * This same list object becomes the ArrayAdapter's backing list, so the adapter's clear/add
     * calls during filtering rewrite it. That keeps name.get(position) in the click handler lined
     * up with the rows currently visible.
     */
    ArrayList<BookData> name = new ArrayList<BookData>();
    private EditText ed;
    /**
     * state holds the saved start flag. flag records whether a country has already been chosen
     * once, persisted under Country_Bool.
     */
    boolean state = false, flag = false;
    ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        final Intent intent = getIntent();
        // A value of 1 means the list was opened deliberately, so the start-flag check and the
        // forward to the compass are skipped.
        int countryListExtra = intent.getIntExtra("Country_List", 0);
        if (countryListExtra == 1) {
            state = false;
        } else {
            state = LoadPrefStartAcitivity("Start_Activity_Prefs");
            if (state) {
                Intent in = new Intent(CountryName.this, CompassActivity.class);
                startActivity(in);
                finish();
            }
        }
        reader = new PrayerTimeReader(this, fileName);
        // Read before any click, because it decides which click branch runs.
        flag = LoadPrefCountryBool("Country_Bool");
        mList = findViewById(R.id.listView1);
        name = reader.getCountriesName();
        // Sorting by name ignoring case reorders the list, but each BookData keeps its Bookid, the
        // country's index in the file. That index is what gets saved, not the row position.
        Collections.sort(name, new Comparator<BookData>() {
            public int compare(BookData m1, BookData m2) {
                return m1.BookName.compareToIgnoreCase(m2.BookName);
            }
        });
        final DialogPopupAdapter adapter = new DialogPopupAdapter(
                CountryName.this, R.layout.adapter, name);
        // The divider is black and 6 pixels high (setDividerHeight takes pixels).
        mList.setDivider(new ColorDrawable(getResources().getColor(R.color.black)));
        mList.setDividerHeight(6);
        mList.setAdapter(adapter);

        mList.setTextFilterEnabled(true);

        ed = findViewById(R.id.EditText01);

        ed.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke re-runs the adapter's own substring filter over the full country
                // list; the Filter applies its results later on the UI thread.
                adapter.getFilter().filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // First selection: besides saving the country, it marks a country as chosen and
                // moves on to picking a city.
                if (!flag) {
                    int value = name.get(position).Bookid;
                    SavePrefForCountryPosition("Country_Position", value);
                    // The code is the file index plus one, zero-padded to three digits: Bookid 4
                    // gives "005", and Bookid 216 gives "217".
                    int code_value = name.get(position).Bookid + 1;
                    String s2 = String.format("%03d", code_value);
                    SavePrefForCountryCode("Country_Code", s2);
                    flag = true;
                    SavePrefCountryBool("Country_Bool", flag);
                    Intent i = new Intent(CountryName.this, CityName.class);
                    startActivity(i);
                    finish();
                } else {
                    int value = name.get(position).Bookid;
                    SavePrefForCountryPosition("Country_Position", value);
                    int code_value = name.get(position).Bookid + 1;
                    String s2 = String.format("%03d", code_value);
                    SavePrefForCountryCode("Country_Code", s2);
                    // Resets the stored city position to 0 whenever the country changes in this
                    // branch.
                    SavePrefForCityPosition("City_Position", 0);
                    finish();
                }
            }
        });
    }

    /**
     * Each save helper uses its own preferences file, clears it, writes one key and commits
     * synchronously. Because of clear(), each file holds only the latest key.
     */
    private void SavePrefForCountryCode(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Country_Code",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString(key, value);
        editor.commit();
    }

    private void SavePrefForCountryPosition(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Country_Position",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns false when the key is absent, so without a saved flag the list is shown.
     */
    private boolean LoadPrefStartAcitivity(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Start_Acivity_Prefs",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    private void SavePrefCountryBool(String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Country_Bool",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Defaults to false, so a first run takes the branch that opens CityName.
     */
    private boolean LoadPrefCountryBool(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Country_Bool",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    private void SavePrefForCityPosition(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences("City_Position",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putInt(key, value);
        editor.commit();
    }

}
