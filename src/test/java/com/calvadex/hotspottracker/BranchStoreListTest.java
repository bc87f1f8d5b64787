/*
 * Logs a branch in and drives its store list. It checks which people and routes the two spinners
 * offer, which store codes the pending and completed lists show as the selection changes, and
 * which extras reach Hotspot when a store is tapped.
 */
package com.calvadex.hotspottracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sqlitehelper.SQLiteDBHelper;

public class BranchStoreListTest extends AppTest {

    /** Logs the Central branch in, as a user of Login does. */
    static BranchStoreList centralStoreList() {
        Login login = start(Login.class, intent(Login.class));
        // Login's first started activity is its permission request. Taking it off here lets next()
        // find the store list screen.
        shadowOf(login).getNextStartedActivity();
        ((EditText) login.findViewById(R.id.edtpass)).setText("central123");
        // Only the password is set, so this relies on the branch spinner already standing on
        // Central.
        click(login, R.id.branchlogin);
        return next(login, BranchStoreList.class);
    }

    @Test
    public void listsDsesRoutesPendingAndCompletedStoresAndOpensHotspotForATappedStore() {
        BranchStoreList stores = centralStoreList();
        Spinner dses = stores.findViewById(R.id.routedseid);
        Spinner routes = stores.findViewById(R.id.branchrouteid);
        ListView list = stores.findViewById(R.id.branchstorelist);

        assertEquals("Central", text(stores, R.id.branchnametv));
        assertEquals(Arrays.asList("Anita Shah", "Ravi Kumar"), items(dses));
        select(dses, "Ravi Kumar");
        assertEquals(Arrays.asList("R1", "R2"), items(routes));
        select(routes, "R1");
        // Route R1 holds four imported stores: three pending, and C1004, which the completed
        // button lists alone.
        assertEquals(Arrays.asList("C1001", "C1002", "C1003"), storeCodes(list));

        click(stores, R.id.branchcompletedstore);
        assertEquals(Collections.singletonList("C1004"), storeCodes(list));

        select(routes, "R2");
        click(stores, R.id.branchcompletedstore);
        // A route with no completed store gives a toast and an empty list rather than keeping the
        // previous rows.
        assertEquals("No store to display", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), storeCodes(list));
        click(stores, R.id.branchincompletestore);
        assertEquals(Arrays.asList("C1005", "C1006", "C1007"), storeCodes(list));

        select(dses, "Anita Shah");
        // Changing the person reloads the routes. With only R3 to pick, the list fills for it
        // without a further selection.
        assertEquals(Collections.singletonList("R3"), items(routes));
        assertEquals(Arrays.asList("C1008", "C1010"), storeCodes(list));

        shadowOf(list).clickFirstItemContainingText("Kumaran Stores");
        Intent hotspot = started(stores, Hotspot.class);
        assertExtras(hotspot, "retname", "Kumaran Stores", "retcode", "C1010", "channel", "Medium Traditional",
                "branchname", "Central", "branchcode", "BR01", "Userid", "Anita Shah");

        // Marks every R3 store completed straight in the database. The pending view then has no
        // route left and answers with the route toast rather than the store one.
        SQLiteDBHelper.getInstance(stores).getWritableDatabase().execSQL("UPDATE tbl_retailer SET status = ? WHERE routeNo = ?",
                new Object[]{"C", "R3"});
        click(stores, R.id.branchincompletestore);
        assertEquals("No route to display", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), storeCodes(list));
    }
}
