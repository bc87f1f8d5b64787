/*
 * Shows a retailer's audit values, received as intent extras, on a review screen and saves them
 * when the user submits. onCreate reads a GPS fix from AppLocationService and asks LocationAddress
 * to resolve it; GeocoderHandler later stores the resulting address in locostr. onCreate then runs
 * IntentGet and ShowText. The submit click passes the fields and locostr to
 * SQLiteDBHelper.addRetailerDetails and returns to BranchStoreList with the branch name and code.
 * The nested SaveData task inserts the same values into tbl_RetailerDetails over a JDBC connection
 * from ConnectionClass and opens Login on success.
 */
package com.calvadex.hotspottracker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import gps.AppLocationService;
import gps.LocationAddress;

import java.sql.Connection;
import java.sql.PreparedStatement;

import sqlitehelper.SQLiteDBHelper;

public class Final extends AppCompatActivity {

    private static final String TAG = "LocationAddress";
    TextView retname, retcode, dse, retbranch,retchannel;
    TextView hotspot, frontage, behindcc, eyelevel;
    TextView stock, rightorder, conttrack, issues;
    TextView gilllette, oralb, oralbvicks, vicks, ambipur, ambipurvenus, venus;
    /**
     * Copied from the launching intent's extras by IntentGet; retbranchname holds the "branchname"
     * extra and retailerbranch the "retbranch" extra, and both are sent back to BranchStoreList on
     * submit.
     */
    String retailernamestr, retailercodestr, dsestr,retailerbranch,retbranchname,channeldesc;
    String hotspotstr, frontagestr, behindccstr, eyelevelstr, stockstr, rightorderstr, contrackstr, reasonstr;
    String gillettestr, oralbstr, vicksstr, ambipurstr, venusstr,ambipurvenusstr,oralbvicksstr;
    String employeeid, branchid, retailerid;
    String statusstr = "C";
    Button submit;
    ConnectionClass connectionClass;
    /**
     * Address text written by GeocoderHandler; it is null until a message arrives, or when the
     * message's what is not 1, and is saved with the record as it stands.
     */
    String locostr;
    AppLocationService appLocationService;
    Location location;
    double latitude; // latitude
    double longitude; // longitude

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        connectionClass = new ConnectionClass();

        appLocationService = new AppLocationService(Final.this);
        // The result may be null, which the check below handles by skipping the address lookup and
        // leaving latitude and longitude at their default 0.0.
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

        retname = findViewById(R.id.retnametvs);
        retcode = findViewById(R.id.retcodetvs);
        retbranch=findViewById(R.id.retbranchtvs);
        retchannel=findViewById(R.id.retchanneltvs);
        dse = findViewById(R.id.dseid);
        hotspot = findViewById(R.id.hotspottvs);
        frontage = findViewById(R.id.frontagetvs);
        behindcc = findViewById(R.id.behindcctvs);
        eyelevel = findViewById(R.id.eyeleveltvs);
        stock = findViewById(R.id.stocktvs);
        rightorder = findViewById(R.id.rightordertvs);
        conttrack = findViewById(R.id.contracktvs);
        issues = findViewById(R.id.reasontvs);
        gilllette = findViewById(R.id.gillettetvs);
        oralb = findViewById(R.id.oralbtvs);
        vicks = findViewById(R.id.vickstvs);
        ambipur = findViewById(R.id.ambipurtvs);
        venus = findViewById(R.id.venustvs);
        submit = findViewById(R.id.fullsubmit);
        oralbvicks=findViewById(R.id.oralbvickstvs);
        ambipurvenus=findViewById(R.id.ambipurvenustvs);

