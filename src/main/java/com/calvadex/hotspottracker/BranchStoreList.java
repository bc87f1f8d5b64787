/*
 * Shows, for one branch passed in by the launching intent, the retailers a chosen DSE must visit
 * on a chosen route, read from local SQLite tables. Choices cascade: the DSE spinner is filled
 * first, picking a DSE loads that DSE's routes into the route spinner, and picking a route loads
 * the pending stores into the list. The two buttons switch the list between status 'N' and status
 * 'C' retailers, using the same branch, route and DSE fields. Tapping a store opens Hotspot with
 * its details. On start it also asks the user to turn on a location provider when none is enabled.
 */
package com.calvadex.hotspottracker;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gps.LocationAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sqlitehelper.SQLiteDBHelper;

public class BranchStoreList extends AppCompatActivity {

    /**
     * branchnamestr and branchidstr come from the launching intent, while dsenamestr and
     * routeidstr hold the current spinner choices; together these four are the bound parameters of
     * every DSE, route and store query below.
     */
    String branchnamestr, dsenamestr, routeidstr, dsenamestrs, routenostr,dsecodestr,branchidstr,dseid,branchid,branchcodestr, channelidstrs, channelcodestrs, branchnamestrs, storenamestr, branchcodesrtr, passwordstrs, retailersid, retailerid , retailersname, customername, customercode, channelnamestrs, monthyear, status;
    TextView branchname;
    Button completed, incomplete;
    Spinner routeid, dsenamesp;
    ListView branchstorelist;
    ConnectionClass connectionClass;
    /**
     * Adapter of whichever store list was built last; it is replaced on each query that returns
     * rows.
     */
    SimpleAdapter AD;
    String storecodestr, dseidstr, storechannel, dsecode, dsename, retailercodeid,retailerbranchid;
    /**
     * Set only from location when it is non-null, then handed to LocationAddress for an address
     * lookup.
     */
    Double latitude, longitude;
    Location location;
    /**
     * Last address delivered to GeocoderHandler, or null after a message with any other what code.
     */
    String locostr;

