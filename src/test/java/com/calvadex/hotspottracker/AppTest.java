package com.calvadex.hotspottracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sqlitehelper.SQLiteDBHelper;

/**
 * Runs the app's screens under Robolectric and follows them from one to the next as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The app keeps one database helper; each test gets a fresh application and database. */
    @After
    public void closeDatabase() throws Exception {
        // The field name must match SQLiteDBHelper's private singleton.
        Field field = SQLiteDBHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        SQLiteDBHelper helper = (SQLiteDBHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        // With the field cleared, getInstance builds a new helper on the next test's application.
        field.set(null, null);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume. idle then runs what those
        // steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity just started, with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent. If nothing was started, this fails with a
        // NullPointerException rather than an assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts the intent's string extras, given as key, value pairs. */
    static void assertExtras(Intent intent, String... extras) {
        // extras must have an even length. An odd length throws on the last key, as it does in
        // intent below.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Lets background work (AsyncTasks, the geocoder thread) finish and its results arrive. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // This polls up to 500 times every 20 ms, about 10 s, and runs main-looper tasks between
        // polls so that results posted from other threads arrive.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void press(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // The last matching item is selected. With no match the selection stays as it was.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    /** The items of a spinner, sorted: SQL without ORDER BY gives them in no fixed order. */

    static List<String> items(android.widget.AdapterView<?> view) {
        List<String> items = new ArrayList<>();
        // A view with no adapter reads as an empty list.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            items.add(String.valueOf(view.getAdapter().getItem(i)));
        }
        Collections.sort(items);
        return items;
    }

    /** The store codes that a store list shows, sorted. */
    static List<String> storeCodes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is a map whose key "A" holds the store code.
            codes.add(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("A").toString());
        }
        Collections.sort(codes);
        return codes;
    }
}
