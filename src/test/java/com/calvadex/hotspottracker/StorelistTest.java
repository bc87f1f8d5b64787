/*
 * Runs Storelist against a live database reached through ConnectionClass, reseeded before each
 * test with one branch, two channels and four retailers. Tests use await to wait until background
 * loading fills the route spinner and store list. They then check which stores appear for each
 * route, the extras passed to Hotspot, the logout and offline dialogs, and that no database
 * session is left open afterwards.
 */
package com.calvadex.hotspottracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.Spinner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StorelistTest extends AppTest {

    /** The head-office server's branch, channels and one DSE's retailers. */
    @Before
    public void seedServer() throws Exception {
        // All three tables are emptied first so every test starts from identical rows;
        // try-with-resources closes the seeding connection, which the session count in the first
        // test depends on.
        try (Connection con = new ConnectionClass().CONN()) {
            for (String table : new String[]{"tbl_Retailer", "tbl_Channel", "tbl_Branch"}) {
                con.createStatement().executeUpdate("delete from " + table);
            }
            insert(con, "insert into tbl_Branch (BranchCode, BranchName) values (?, ?)", "BR01", "Central");
            insert(con, "insert into tbl_Channel (ChannelCode, ChannelName) values (?, ?)", "CH01", "Large A Traditional");
            insert(con, "insert into tbl_Channel (ChannelCode, ChannelName) values (?, ?)", "CH07", "Medium Traditional");
            String retailer = "insert into tbl_Retailer (CustomerCode, CustomerName, ChannelCode, BranchCode, DSECode, RouteNo, Status)"
                    + " values (?, ?, ?, ?, ?, ?, ?)";
            // Only one store per route is expected in the list: C1002 has status "C" rather than
            // "N", and C1004 belongs to DSE D02, so neither should appear for D01.
            insert(con, retailer, "C1001", "Sri Ganesh Stores", "CH01", "BR01", "D01", "R1", "N");
            insert(con, retailer, "C1002", "Anand Traders", "CH07", "BR01", "D01", "R1", "C");
            insert(con, retailer, "C1003", "Kumaran Stores", "CH07", "BR01", "D01", "R2", "N");
            insert(con, retailer, "C1004", "Metro Mart", "CH01", "BR01", "D02", "R9", "N");
        }
    }

    /**
     * Binds each value as a string at position i + 1 because JDBC parameters are 1-based; the
     * statement is closed even if the update throws.
     */
    private static void insert(Connection con, String sql, String... values) throws Exception {
        try (PreparedStatement statement = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    /** The server's sessions of the app's user, counting the one that asks. */
    private static int serverSessions() throws Exception {
        try (Connection con = new ConnectionClass().CONN()) {
            // A count query always yields exactly one row, so the result of next() is not checked
            // before reading column 1.
            ResultSet rs = con.createStatement().executeQuery("select count(*) from pg_stat_activity where usename = current_user");
            rs.next();
            return rs.getInt(1);
        }
    }

    private static Storelist storelist() {
        // The DSE code D01 decides which retailers and routes the screen should load.
        return start(Storelist.class, intent(Storelist.class, "Empid", "E01", "dsename", "Ravi Kumar", "dse", "D01"));
    }

    @Test
    public void listsTheDsesRoutesAndPendingStoresFromTheServerAndOpensHotspot() throws Exception {
        Storelist stores = storelist();
        Spinner routes = stores.findViewById(R.id.routeid);
        ListView list = stores.findViewById(R.id.storelist);

        await(() -> routes.getAdapter() != null);
        assertEquals("R2", routes.getItemAtPosition(0));
        assertEquals(Arrays.asList("R1", "R2"), items(routes));
        // Before any route is picked, the list is expected to hold only C1003, the pending R2
        // store.
        await(() -> storeCodes(list).equals(Collections.singletonList("C1003")));

        select(routes, "R1");
        await(() -> storeCodes(list).equals(Collections.singletonList("C1001")));
        // Clicking the one R1 store must start Hotspot with the retailer code, the channel name
        // that CH01 was seeded with, the branch code and name, and the DSE code passed as Userid.
        shadowOf(list).clickFirstItemContainingText("Sri Ganesh Stores");
        Intent hotspot = started(stores, Hotspot.class);
        assertExtras(hotspot, "retcode", "C1001", "channel", "Large A Traditional", "branchcode", "BR01",
                "branchname", "Central", "Userid", "D01");

        // A failed store query empties the list instead of showing the last route's stores.
        System.setProperty("hotspot.server.address", "localhost:1");
        // The finally block clears the property even if await fails, so the unreachable address
        // cannot leak into later tests running in the same JVM.
        try {
            select(routes, "R2");
            await(() -> list.getAdapter() == null);
        } finally {
            System.clearProperty("hotspot.server.address");
        }
        // The route and store queries leave no connection open on the server (the driver closes
        // a forgotten one only when it is garbage collected).
        assertEquals(1, serverSessions());
    }

    @Test
    public void logoutAsksThenReturnsToLogin() throws Exception {
        Storelist stores = storelist();
        // Waiting for the route adapter lets the initial load finish before the menu is used, and
        // the menu must offer a logout item.
        await(() -> ((Spinner) stores.findViewById(R.id.routeid)).getAdapter() != null);
        assertNotNull(shadowOf(stores).getOptionsMenu().findItem(R.id.logout));

        shadowOf(stores).clickMenuItem(R.id.logout);
        // Pending work from the menu click is run with idle before the latest dialog is read.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout : ", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        started(stores, Login.class);
        // Confirming the dialog must both start Login and finish Storelist.
        assertTrue(stores.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the screen starts, so Storelist finds itself offline on
        // creation; the route spinner then stays without an adapter because no route load took
        // place.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Storelist stores = storelist();
        assertEquals("NO INTERNET CONNECTION", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(((Spinner) stores.findViewById(R.id.routeid)).getAdapter());
    }
}
