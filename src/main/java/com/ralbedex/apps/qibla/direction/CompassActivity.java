/*
 * Shows the chosen country and city, the city's qibla bearing and today's seven prayer times, and
 * turns a needle toward the qibla as the phone's heading changes. Each onResume reads the choice
 * from shared preferences and the .PTD assets through PrayerTimeReader, so returning from a list
 * shows the new pick. The orientation listener is registered in onResume and removed in onPause.
 */
package com.ralbedex.apps.qibla.direction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the stored country and city, the city's qibla direction with a needle turned by the
 * phone's heading, and today's prayer times. The choice is read again on every return.
 */
public class CompassActivity extends Activity implements SensorEventListener {
    /**
     * Labels in the order the reader returns the seven times. showChoice indexes both with the
     * same i.
     */
    private static final String[] PRAYERS = {"Fajr", "Sunrise", "Dhuhr", "Asr (Shafi'i)",
            "Asr (Hanafi)", "Maghrib", "Isha"};
    private SensorManager sensorManager;
    private ImageView needle;
    /**
     * Bearing of the stored city in degrees clockwise from north, kept so each sensor event can
     * subtract the heading from it.
     */
    private long qibla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        needle = findViewById(R.id.needle);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        findViewById(R.id.change_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CompassActivity.this, CountryName.class);
                // With this extra, the country list only stores the pick and closes, as
                // CompassActivityTest checks, instead of opening the city list.
                i.putExtra("Country_List", 1);
                startActivity(i);
            }
        });
        findViewById(R.id.change_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompassActivity.this, CityName.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showChoice();
        // When the device has no orientation sensor, nothing is registered and the needle stays at
        // the bearing set by showChoice.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    private void showChoice() {
        // The defaults pair up: country index 0 uses 001.PTD, because file numbers are the index
        // plus one.
        String code = getSharedPreferences("Country_Code", Context.MODE_PRIVATE)
                .getString("Country_Code", "001");
        int country = getSharedPreferences("Country_Position", Context.MODE_PRIVATE)
                .getInt("Country_Position", 0);
        int city = getSharedPreferences("City_Position", Context.MODE_PRIVATE)
                .getInt("City_Position", 0);
        PrayerTimeReader names = new PrayerTimeReader(this, "000.PTD");
        ((TextView) findViewById(R.id.country)).setText(names.getCountriesName().get(country).BookName);
        ((TextView) findViewById(R.id.city)).setText(names.getCitiesName(country).get(city));

        PrayerTimeReader reader = new PrayerTimeReader(this, code + ".PTD");
        qibla = reader.Qibla_Direction_City(city);
        ((TextView) findViewById(R.id.qibla)).setText(getString(R.string.qibla, qibla));
        // Until a sensor event arrives, the needle is drawn as if the phone faced north.
        needle.setRotation(qibla);
        // Base times of the half month plus today's differences; the list is empty on its first day.
        ArrayList<Integer> base = reader.GetPrayerTimes(city);
        ArrayList<Integer> difference = reader.AddPrayerTimeDifference(city);
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < PRAYERS.length; i++) {
            // The hour is taken modulo 24 so a time past midnight still prints as a clock time:
            // 1445 minutes gives 00:05.
            int minutes = base.get(i) + (difference.isEmpty() ? 0 : difference.get(i));
            times.append(String.format("%-14s %02d:%02d\n", PRAYERS[i], minutes / 60 % 24, minutes % 60));
        }
        ((TextView) findViewById(R.id.times)).setText(times.toString().trim());
    }

    /**
     * With qibla 260 and heading 100, the needle turns to 160, which is the qibla's angle from the
     * top of the phone.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the heading in degrees clockwise from north.
        needle.setRotation(qibla - event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
