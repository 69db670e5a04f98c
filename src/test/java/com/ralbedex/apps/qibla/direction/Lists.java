package com.ralbedex.apps.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

/** Uses the list screens as a user does: typing in the search box and tapping a row. */
final class Lists {
    static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView1);
    }

    static String row(Activity activity, int position) {
        return ((BookData) list(activity).getItemAtPosition(position)).BookName.trim();
    }

    static void search(Activity activity, String text, int rows) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.EditText01)).setText(text);
        // The adapter filters on its own thread and publishes the rows on the main looper.
        for (int i = 0; i < 300 && list(activity).getCount() != rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list(activity).getCount());
    }

    static void pick(Activity activity, String name) {
        for (int i = 0; i < list(activity).getCount(); i++) {
            if (row(activity, i).equals(name)) {
                list(activity).performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
