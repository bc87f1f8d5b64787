/*
 * Takes one store from the branch list through the hotspot checklist and a product screen to the
 * Final summary, then submits it. It checks the record saved on the phone, and that the store then
 * appears under the completed stores and not the pending ones. A shadow geocoder builds the
 * address from the position, so the saved Location can be asserted exactly.
 */
package com.calvadex.hotspottracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import sqlitehelper.SQLiteDBHelper;

/**
 * Puts StreetGeocoder in place of Geocoder's lookup for every test in this class.
 */
@Config(shadows = FinalTest.StreetGeocoder.class)
public class FinalTest extends AppTest {

    /** A geocoder that answers every position with a street address of its own. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // Formats with two decimals in the US locale. The fix 13.08, 80.27 becomes "Market
            // Road 13.08 80.27", the Location asserted below.
            address.setAddressLine(0, String.format(Locale.US, "Market Road %.2f %.2f", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    @Test
    public void submitSavesTheSurveyWithTheAddressAndTheStoreBecomesCompleted() throws Exception {
        BranchStoreList stores = BranchStoreListTest.centralStoreList();
        select((Spinner) stores.findViewById(R.id.routedseid), "Ravi Kumar");
        select((Spinner) stores.findViewById(R.id.branchrouteid), "R2");
        shadowOf((ListView) stores.findViewById(R.id.branchstorelist)).clickFirstItemContainingText("Anand Traders");
        Hotspot hotspot = next(stores, Hotspot.class);
        click(hotspot, R.id.hotspoton);
        HotspotTest.answerChecklist(hotspot, HotspotTest.CHECKLIST);
        click(hotspot, R.id.proceedon);
        ProductListtwo products = next(hotspot, ProductListtwo.class);
        // Answers two product questions, one no and one yes; the summary shows them as NO and YES.
        click(products, R.id.gillettetwono);
        click(products, R.id.oralbvicksyes);
        click(products, R.id.finishapptwo);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.08);
        fix.setLongitude(80.27);
        LocationManager locationManager = (LocationManager) stores.getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix is set before Final opens, so its location lookup finds this
        // position.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Final summary = next(products, Final.class);
        // locostr is filled only when the geocoder thread's reply arrives. The test polls for it
        // before reading the screen or submitting.
        await(() -> summary.locostr != null);

        assertEquals("Anand Traders", text(summary, R.id.retnametvs));
        assertEquals("Central", text(summary, R.id.retbranchtvs));
        assertEquals("Ravi Kumar", text(summary, R.id.dseid));
        assertEquals("YES", text(summary, R.id.hotspottvs));
        assertEquals("NO", text(summary, R.id.gillettetvs));
        assertEquals("YES", text(summary, R.id.oralbvickstvs));
        click(summary, R.id.fullsubmit);
        assertEquals("Data saved to phone", ShadowToast.getTextOfLatestToast());

        try (Cursor saved = SQLiteDBHelper.getInstance(summary).getReadableDatabase()
                .rawQuery("SELECT * FROM tbl_RetailerDetails", null)) {
            // Exactly one row exists, because submitting saves to the phone and sends nothing to
            // the server.
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            assertEquals("C1007", saved.getString(saved.getColumnIndex("RetailerCodeID")));
            assertEquals("Market Road 13.08 80.27", saved.getString(saved.getColumnIndex("Location")));
            assertEquals("NO", saved.getString(saved.getColumnIndex("Gillette")));
            assertEquals("Medium Traditional", saved.getString(saved.getColumnIndex("Channel")));
        }

        // After the submit Final opens the store list again for the same branch.
        BranchStoreList back = next(summary, BranchStoreList.class);
        assertEquals("Central", text(back, R.id.branchnametv));
        select((Spinner) back.findViewById(R.id.routedseid), "Ravi Kumar");
        select((Spinner) back.findViewById(R.id.branchrouteid), "R2");
        ListView list = back.findViewById(R.id.branchstorelist);
        // C1007 has left the pending list because addRetailerDetails set its status to C, and the
        // completed button now shows it alone.
        assertTrue(!storeCodes(list).contains("C1007"));
        click(back, R.id.branchcompletedstore);
        assertEquals(Collections.singletonList("C1007"), storeCodes(list));
    }
}
