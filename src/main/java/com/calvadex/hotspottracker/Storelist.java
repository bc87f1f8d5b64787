/*
 * Shows the retailers assigned to one sales user on a chosen route, read from a remote database,
 * and opens a detail screen for the retailer the user taps. The "dse" extra from the launching
 * intent becomes dseid, and GetRouteNum uses it to load that user's route numbers into the
 * spinner. Choosing a route stores it in routeidstr and starts StoreListView. That task queries
 * Status 'N' retailers for dseid and routeidstr, builds the shared adapter field on its background
 * thread and attaches it to the list on the UI thread. Each network action first calls
 * CheckNetwork and falls back to NoInternetAlert, and logout returns to Login after a confirmation
 * dialog.
 */
package com.calvadex.hotspottracker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gps.LocationAddress;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Storelist extends AppCompatActivity {

    ListView storelist;
    /**
     * id, namestr and dseid come from the launch extras; routeidstr holds the current spinner
     * choice and is read by the store tasks on their background threads; the retailer and branch
     * fields are filled from a tapped row just before Hotspot is started.
     */
    String id, namestr, dseid, routeidstr, retailercode, retailername,
            channeldescstr, branchname, branchcode;
    /**
     * Written only by GeocoderHandler: the geocoded address when the message reports success,
     * otherwise null.
     */
    String locostr;
    Spinner routes;
    /**
     * Replaced by each store task in doInBackground and attached to the list only in
     * onPostExecute, so the list never sees a half-filled adapter.
     */
    SimpleAdapter adapter;
    ConnectionClass connectionClass;
    double latitude, longitude;
    Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routenum);

        connectionClass = new ConnectionClass();

        routes = findViewById(R.id.routeid);
        storelist = findViewById(R.id.storelist);

        // The launching intent must carry extras, since getExtras() is dereferenced directly; the
        // "dse" value is what every query here filters on.
        id = getIntent().getExtras().getString("Empid");
        namestr = getIntent().getExtras().getString("dsename");
        dseid = getIntent().getExtras().getString("dse");

        // With no network the route task never starts, so the spinner stays empty until the
        // activity is created again.
        if (CheckNetwork.isInternetAvailable(Storelist.this)) {
            GetRouteNum getroutenum = new GetRouteNum();
            getroutenum.execute();
        } else {
            NoInternetAlert();
        }


        // This setting holds the enabled location providers as one string; null or empty means
        // none are on, so the user is sent to the location settings prompt.
        String provider = android.provider.Settings.Secure
                .getString(getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (provider == null || provider.equals("")) {
            showSettingsAlert();
        }


        // Geocoding runs only when a fix is held; the result comes back later through
        // GeocoderHandler rather than being returned here.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());
        }


        // Active only until GetRouteNum finishes, because its onPostExecute installs a second
        // listener on the same spinner that replaces this one.
        routes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                routeidstr = routes.getSelectedItem().toString().trim();
                if (!(routeidstr.equals(""))) {
                    StoreListView storelistview = new StoreListView();
                    storelistview.execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Values are read back from the tapped row's TextViews, which the store adapter fills from
        // keys A to E, instead of from the adapter's data list.
        storelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                retailername = ((TextView) view.findViewById(R.id.liststorenametwo))
                        .getText().toString();

                retailercode = ((TextView) view.findViewById(R.id.liststorecodetwo))
                        .getText().toString();
                channeldescstr = ((TextView) view.findViewById(R.id.channeldesctwo))
                        .getText().toString();
                branchcode = ((TextView) view.findViewById(R.id.branchcodetwo))
                        .getText().toString();
                branchname = ((TextView) view.findViewById(R.id.branchnametwo))
                        .getText().toString();

                Intent storeident = new Intent(Storelist.this, Hotspot.class);
                // If a Hotspot activity is already in the task, the activities above it are
                // cleared and that instance receives this intent.
                storeident.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                storeident.putExtra("retname", retailername);
                storeident.putExtra("retcode", retailercode);
                storeident.putExtra("channel", channeldescstr);
                storeident.putExtra("branchcode", branchcode);
                storeident.putExtra("branchname", branchname);
                // The sales user's code is passed on under the key "Userid".
                storeident.putExtra("Userid", dseid);
                startActivity(storeident);

            }// onitem click
        });


    }// create


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.storelist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the field of the same name and only holds the menu item id.
        int id = item.getItemId();
        if (id == R.id.logout) {
            // Logout is offered only while online; offline, the no-internet dialog appears instead
            // of the confirmation.
            if (CheckNetwork.isInternetAvailable(Storelist.this)) {
                exit();
            } else {
                NoInternetAlert();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // logout confirmation alert
    public void exit() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Storelist.this);
        alertDialog.setTitle("Logout : ");
        alertDialog.setIcon(R.drawable.exit);
        alertDialog.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Connectivity is checked again on YES because it may have dropped while
                        // the dialog was open.
                        if (CheckNetwork.isInternetAvailable(Storelist.this)) {
                            LogOut();

                        } else {
                            NoInternetAlert();
                        }

                    }
                });

        alertDialog.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();

    }//exit confirmation ends


    // logout is confirmed now to go login
    public void LogOut() {
        // CLEAR_TOP together with finish() removes this screen, so Back from Login does not return
        // to it.
        final Intent go = new Intent(Storelist.this, Login.class);
        go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go);
        finish();
    }


    /**
     * Shows a progress dialog, reads the distinct route numbers for dseid in the background, then
     * fills the spinner and takes over its selection listener.
     */
    public class GetRouteNum extends AsyncTask<Void, Void, Void> {
        ProgressDialog progdialog;
        /**
         * Written only in doInBackground and read in onPostExecute, which runs after it, so no
         * locking is needed.
         */
        ArrayList<String> data = new ArrayList<String>();
        String errorMessage;

        @Override
        protected void onPreExecute() {
            progdialog = new ProgressDialog(Storelist.this);
            progdialog.setTitle("Fetching Route");
            progdialog.setMessage("Please wait");
            progdialog.setCanceledOnTouchOutside(false);
            progdialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // try-with-resources closes the connection on both normal exit and exception.
            try (Connection con = connectionClass.CONN()) {

                // If the connection is null or the query throws, data stays empty and the spinner
                // shows nothing; onPostExecute then shows errorMessage.
                if (con == null) {
                    errorMessage = "Error in connection with the server";
                } else {
                    // DISTINCT gives each route once even though many retailers share it; DESC
                    // puts the highest value first in the column's own ordering.
                    String geroute = "select DISTINCT RouteNo from tbl_Retailer where DSECode = ?"
                            + " order by RouteNo DESC";
                    PreparedStatement statement = con.prepareStatement(geroute);
                    statement.setString(1, dseid);
                    ResultSet rs = statement.executeQuery();
                    while (rs.next()) {
                        String routestr = rs.getString("RouteNo");
                        data.add(routestr);
                    }
                }
            } catch (Exception e) {
                // Any exception, including one thrown while the rows are read, replaces the
                // message with this generic text; rows already added stay in data.
                errorMessage = "Error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progdialog.cancel();

            // Connectivity is checked again after the query; if it is gone, the spinner is left
            // without an adapter and only the alert is shown.
            if (CheckNetwork.isInternetAvailable(Storelist.this)) {
                if (errorMessage != null) {
                    Toast.makeText(Storelist.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
                // Each route string is shown as its own row in the platform's one-line item
                // layout.
                ArrayAdapter routeadapter = new ArrayAdapter(Storelist.this,
                        android.R.layout.simple_list_item_1, data);
                routes.setAdapter(routeadapter);

                // Setting the adapter selects the first route, so this listener normally fires
                // once straight away and loads that route's stores without any tap.
                routes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        routeidstr = routes.getSelectedItem().toString().trim();
                        if (CheckNetwork.isInternetAvailable(Storelist.this)) {
                            // The literal "SELECT ROUTE" is treated as a prompt entry that shows a
                            // toast instead of querying; every other value starts a fresh
                            // StoreListView.
                            if (routeidstr.equals("SELECT ROUTE")) {
                                Toast toast = Toast.makeText(Storelist.this, "Select Route", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {

                                StoreListView storelistview = new StoreListView();
                                storelistview.execute();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                NoInternetAlert();
            }
        }
    }

    /**
     * Same flow as StoreListView but for retailers with Status 'C'; on failure the error is only
     * logged and the adapter field keeps its previous value.
     */
    public class StoreCompList extends AsyncTask<Void, Void, String> {
        ProgressDialog pdialog;
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        String errorMessage;

        @Override
        protected void onPreExecute() {
            pdialog = new ProgressDialog(Storelist.this);
            pdialog.setTitle("Fetching Store List");
            pdialog.setMessage("Please wait");
            pdialog.setCanceledOnTouchOutside(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                Connection con = connectionClass.CONN();

                if (con == null) {
                    errorMessage = "Error in the connection with the server";
                } else {

                    // Joins each retailer to its channel and branch so that one row carries the
                    // channel name and branch name shown in the list.
                    String list = "select * from (tbl_Retailer R inner join tbl_Channel C on r.ChannelCode = c.ChannelCode)"
                            + " inner join tbl_Branch B on B.BranchCode = R.BranchCode where DSECode = ?"
                            + " and RouteNo = ? and Status = 'C'";

                    PreparedStatement statement = con.prepareStatement(list);
                    statement.setString(1, dseid);
                    statement.setString(2, routeidstr);
                    ResultSet rs = statement.executeQuery();

                    while (rs.next()) {
                        // One map per result row; keys A to E are the names the SimpleAdapter
                        // binds to the row views.
                        Map<String, String> datanum = new HashMap<String, String>();
                        datanum.put("A", rs.getString("CustomerCode"));
                        datanum.put("B", rs.getString("CustomerName"));
                        datanum.put("C", rs.getString("ChannelName"));

                        datanum.put("D", rs.getString("BranchCode"));
                        datanum.put("E", rs.getString("BranchName"));
                        data.add(datanum);

                    } // while
                    String[] store = {"A", "B", "C", "D", "E"};
                    // The adapter is built on the background thread but handed to the ListView
                    // only in onPostExecute.
                    adapter = new SimpleAdapter(Storelist.this, data,
                            R.layout.listviewtemplatetwo, store, new int[]
                            {R.id.liststorecodetwo, R.id.liststorenametwo,
                                    R.id.channeldesctwo,
                                    R.id.branchcodetwo, R.id.branchnametwo});

                }

            } catch (Exception e) {
                Log.e("ERRO", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pdialog.cancel();
            // Whatever adapter the field holds is attached, which after a logged failure is the
            // one from the previous successful load.
            storelist.setAdapter(adapter);
            super.onPreExecute();
        }
    }// store completed list

    /**
     * Loads the Status 'N' retailers for dseid and routeidstr and replaces the list's contents; a
     * new instance runs for each route selection.
     */
    public class StoreListView extends AsyncTask<Void, Void, String> {
        ProgressDialog pdialog;
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        String errorMessage;

        @Override
        protected void onPreExecute() {
            pdialog = new ProgressDialog(Storelist.this);
            pdialog.setTitle("Fetching Store List");
            pdialog.setMessage("Please wait");
            pdialog.setCanceledOnTouchOutside(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    errorMessage = "Error in the connection with the server";
                    // Cleared so that the list empties instead of keeping the previous route's
                    // stores.
                    adapter = null;
                } else {

                    // Both filters are bound parameters, so a route value such as "12" is sent as
                    // a string value and is never pasted into the SQL text.
                    String listview = "select * from (tbl_Retailer R inner join tbl_Channel C on r.ChannelCode = c.ChannelCode)"
                            + " inner join tbl_Branch B on B.BranchCode = R.BranchCode where DSECode = ?"
                            + " and RouteNo = ? and Status = 'N'";
                    PreparedStatement statement = con.prepareStatement(listview);
                    statement.setString(1, dseid);
                    statement.setString(2, routeidstr);
                    ResultSet rs = statement.executeQuery();

                    // For example, a row with CustomerCode C01 becomes {A=C01, B=name, C=channel,
                    // D=branch code, E=branch name}.
                    while (rs.next()) {
                        Map<String, String> datanum = new HashMap<String, String>();
                        datanum.put("A", rs.getString("CustomerCode"));
                        datanum.put("B", rs.getString("CustomerName"));
                        datanum.put("C", rs.getString("ChannelName"));

                        datanum.put("D", rs.getString("BranchCode"));
                        datanum.put("E", rs.getString("BranchName"));
                        data.add(datanum);

                    }
                    // Keys pair with view ids by position: A is the store code, B the store name,
                    // C the channel, D the branch code and E the branch name; the row click
                    // handler reads those same five views.
                    String[] store = {"A", "B", "C", "D", "E"};
                    adapter = new SimpleAdapter(Storelist.this, data,
                            R.layout.listviewtemplatetwo, store, new int[]
                            {R.id.liststorecodetwo, R.id.liststorenametwo,
                                    R.id.channeldesctwo,
                                    R.id.branchcodetwo, R.id.branchnametwo});

                }
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null", so logging
                // itself cannot throw here.
                Log.e("ERRO", String.valueOf(e.getMessage()));
                // Cleared on failure so that the list empties rather than showing the stores of a
                // previously selected route.
                adapter = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pdialog.cancel();

            // If no connection was available or the query failed, adapter is null, which empties
            // the list.
            storelist.setAdapter(adapter);

            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the thread whose Looper it was created on, so the geocoding code can post its result
     * from a worker thread.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // what == 1 marks a successful lookup, with the text stored under "address" in the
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

    // internet availability check alert
    public void NoInternetAlert() {

        // Offers the two settings screens that can restore a connection; it cannot be dismissed
        // with Back.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                Storelist.this);

        alertDialog.setTitle("NO INTERNET CONNECTION");
        alertDialog.setIcon(R.drawable.connectionunavailable);
        alertDialog.setCancelable(false);
        // The MOBILE DATA button targets one hard-coded Settings activity by component name; where
        // the device's Settings app does not have it, the network settings open instead.
        alertDialog.setPositiveButton("MOBILE DATA",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent datansettings = new Intent();
                        datansettings
                                .setComponent(new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                        try {
                            startActivity(datansettings);
                        } catch (ActivityNotFoundException e) {
                            // Used when that Settings activity does not exist on this device; the
                            // general wireless settings screen is opened instead.
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }

                    }
                });

        alertDialog.setNegativeButton("WIFI",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the Wi-Fi settings; nothing retries the failed load when the user
                        // comes back.
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }

                });
// Showing Alert Dialog
        alertDialog.show();

    }

    // location setting check alert
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                Storelist.this);

// Setting Dialog Title
        alertDialog.setTitle("SETTINGS");
// Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider");
        // Not cancelable, so the user can leave the dialog only through OK.
        alertDialog.setCancelable(false);

// Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.placeholder);

// On pressing Settings button
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the location source settings; the provider check runs only in
                        // onCreate, so returning from that screen does not check again.
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        startActivity(intent);

                    }
                });

// Showing Alert Message
        alertDialog.show();

    }
}
