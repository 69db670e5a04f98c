/*
 * Launches the app's launcher activity and checks the consent gate. The button refuses with a
 * toast until the box is ticked, and the box switches the button's background and text color. Both
 * policy views open the policy page. Accepting records consent, opens the country list and
 * finishes, and a second launch then goes straight to the country list.
 */
package com.ralbedex.apps.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The consent screen, started as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class UserConsentActivityTest {

    /**
     * The cast is unchecked because the class name comes from the launch intent at runtime.
     */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent from the package manager ties the test to the manifest's
        // launcher entry rather than to a class name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void consentIsAskedOnceThenTheCountryListOpens() throws Exception {
        Activity activity = launch();
        CheckBox box = activity.findViewById(R.id.checkBox);
        Button button = activity.findViewById(R.id.button);

        button.performClick();
        assertEquals("you have to accept privacy policies first !", ShadowToast.getTextOfLatestToast());
        // Without consent, nothing is started and the screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        box.setChecked(true);
        assertEquals(R.drawable.custum_background_my_sec,
                shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        box.setChecked(false);
        assertEquals(R.drawable.custum_background_my,
                shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.holo_orange), button.getCurrentTextColor());

        // Both the text and the link open the same policy page with a view intent.
        for (int id : new int[]{R.id.text2, R.id.link}) {
            activity.findViewById(id).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://apps-privacy.example/policy.html", browser.getDataString());
        }

        box.setChecked(true);
        button.performClick();
        // firstTimeInside defaults to true here, so the assertion passes only if accepting wrote
        // false.
        assertFalse(activity.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE)
                .getBoolean("firstTimeInside", true));
        assertEquals(CountryName.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Shared preferences persist within one test, so this second launch sees the stored
        // consent.
        Activity later = launch();
        assertEquals(CountryName.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