        // LOCATION_PROVIDERS_ALLOWED lists the enabled providers as text; null or empty means
        // none, so the user is offered the location settings. The dialog does not stop onCreate,
        // which carries on with whatever location was already read.
        final String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider == null || provider.equals("")) {
            showSettingsAlert();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            // The GeocoderHandler is created here on the main thread, so handleMessage runs on the
            // same thread as the submit click that reads locostr.
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());
        }

        // IntentGet must run first, since ShowText only copies the fields IntentGet fills into the
        // views.
        IntentGet();
        ShowText();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order matches the column order of the insert in SaveData, with the
                // location before frontage near the end. locostr is passed as it is at the moment
                // of the click.
                SQLiteDBHelper.getInstance(Final.this).addRetailerDetails(Final.this,retailernamestr,retailercodestr,retbranchname,dsestr,hotspotstr,
                behindccstr,eyelevelstr,stockstr,rightorderstr,contrackstr,
                reasonstr,gillettestr,oralbstr,vicksstr,ambipurstr,venusstr,
                locostr,frontagestr,oralbvicksstr,ambipurvenusstr, channeldesc);
                Toast.makeText(Final.this,"Data saved to phone",Toast.LENGTH_SHORT).show();
                Intent i=new Intent(Final.this,BranchStoreList.class);
                // With CLEAR_TOP, if a BranchStoreList is already in the task, the activities
                // above it, this one included, are closed, so back does not lead here again.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // BranchStoreList gets the same two extras that Login's branch login sends,
                // rebuilt from the values this screen received.
                i.putExtra("branchname",retbranchname);
                i.putExtra("branchcode",retailerbranch);
                startActivity(i);
            }
        });

    }


    /**
     * The launching intent must carry extras, since getExtras() is dereferenced without a null
     * check; a missing key only leaves its field null. Keys and fields do not always share names:
     * "Userid" fills dsestr and "branchname" fills retbranchname.
     */
    public void IntentGet() {

        retailernamestr = getIntent().getExtras().getString("retname");
        retailercodestr = getIntent().getExtras().getString("retcode");
        retailerbranch=getIntent().getExtras().getString("retbranch");
        retbranchname=getIntent().getExtras().getString("branchname");
        channeldesc=getIntent().getExtras().getString("channel");
        dsestr = getIntent().getExtras().getString("Userid");
        hotspotstr = getIntent().getExtras().getString("hotspot");
        frontagestr = getIntent().getExtras().getString("frontage");
        behindccstr = getIntent().getExtras().getString("behindcc");
        eyelevelstr = getIntent().getExtras().getString("eyelevel");
        stockstr = getIntent().getExtras().getString("stock");
        rightorderstr = getIntent().getExtras().getString("rightorder");
        contrackstr = getIntent().getExtras().getString("contrack");
        reasonstr = getIntent().getExtras().getString("reason");
        gillettestr = getIntent().getExtras().getString("gillette");
        oralbstr = getIntent().getExtras().getString("oralb");
        vicksstr = getIntent().getExtras().getString("vicks");
        ambipurstr = getIntent().getExtras().getString("ambipur");
        venusstr = getIntent().getExtras().getString("venus");
        ambipurvenusstr = getIntent().getExtras().getString("ambipurvenus");
        oralbvicksstr = getIntent().getExtras().getString("oralbvicks");

    }

    /**
     * Fills each view from its field; the retbranch view shows the branch name, not the
     * retailerbranch code.
     */
    public void ShowText() {
        retname.setText(retailernamestr);
        retcode.setText(retailercodestr);
        retbranch.setText(retbranchname);
        retchannel.setText(channeldesc);
        dse.setText(dsestr);
        hotspot.setText(hotspotstr);
        frontage.setText(frontagestr);
        behindcc.setText(behindccstr);
        eyelevel.setText(eyelevelstr);
        stock.setText(stockstr);
        rightorder.setText(rightorderstr);
        conttrack.setText(contrackstr);
        issues.setText(reasonstr);
        gilllette.setText(gillettestr);
        oralb.setText(oralbstr);
        vicks.setText(vicksstr);
        ambipur.setText(ambipurstr);
        venus.setText(venusstr);
        oralbvicks.setText(oralbvicksstr);
        ambipurvenus.setText(ambipurvenusstr);
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons: one opens
     * the data-usage settings screen by explicit component, the other the Wi-Fi settings.
     */
    public void NoInternetAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Final.this);
        alertDialog.setTitle("NO INTERNET CONNECTION");
        alertDialog.setIcon(R.drawable.connectionunavailable);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("MOBILE DATA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("WIFI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }


    /**
     * Inserts one tbl_RetailerDetails row through ConnectionClass. The outcome travels in the
     * fields z and isSuccess, because doInBackground always returns null.
     */
    public class SaveData extends AsyncTask<String, String, String> {
        String z;
        Boolean isSuccess;
        ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and cancelled in onPostExecute; touches
            // outside it do not dismiss it.
            pDialog = new ProgressDialog(Final.this);
            pDialog.setTitle("Saving datas");
            pDialog.setMessage("Please wait");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            // try-with-resources closes the connection whether the insert succeeds or throws. A
            // null connection is reported through z, not by an exception.
            try (Connection con = connectionClass.CONN()) {        // Connect to database
                if (con == null) {
                    z = "Error in connection with the server";
                } else {

                    String datasave = "insert into tbl_RetailerDetails (RetailerName,RetailerCodeID,RetailerBranchID,DSEID,Hotspot,Behindcc,Eyelevel,Stock,Rightorder,ContRacks,Reason,Gillette,OralB,Vicks,Ambipur,Venus,Location,Frontage,OralbVicks,AmbipurVenus,Channel) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    PreparedStatement preparedStatement = con.prepareStatement(datasave);
                    // Array order must match the column list: values[i] binds parameter i+1, since
                    // JDBC parameters start at 1. For example, values[0], the retailer name, fills
                    // RetailerName and values[20], the channel, fills Channel; 21 values for 21
                    // placeholders.
                    String[] values = {retailernamestr, retailercodestr, retbranchname, dsestr, hotspotstr, behindccstr, eyelevelstr, stockstr, rightorderstr, contrackstr, reasonstr, gillettestr, oralbstr, vicksstr, ambipurstr, venusstr, locostr, frontagestr, oralbvicksstr, ambipurvenusstr, channeldesc};
                    for (int index = 0; index < values.length; index++) {
                        preparedStatement.setString(index + 1, values[index]);
                    }
                    preparedStatement.executeUpdate();
                    z = "Registered successfully";
                    isSuccess = true;
                }

            } catch (Exception ex) {
                // Any failure in connecting, preparing or executing lands here with isSuccess
                // false and a generic message.
                isSuccess = false;
                z = "Error";
                Log.e(TAG, "Unable to fetch Address", ex);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.cancel();
            // isSuccess is still null when the connection was null, so Boolean.TRUE.equals treats
            // null and false alike as failure and shows z.
            if (!Boolean.TRUE.equals(isSuccess)) {
                Toast.makeText(Final.this, z, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast valdata = Toast.makeText(Final.this, "Datas saved", Toast.LENGTH_SHORT);
            valdata.setGravity(Gravity.CENTER, 0, 0);
            valdata.show();
            // On success the user goes to Login, and finish() keeps back from returning to this
            // screen.
            Intent loginreturn = new Intent(Final.this, Login.class);
            startActivity(loginreturn);
            finish();
        }
    }


    /**
     * Receives the result of the address lookup started in onCreate. A what of 1 carries the
     * address under the "address" key; any other what sets locostr to null.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String resultstr;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    resultstr = bundle.getString("address");
                    break;
                default:
                    resultstr = null;
            }
            locostr = resultstr;
        }
    }


    /**
     * The dialog is not cancelable, so the user has to tap OK, which opens the system location
     * source settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Final.this);
        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");
        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider");
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.placeholder);
        // On pressing Settings button
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);

                    }
                });
        // Showing Alert Message
        alertDialog.show();

    }
}