    String channelcode, reason, stock, venus, vicks, oralb, ambipur, ambipurvenus, behindcc, gillette, frontage, eyelevel, rightorder, hotspot, locations;
    String oralbvicks, contracks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branchstorelist);

        connectionClass = new ConnectionClass();
        //location
        String provider = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // LOCATION_PROVIDERS_ALLOWED lists the enabled providers; null or empty means none is on,
        // so the settings dialog is shown, but setup below continues either way.
        if (provider == null || provider.equals("")) {
            showSettingsAlert();
        }
        // When a location is present, its coordinates go to LocationAddress with a
        // GeocoderHandler, which later writes the result into locostr.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(latitude, longitude, getApplicationContext(), new GeocoderHandler());
        }

        branchname = findViewById(R.id.branchnametv);
        routeid = findViewById(R.id.branchrouteid);
        branchstorelist = findViewById(R.id.branchstorelist);
        completed = findViewById(R.id.branchcompletedstore);
        incomplete = findViewById(R.id.branchincompletestore);
        dsenamesp = findViewById(R.id.routedseid);

        incomplete.setBackgroundResource(R.drawable.btnleft);
        completed.setBackgroundResource(R.drawable.btnrightcust);



        // The launching intent must carry extras; getExtras returns null otherwise and this line
        // throws.
        branchnamestr = getIntent().getExtras().getString("branchname");
        branchidstr = getIntent().getExtras().getString("branchcode");

        // Must run after branchnamestr is set, since its query binds that value; String.valueOf on
        // a null String binds the text "null" and would match no branch.
        _getBranchDse();

        branchname.setText(branchnamestr);

        // This listener is replaced by the identical one _getRoute installs once a DSE is chosen;
        // both load pending stores for the picked route.
        routeid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                routeidstr = routeid.getSelectedItem().toString().trim();
                // Picking the placeholder entry only shows a prompt and leaves the current list
                // unchanged.
                if (routeidstr.equals("SELECT ROUTE")) {
                    Toast toast = Toast.makeText(BranchStoreList.this, "Select Route", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    _getStoreList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //*****  Get information from the clicked item from list after selecting the route
        branchstorelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These views are filled by the A, B and C mapping in the store-list methods, so
                // the ids read here must match that template.
                storenamestr = ((TextView) view.findViewById(R.id.liststorenametwo)).getText().toString();
                storecodestr = ((TextView) view.findViewById(R.id.liststorecodetwo)).getText().toString();
                storechannel = ((TextView) view.findViewById(R.id.channeldesctwo)).getText().toString();

                Intent i = new Intent(BranchStoreList.this, Hotspot.class);
                i.putExtra("retname", storenamestr);
                i.putExtra("retcode", storecodestr);
                i.putExtra("channel", storechannel);
                i.putExtra("branchname", branchnamestr);
                i.putExtra("branchcode", branchidstr);
                // The DSE name, not an id, is sent under the "Userid" key.
                i.putExtra("Userid", dsenamestr);
                startActivity(i);
            }
        });

        incomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the pending query with the current spinner values; before any route is
                // chosen routeidstr is null and binds as the text "null".
                _getStoreList();
            }
        });
        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _completeStoreList();
            }
        });
    }


        /**
         * Fills the DSE spinner with the distinct DSE names of retailers in the named branch, and
         * makes a DSE choice load that DSE's routes.
         */
        private void _getBranchDse(){
        ArrayList<String> datas = new ArrayList<String>();
        SQLiteDBHelper sqLiteDBHelper = SQLiteDBHelper.getInstance(BranchStoreList.this);
        SQLiteDatabase database = sqLiteDBHelper.getWritableDatabase();
        // The filter is on branch name, not code, so DSEs from every branch code sharing that name
        // are listed; DISTINCT keeps each name once.
        String query = "SELECT DISTINCT dseName from tbl_branch as B inner join tbl_retailer as R on B.branchCode = R.branchCode where branchName = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(branchnamestr)});
        // With no rows the spinner still gets an empty adapter, so nothing is selected and no
        // routes load.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dsename = cursor.getString(cursor.getColumnIndex("dseName"));
                datas.add(dsename);
            }
        } else {
            Toast.makeText(BranchStoreList.this, "No branch to display", Toast.LENGTH_SHORT).show();
        }
        cursor.close();

        ArrayAdapter<String> dseadapter = new ArrayAdapter<String>(BranchStoreList.this, android.R.layout.simple_list_item_1, datas);
        dsenamesp.setAdapter(dseadapter);
        // A Spinner reports its first item as selected once laid out, so the first DSE's routes
        // load without a tap.
        dsenamesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dsenamestr = dsenamesp.getSelectedItem().toString().trim();
                if (dsenamestr.equals("SELECT DSE")) {
                    Toast toast = Toast.makeText(BranchStoreList.this, "Select DSE", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    _getRoute();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fills the route spinner with the distinct route numbers for the current branch code and DSE
     * name, and makes a route choice load its pending stores.
     */
    private void _getRoute() {
        final ArrayList<String> data = new ArrayList<String>();
        final SQLiteDBHelper sqLiteDBHelper = SQLiteDBHelper.getInstance(BranchStoreList.this);
        SQLiteDatabase database = sqLiteDBHelper.getWritableDatabase();
        String query = "SELECT DISTINCT routeNo from tbl_retailer where branchCode = ? and dseName = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(branchidstr), String.valueOf(dsenamestr)});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String routestr = cursor.getString(cursor.getColumnIndex("routeNo"));
                data.add(routestr);
            }
        } else {
            Toast.makeText(BranchStoreList.this, "No route to display", Toast.LENGTH_SHORT).show();
        }
        cursor.close();

        ArrayAdapter<String> routeadapter = new ArrayAdapter<String>(BranchStoreList.this, android.R.layout.simple_list_item_1, data);
        // Each DSE change rebuilds the route adapter; the listener below then loads stores for
        // whichever route is selected.
        routeid.setAdapter(routeadapter);
        routeid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                routeidstr = routeid.getSelectedItem().toString().trim();
                if (routeidstr.equals("SELECT ROUTE")) {
                    Toast toast = Toast.makeText(BranchStoreList.this, "Select Route", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    _getStoreList();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Lists status 'N' retailers for the current branch, route and DSE, and marks the incomplete
     * button as the active one.
     */
    private void _getStoreList() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        final SQLiteDBHelper sqLiteDBHelper = SQLiteDBHelper.getInstance(BranchStoreList.this);
        SQLiteDatabase database = sqLiteDBHelper.getWritableDatabase();
        // customerCode, customerName and channelName are read by name below, so the join must
        // supply those columns.
        String query = "select * from tbl_retailer R inner join tbl_channel C on R.channelCode = C.channelCode where branchCode = ? and routeNo = ? and dseName = ? and status = 'N'";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(branchidstr), String.valueOf(routeidstr), String.valueOf(dsenamestr)});
        // When nothing matches, the list is emptied, so no earlier results stay listed.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Map<String, String> datanum = new HashMap<String, String>();
                // Keys A, B and C go to the store code, store name and channel views of
                // listviewtemplatetwo, matched by position through the two arrays below.
                datanum.put("A", cursor.getString(cursor.getColumnIndex("customerCode")));
                datanum.put("B", cursor.getString(cursor.getColumnIndex("customerName")));
                datanum.put("C", cursor.getString(cursor.getColumnIndex("channelName")));
                data.add(datanum);
            }
            String[] store = {"A", "B", "C"};
            AD = new SimpleAdapter(BranchStoreList.this, data, R.layout.listviewtemplatetwo, store, new int[]{R.id.liststorecodetwo, R.id.liststorenametwo, R.id.channeldesctwo});
            branchstorelist.setAdapter(AD);
            // This background pair marks the incomplete button as current; _completeStoreList sets
            // the opposite pair.
            incomplete.setBackgroundResource(R.drawable.btnleft);
            completed.setBackgroundResource(R.drawable.btnrightcust);
        } else {
            branchstorelist.setAdapter(null);
            Toast.makeText(BranchStoreList.this, "No route to display", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    /**
     * Same query and row mapping as _getStoreList but for status 'C'; when nothing matches, the
     * list is cleared and the button backgrounds stay as they were.
     */
    private void _completeStoreList() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        final SQLiteDBHelper sqLiteDBHelper = SQLiteDBHelper.getInstance(BranchStoreList.this);
        SQLiteDatabase database = sqLiteDBHelper.getWritableDatabase();
        String query = "select * from tbl_retailer R inner join tbl_channel C on R.channelCode = C.channelCode where branchCode = ? and routeNo = ? and dseName = ? and status = 'C'";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(branchidstr), String.valueOf(routeidstr), String.valueOf(dsenamestr)});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Map<String, String> datanum = new HashMap<String, String>();
                datanum.put("A", cursor.getString(cursor.getColumnIndex("customerCode")));
                datanum.put("B", cursor.getString(cursor.getColumnIndex("customerName")));
                datanum.put("C", cursor.getString(cursor.getColumnIndex("channelName")));
                data.add(datanum);
            }
            String[] store = {"A", "B", "C"};
            AD = new SimpleAdapter(BranchStoreList.this, data, R.layout.listviewtemplatetwo, store, new int[]{R.id.liststorecodetwo, R.id.liststorenametwo, R.id.channeldesctwo});
            branchstorelist.setAdapter(AD);
            incomplete.setBackgroundResource(R.drawable.btnleftcust);
            completed.setBackgroundResource(R.drawable.btnright);
        } else {
            branchstorelist.setAdapter(null);
            Toast.makeText(BranchStoreList.this, "No store to display", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    /**
     * Non-cancelable dialog offering two settings screens; either button starts its screen and the
     * dialog closes.
     */
    public void NoInternetAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("NO INTERNET CONNECTION");
        alertDialog.setIcon(R.drawable.connectionunavailable);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("MOBILE DATA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Targets the data usage screen by explicit component name, so the call depends on
                // that settings activity existing on the device.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("WIFI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        alertDialog.show();
    }

    /**
     * Receives the address lookup result on the thread whose looper created it, here the main
     * thread since it is built in onCreate.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // A what code of 1 carries the address string under the "address" key of the
                // message data.
                case 1:
                    Bundle bundle = message.getData();
                    locostr = bundle.getString("address");
                    break;
                default:
                    locostr = null;
            }

        }
    }

    //******* to turn on gps
    public void showSettingsAlert() {
        // Non-cancelable, so it closes only through OK, which opens location source settings;
        // nothing here reacts when the user comes back.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BranchStoreList.this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider");
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.placeholder);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }
}
