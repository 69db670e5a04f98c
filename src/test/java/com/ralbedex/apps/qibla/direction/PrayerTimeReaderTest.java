/*
 * Reads the assets through PrayerTimeReader. 000.PTD supplies country and city names, and each
 * country's NNN.PTD, numbered by its index plus one, supplies qibla bearings and the base times
 * plus daily differences that give today's times.
 */
package com.ralbedex.apps.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

/** Names, cities, qibla and today's prayer times read from the .PTD assets. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimeReaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the file-order index, not a list position. Names are trimmed before comparing.
     */
    static int indexOf(ArrayList<BookData> list, String name) {
        for (BookData entry : list) {
            if (entry.BookName.trim().equals(name)) return entry.Bookid;
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void readsCountriesCitiesQiblaAndTodaysTimes() {
        PrayerTimeReader names = new PrayerTimeReader(context, "000.PTD");
        ArrayList<BookData> countries = names.getCountriesName();
        assertEquals(217, countries.size());
        int pakistan = indexOf(countries, "Pakistan");
        int uk = indexOf(countries, "United Kingdom");
        assertEquals("Pakistan", countries.get(pakistan).BookName.trim());
        assertEquals(4, names.TotalCititesForCountry(pakistan));
        assertEquals("Islamabad", names.getCitiesName(pakistan).get(0).trim());
        assertEquals("Manchester", names.getCitiesName(uk).get(2).trim());

        assertEquals(119, new PrayerTimeReader(context, String.format("%03d.PTD", uk + 1))
                .Qibla_Direction_City(0));
        PrayerTimeReader islamabad = new PrayerTimeReader(context, String.format("%03d.PTD", pakistan + 1));
        assertEquals(256, islamabad.Qibla_Direction_City(0));

        ArrayList<Integer> base = islamabad.GetPrayerTimes(0);
        ArrayList<Integer> difference = islamabad.AddPrayerTimeDifference(0);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The 1st and the 15th are the base days of the two half-month blocks, so they have no
        // differences. Every other day has one difference for each of the seven times.
        assertEquals(day == 1 || day == 15 ? 0 : 7, difference.size());
        int[] today = new int[7];
        for (int i = 0; i < 7; i++) {
            today[i] = base.get(i) + (difference.isEmpty() ? 0 : difference.get(i));
            // Strictly rising times also catch a difference added to the wrong prayer.
            assertTrue("in order: " + base + " + " + difference, i == 0 || today[i] > today[i - 1]);
        }
        // Dhuhr is solar noon at 73.05 E in UTC+5, moved by at most 17 minutes through the year,
        // and halfway between sunrise and sunset.
        assertTrue(Math.abs(today[2] - (720 - 4 * 73.05 + 300)) <= 17);
        // Sunrise, sunset and Dhuhr are each rounded to whole minutes, so the midpoint and Dhuhr
        // can differ by up to about a minute. The bound of 1.5 leaves margin for that.
        assertTrue(Math.abs(today[2] - (today[1] + today[5]) / 2.0) <= 1.5);
    }
}
