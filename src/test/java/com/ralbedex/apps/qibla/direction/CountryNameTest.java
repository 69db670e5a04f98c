/*
 * Checks the country screen. It should show 217 rows sorted case-insensitively in the condensed
 * typeface, and filter case-insensitively as the user searches. A first pick should store the
 * country and open the city list. A stored city choice should make a later launch go straight to
 * the compass.
 */
package com.ralbedex.apps.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The searchable country list. */
@RunWith(RobolectricTestRunner.class)
public class CountryNameTest {

    @Test
    public void firstPickStoresTheCountryAndOpensItsCities() throws Exception {
        Activity activity = Robolectric.buildActivity(CountryName.class).setup().get();
        ListView list = Lists.list(activity);
        assertEquals(217, list.getCount());
        // Strict less-than also means no two names are equal when case is ignored.
        for (int i = 1; i < 217; i++) {
            assertTrue(Lists.row(activity, i - 1).compareToIgnoreCase(Lists.row(activity, i)) < 0);
        }
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("RobotoCondensed-Light.ttf", shadowOf(row.getTypeface()).getFontDescription().getFamilyName());

        // Each search waits until the row count matches and then asserts it. An empty query brings
        // back all 217 rows.
        Lists.search(activity, "zz", 0);
        Lists.search(activity, "", 217);
        Lists.search(activity, "pAK", 1);
        assertEquals("Pakistan", Lists.row(activity, 0));
        // Position 0 is counted in the filtered list, so this taps Pakistan.
        list.performItemClick(null, 0, 0);

        int pakistan = PrayerTimeReaderTest.indexOf(new PrayerTimeReader(activity, "000.PTD")
                .getCountriesName(), "Pakistan");
        assertEquals(pakistan, activity.getSharedPreferences("Country_Position", Context.MODE_PRIVATE)
                .getInt("Country_Position", -1));
        // The code is the file-order index plus one, padded to three digits: index 5 would store
        // "006".
        assertEquals(String.format("%03d", pakistan + 1), activity.getSharedPreferences("Country_Code",
                Context.MODE_PRIVATE).getString("Country_Code", null));
        assertTrue(activity.getSharedPreferences("Country_Bool", Context.MODE_PRIVATE)
                .getBoolean("Country_Bool", false));
        assertEquals(CityName.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenCityMakesLaterLaunchesOpenTheCompass() {
        // No country is stored in this test, so the list shows country 0's cities. Any row works,
        // since only the start flag matters here.
        Activity cities = Robolectric.buildActivity(CityName.class).setup().get();
        Lists.pick(cities, Lists.row(cities, 0));
        shadowOf(cities).clearNextStartedActivities();

        Activity activity = Robolectric.buildActivity(CountryName.class).setup().get();
        assertEquals(CompassActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
