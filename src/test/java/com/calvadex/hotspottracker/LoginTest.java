/*
 * Tests the Login screen: the one-time import of branch, channel and retailer rows into the phone
 * database, and branch password login with its refusals. It also covers the user tab, password
 * visibility and the vendor link. Sending saved survey records to the server is tested in three
 * cases: records that arrive, a server that cannot be reached, and no network, which shows a
 * dialog. The send tests need a PostgreSQL server reachable through ConnectionClass's default
 * properties, and they empty its tbl_RetailerDetails first.
 */
package com.calvadex.hotspottracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Spinner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sqlitehelper.SQLiteDBHelper;

public class LoginTest extends AppTest {

    /** Login as the launcher starts it, past its permission request. */
    private Login login() {
        Login login = start(Login.class, intent(Login.class));
        // Discards the permission request Login starts first, so later checks of started
        // activities see only what the test's clicks start.
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    private long rows(Context context, String table) {
        // Counts the table's rows through the shared helper, the same database the app writes.
        return DatabaseUtils.queryNumEntries(SQLiteDBHelper.getInstance(context).getReadableDatabase(), table);
    }

    @Test
    public void firstStartImportsTheSpreadsheetsListsBranchesAndAsksForPermissions() {
        Login login = login();

        assertEquals(2, rows(login, "tbl_branch"));
        assertEquals(7, rows(login, "tbl_channel"));
        assertEquals(14, rows(login, "tbl_retailer"));
        assertEquals(Arrays.asList("Central", "North"), items((Spinner) login.findViewById(R.id.branchspinner)));
        // The permissions are asked for in one request, and the whole array is compared, order
        // included.
        assertArrayEquals(new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void importRunsOnlyOnEmptyTables() {
        Login first = login();
        first.finish();
        // The second Login reuses the same database. Unchanged counts show the import did not
        // append a second copy.
        Login second = login();

        assertEquals(2, rows(second, "tbl_branch"));
        assertEquals(7, rows(second, "tbl_channel"));
        assertEquals(14, rows(second, "tbl_retailer"));
    }

    @Test
    public void branchLoginOpensTheBranchStoreListAndRefusesAWrongOrEmptyPassword() {
        Login login = login();
        Spinner branches = login.findViewById(R.id.branchspinner);
        EditText password = login.findViewById(R.id.edtpass);

        select(branches, "North");
        password.setText("central123");
        click(login, R.id.branchlogin);
        assertNull(shadowOf(login).getNextStartedActivity());
        // North with Central's password is refused and no screen starts.
        assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());

        password.setText("");
        click(login, R.id.branchlogin);
        // An empty password is refused as well, with nothing started.
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("north123");
        click(login, R.id.branchlogin);
        Intent intent = started(login, BranchStoreList.class);
        assertEquals("North", intent.getStringExtra("branchname"));
        assertEquals("BR02", intent.getStringExtra("branchcode"));
        // A successful login finishes Login, so going back from the store list does not return to
        // it.
        assertTrue(login.isFinishing());

        ShadowToast.reset();
        branches.setAdapter(null);
        click(login, R.id.branchlogin);
        // Resetting the toasts first proves this toast comes from the new click. With no adapter
        // there is no branch selected, and the login is refused instead of failing.
        assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userTabShowsTheDseFieldAndRefusesItsLogin() {
        Login login = login();

        // The user tab swaps the branch spinner and branch login button for the user id field and
        // its own login button.
        click(login, R.id.userloginbtn);
        assertTrue(shown(login, R.id.edtuserid));
        assertFalse(shown(login, R.id.branchspinner));
        assertTrue(shown(login, R.id.btnlogin));
        assertFalse(shown(login, R.id.branchlogin));

        ((EditText) login.findViewById(R.id.edtuserid)).setText("D01");
        ((EditText) login.findViewById(R.id.edtpass)).setText("central123");
        click(login, R.id.btnlogin);
        // User login is refused even with a valid branch password, and nothing starts.
        assertEquals("No permission to Login for user", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        click(login, R.id.branchloginbtn);
        assertTrue(shown(login, R.id.branchspinner));
        assertFalse(shown(login, R.id.edtuserid));
    }

    @Test
    public void passwordCanBeShownAndHidden() {
        Login login = login();
        EditText password = login.findViewById(R.id.edtpass);

        click(login, R.id.passwordshow);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // Showing the password also hides the show button, and hiding it brings the button back.
        assertFalse(shown(login, R.id.passwordshow));

        click(login, R.id.passwordhide);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(shown(login, R.id.passwordshow));
    }

    @Test
    public void vendorLinkOpensTheBrowser() {
        Login login = login();

        click(login, R.id.bigdbiz);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://vendor.example/", intent.getDataString());
    }

    /**
     * Values follow DETAIL_COLUMNS order: the second is RetailerCodeID, the seventeenth Location
     * and the last Channel. Saving also marks that retailer completed.
     */
    private void saveRecord(Context context, String code) {
        SQLiteDBHelper.getInstance(context).addRetailerDetails(context, "Anand Traders", code, "Central", "Ravi Kumar",
                "YES", "YES", "NO", "YES", "YES", "NO", "N/A", "YES", "N/A", "N/A", "N/A", "N/A",
                "12 Market Road", "N/A", "YES", "N/A", "Medium Traditional");
    }

    @Test
    public void sendToServerMovesEverySavedRecordToTheServerOnce() throws Exception {
        try (Connection con = new ConnectionClass().CONN()) {
            // Empties the server table so that the rows read at the end are only the ones this
            // test sent.
            con.createStatement().executeUpdate("delete from tbl_RetailerDetails");
        }
        Login login = login();
        saveRecord(login, "C1007");
        saveRecord(login, "C1010");

        click(login, R.id.data_server);
        // The send runs as an AsyncTask off the main thread, and await polls until its result
        // toast arrives.
        await(() -> "Records sent to server: 2".equals(ShadowToast.getTextOfLatestToast()));
        // The phone rows are deleted only after the server commit succeeds, so none remain here.
        assertEquals(0, rows(login, "tbl_RetailerDetails"));

        click(login, R.id.data_server);
        // A second send finds nothing and reports 0, so each record reaches the server exactly
        // once.
        await(() -> "Records sent to server: 0".equals(ShadowToast.getTextOfLatestToast()));
        try (Connection con = new ConnectionClass().CONN()) {
            // Ordered by code, since without ORDER BY the server returns rows in no fixed order.
            ResultSet rs = con.createStatement().executeQuery(
                    "select RetailerCodeID, Location, Channel from tbl_RetailerDetails order by RetailerCodeID");
            assertTrue(rs.next());
            assertEquals("C1007", rs.getString(1));
            assertEquals("12 Market Road", rs.getString(2));
            assertEquals("Medium Traditional", rs.getString(3));
            assertTrue(rs.next());
            assertEquals("C1010", rs.getString(1));
            assertFalse(rs.next());
        }
    }

    @Test
    public void unreachableServerReadsAsErrorInConnectionAndKeepsTheRecords() throws Exception {
        Login login = login();
        saveRecord(login, "C1007");
        // Nothing is expected to answer on port 1, so CONN returns null. The task then reports the
        // connection error before any phone row is deleted.
        System.setProperty("hotspot.server.address", "localhost:1");
        try {
            click(login, R.id.data_server);
            await(() -> "Error in connection with the server".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Cleared in finally so the following tests connect to the default address again.
            System.clearProperty("hotspot.server.address");
        }
        // The unsent record stays on the phone for a later send.
        assertEquals(1, rows(login, "tbl_RetailerDetails"));
    }

    @Test
    public void sendingOfflineShowsNoInternetDialogWhoseButtonsOpenSettings() {
        Login login = login();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes CheckNetwork report no connection, so the dialog appears
        // instead of a send.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        click(login, R.id.data_server);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NO INTERNET CONNECTION", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the settings app's data usage screen by explicit component,
        // and the negative one opens Wi-Fi settings.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());

        // A device whose settings app lacks the data usage screen: the network settings open.
        shadowOf(login.getApplication()).checkActivities(true);
        ResolveInfo network = new ResolveInfo();
        network.activityInfo = new ActivityInfo();
        network.activityInfo.packageName = "com.android.settings";
        network.activityInfo.name = "NetworkSettings";
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIRELESS_SETTINGS), network);
        // With activity checking on, only intents that resolve can start. The data usage screen is
        // not registered, so the positive button falls back to the wireless settings action, which
        // is made resolvable above.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
    }
}
