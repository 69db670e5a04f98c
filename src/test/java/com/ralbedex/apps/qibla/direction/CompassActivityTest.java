/*
 * Follows a user's path: pick Pakistan and Lahore, open the compass, then change the country and
 * the city from its buttons. Expected times are recomputed from PrayerTimeReader on the same
 * asset, so the check holds on any day. Pausing and resuming the controller makes the compass read
 * each new choice.
 */
package com.ralbedex.apps.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;

/** The compass screen with today's prayer times, and changing country and city. */
@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * Clicks a compass button and checks which list it opened. It starts that list with the same
     * intent so the extras reach it, picks the named row, and expects the list to close without
     * starting another screen.
     */
    private static Activity pickFrom(Activity compass, int button, Class<? extends Activity> screen,
                                     String name) {
        compass.findViewById(button).performClick();
        Intent intent = shadowOf(compass).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(screen, intent).setup().get();
        Lists.pick(list, name);
        assertTrue(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
        return list;
    }

    @Test
    public void showsQiblaTimesAndTheChangedChoice() {
        Lists.pick(Robolectric.buildActivity(CountryName.class).setup().get(), "Pakistan");
        Activity cities = Robolectric.buildActivity(CityName.class).setup().get();
        Lists.pick(cities, "Lahore");
        // Removes the compass start queued by the city pick, so later getNextStartedActivity calls
        // return only the lists opened from the compass.
        shadowOf(cities).clearNextStartedActivities();
        SensorManager sensors = cities.getSystemService(SensorManager.class);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor must exist before setup() runs onResume, where the compass looks it up and
        // registers.
        shadowOf(sensors).addSensor(orientation);
        ActivityController<CompassActivity> controller =
                Robolectric.buildActivity(CompassActivity.class).setup();
        CompassActivity compass = controller.get();

        assertEquals("Pakistan", text(compass, R.id.country));
        assertEquals("Lahore", text(compass, R.id.city));
        assertEquals(compass.getString(R.string.qibla, 260), text(compass, R.id.qibla));
        int pakistan = PrayerTimeReaderTest.indexOf(new PrayerTimeReader(compass, "000.PTD")
                .getCountriesName(), "Pakistan");
        // Country files are numbered by index plus one, zero-padded to three digits.
        PrayerTimeReader lahore = new PrayerTimeReader(compass, String.format("%03d.PTD", pakistan + 1));
        ArrayList<Integer> base = lahore.GetPrayerTimes(2);
        ArrayList<Integer> difference = lahore.AddPrayerTimeDifference(2);
        String[] lines = text(compass, R.id.times).split("\n");
        String[] labels = {"Fajr", "Sunrise", "Dhuhr", "Asr (Shafi'i)", "Asr (Hanafi)", "Maghrib", "Isha"};
        for (int i = 0; i < 7; i++) {
            int minutes = base.get(i) + (difference.isEmpty() ? 0 : difference.get(i));
            assertTrue(lines[i], lines[i].startsWith(labels[i] + " "));
            // Lines are matched by prefix and suffix, so the column padding from the %-14s label
            // format does not matter.
            assertTrue(lines[i], lines[i].endsWith(String.format(" %02d:%02d", minutes / 60, minutes % 60)));
        }

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{100f, 0f, 0f}).setTimestamp(1).build());
        // Qibla 260 minus heading 100 gives the expected 160-degree rotation.
        assertEquals(160f, compass.findViewById(R.id.needle).getRotation(), 0.01f);

        Intent countries = pickFrom(compass, R.id.change_country, CountryName.class, "United Kingdom").getIntent();
        assertEquals(1, countries.getIntExtra("Country_List", 0));
        // onResume reloads the choice. The city shown is London, whose qibla of 119 matches city 0
        // of the UK file in PrayerTimeReaderTest.
        controller.pause().resume();
        assertEquals("United Kingdom", text(compass, R.id.country));
        assertEquals("London", text(compass, R.id.city));
        assertEquals(compass.getString(R.string.qibla, 119), text(compass, R.id.qibla));

        pickFrom(compass, R.id.change_city, CityName.class, "Manchester");
        controller.pause().resume();
        assertEquals("Manchester", text(compass, R.id.city));
        assertEquals(compass.getString(R.string.qibla, 118), text(compass, R.id.qibla));
    }
}
