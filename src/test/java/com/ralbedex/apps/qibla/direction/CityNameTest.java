/*
 * Picks Pakistan on the country screen, then checks the sorted city list. It also checks that
 * picking a city stores its file-order index, sets the start flag, opens the compass on this first
 * pick and finishes.
 */
package com.ralbedex.apps.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city list of the chosen country. */
@RunWith(RobolectricTestRunner.class)
public class CityNameTest {

    @Test
    public void pickStoresTheCityAndOpensTheCompass() {
        Lists.pick(Robolectric.buildActivity(CountryName.class).setup().get(), "Pakistan");
        Activity activity = Robolectric.buildActivity(CityName.class).setup().get();
        assertEquals(4, Lists.list(activity).getCount());
        assertEquals("Islamabad", Lists.row(activity, 0));
        assertEquals("Peshawar", Lists.row(activity, 3));

        Lists.pick(activity, "Lahore");
        // The stored value is Bookid, Lahore's index in the asset, not its row in the sorted list.
        assertEquals(2, activity.getSharedPreferences("City_Position", Context.MODE_PRIVATE)
                .getInt("City_Position", -1));
        assertTrue(activity.getSharedPreferences("Start_Acivity_Prefs", Context.MODE_PRIVATE)
                .getBoolean("Start_Activity_Prefs", false));
        assertEquals(CompassActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
