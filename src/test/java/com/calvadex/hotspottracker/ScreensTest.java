/*
 * Covers two behaviours shared across screens. FunTest must copy the two intent extras it receives
 * into its text views. Every location-dependent screen must react to disabled GPS and no network
 * by showing a "SETTINGS" dialog whose positive button opens the system location settings.
 */
package com.calvadex.hotspottracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTest {

    @Test
    public void funTestShowsTheTwoValuesItIsGiven() {
        FunTest fun = start(FunTest.class, intent(FunTest.class, "branchcode", "BR01", "retname", "Anand Traders"));

        assertEquals("Anand Traders", text(fun, R.id.getname));
        assertEquals("BR01", text(fun, R.id.getid));
    }

    @Test
    public void withLocationOffTheLocationScreensAskToEnableItInSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // GPS and the active network are switched off on Robolectric's shadows before any screen
        // starts, so each screen meets the condition during its own startup.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Class<?>[] screens = {BranchStoreList.class, Storelist.class, Hotspot.class, ProductList.class,
                ProductListone.class, ProductListtwo.class, Final.class};
        for (Class<?> screen : screens) {
            // Every screen receives the same superset of extras, so any one of them has what it
            // reads on creation; asSubclass fails fast if a listed class is not an Activity.
            Activity activity = start(screen.asSubclass(Activity.class), intent(screen, "channel", "Medium Traditional",
                    "branchname", "Central", "branchcode", "BR01", "dse", "D01"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The screen's simple name is the assertion message, so a failure names the screen
            // whose dialog was missing or wrongly titled.
            assertEquals(screen.getSimpleName(), "SETTINGS", shadowOf(dialog).getTitle().toString());
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        }
    }
}
