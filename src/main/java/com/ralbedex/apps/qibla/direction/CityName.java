/*
 * Shows the cities of the country stored under Country_Position, sorted by name and filtered by
 * the search box as the user types. A pick writes the city's file-order index to City_Position and
 * sets the start flag. The compass opens only on the first pick ever. Any later pick just closes
 * this screen, and the compass, which reads the choice again in onResume, then shows it.
 */
package com.ralbedex.apps.qibla.direction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Lists the cities of the stored country. A pick stores the city's file-order index and the start
 * flag that CountryName reads, then opens CompassActivity on the first pass or just closes.
 */
public class CityName extends Activity {
    /**
     * Rows for the adapter. Each keeps its file-order index in Bookid because sorting changes list
     * positions.
     */
    ArrayList<BookData> name = new ArrayList<BookData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // With no stored country, index 0 is used, which is the first country in the names asset.
        int country = getSharedPreferences("Country_Position", Context.MODE_PRIVATE)
                .getInt("Country_Position", 0);
        ArrayList<String> cities = new PrayerTimeReader(this, "000.PTD").getCitiesName(country);
        for (int i = 0; i < cities.size(); i++) {
            name.add(new BookData(cities.get(i), i));
        }
        // After sorting, row and Bookid differ: a city at file index 3 can end up in row 0, so a
        // click must read Bookid.
        Collections.sort(name, new Comparator<BookData>() {
            public int compare(BookData m1, BookData m2) {
                return m1.BookName.compareToIgnoreCase(m2.BookName);
            }
        });
        final DialogPopupAdapter adapter = new DialogPopupAdapter(
                CityName.this, R.layout.adapter, name);
        ListView mList = findViewById(R.id.listView1);
        mList.setAdapter(adapter);

        EditText ed = findViewById(R.id.EditText01);
        ed.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // clear() drops every other key in the City_Position file before the index is
                // written. commit() writes synchronously, so the next screen reads the new value.
                getSharedPreferences("City_Position", Context.MODE_PRIVATE).edit().clear()
                        .putInt("City_Position", name.get(position).Bookid).commit();
                // CountryName reads this flag from "Start_Acivity_Prefs" under the key
                // "Start_Activity_Prefs".
                SharedPreferences start = getSharedPreferences("Start_Acivity_Prefs",
                        Context.MODE_PRIVATE);
                // The flag defaults to false, so only the first pick after install opens the
                // compass. Picks made from the compass's change-city button only close this
                // screen.
                boolean firstPass = !start.getBoolean("Start_Activity_Prefs", false);
                start.edit().putBoolean("Start_Activity_Prefs", true).commit();
                if (firstPass) {
                    startActivity(new Intent(CityName.this, CompassActivity.class));
                }
                finish();
            }
        });
    }
}
