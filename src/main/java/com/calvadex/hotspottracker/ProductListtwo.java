/*
 * Runs the product step of the survey for the "Medium Traditional" channel: a gillette question
 * followed by one combined oralb/vicks question. onCreate starts a GPS address lookup and warns
 * when no location provider is on. It then binds the views, reads the earlier answers from the
 * launching intent and hides every question. Only for that channel does it call medtrad, which
 * reveals gillette and wires both listeners. A gillette answer reveals the combined question,
 * whose answer reveals finish, and Intentgo then forwards everything to Final under the same keys
 * the other product screen uses.
 */
package com.calvadex.hotspottracker;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gps.AppLocationService;
import gps.LocationAddress;

public class ProductListtwo extends AppCompatActivity {

    RadioButton gilletteyes, gilletteno;
    RadioButton oralbvicksyes, oralbvicksno;
    /**
     * Each group's listener, set in medtrad, is the only thing that records its answer.
     */
    RadioGroup gillette, oralbvicks;

    TextView gillettetv, oralbvickstv;

    /**
     * Product answers not asked here; medtrad sets them all to N/A.
     */
    String venusstr, ambipurstr,ambipurvenusstr;

    String branchid,employeeid,retailerid;

    Button finish;

    //Address
    String locostr;

    Location location; // location
    double latitude; // latitude
    double longitude; // longitude
    AppLocationService appLocationService;

    /**
     * gillettestr and oralbvicksstr come from the selected button labels; oralbstr and vicksstr
     * are fixed to N/A, since one combined question replaces them.
     */
    String gillettestr,oralbvicksstr,oralbstr,vicksstr;

    String retailername,retailercode,retailerbranch,retbranchname,channeldesc,dseid;

    String hotspotstr,behindccstr,eyelevelstr,stockstr,rightorderstr,contrackstr,reasonstr,frontagestr;

    /**
     * Value sent for any product this channel does not ask about.
     */
    String NotApplicable = "N/A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.producttwo);


        //Address
        appLocationService = new AppLocationService(ProductListtwo.this);

        // Only a GPS fix is requested; when it is null, no address lookup starts.
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LocationAddress locationAddress = new LocationAddress();
            // GeocoderHandler receives the address later on this thread's looper and stores it in
            // locostr.
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());
        }


        // An empty or null list of allowed providers means location is off, so the settings dialog
        // is shown.
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if(provider == null || provider.equals("")){
            // no location provider enabled
            showSettingsAlert();
        }

        //gillette,oralbvicks radiogroup
        gillette = findViewById(R.id.gillettetwo);
        oralbvicks = findViewById(R.id.oralbvicks);

        //gillette radiobuttons
        gilletteyes = findViewById(R.id.gillettetwoyes);
        gilletteno = findViewById(R.id.gillettetwono);

        //oralb vicks radiobuttons
        oralbvicksyes = findViewById(R.id.oralbvicksyes);
        oralbvicksno = findViewById(R.id.oralbvicksno);

        //gillette,oralbvicks textviews
        gillettetv = findViewById(R.id.gillettetwotv);
        oralbvickstv = findViewById(R.id.oralbvickstv);

        //finish button
        finish = findViewById(R.id.finishapptwo);

        //values passed from the previous screen
        retailername = getIntent().getExtras().getString("retname");
        // Every key comes from the launching intent's extras, which must be present, or
        // getExtras() returns null and these calls throw.
        retailercode = getIntent().getExtras().getString("retcode");
        retailerbranch = getIntent().getExtras().getString("retbranch");
        retbranchname = getIntent().getExtras().getString("branchname");
        channeldesc = getIntent().getExtras().getString("channel");
        dseid = getIntent().getExtras().getString("Userid");

        hotspotstr = getIntent().getExtras().getString("hotspot");
        behindccstr = getIntent().getExtras().getString("behindcc");
        eyelevelstr = getIntent().getExtras().getString("eyelevel");
        stockstr = getIntent().getExtras().getString("stock");
        rightorderstr = getIntent().getExtras().getString("rightorder");
        contrackstr = getIntent().getExtras().getString("contrack");
        reasonstr = getIntent().getExtras().getString("reason");
        frontagestr = getIntent().getExtras().getString("frontage");

        // Hides everything before medtrad runs, so only the questions it reveals become visible.
        showscreen();

        // channeldesc must be non-null here. Any value other than "Medium Traditional" leaves all
        // questions and finish hidden, so finish can never be pressed.
        if (channeldesc.equals("Medium Traditional")){
            medtrad();

        }


        //intent final
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only after the combined question is answered, since that is what shows
                // finish.
                Intentgo();

            }
        });

    }


    //show and hide screen


    public void showscreen(){
        // GONE, so hidden questions and finish take no layout space until revealed.
        gilletteyes.setVisibility(View.GONE);
        gilletteno.setVisibility(View.GONE);

        oralbvicksyes.setVisibility(View.GONE);
        oralbvicksno.setVisibility(View.GONE);

        gillettetv.setVisibility(View.GONE);
        oralbvickstv.setVisibility(View.GONE);

        finish.setVisibility(View.GONE);
    }

    /**
     * Shows gillette right away; the combined question waits for a gillette answer, and finish
     * waits for a combined answer.
     */
    public void medtrad(){
        gillettetv.setVisibility(View.VISIBLE);
        gilletteyes.setVisibility(View.VISIBLE);
        gilletteno.setVisibility(View.VISIBLE);

        gillettecheck();
        oralbvickscheck();
        
        // The separate oralb and vicks answers and the other screen's products are sent as N/A,
        // since this channel answers oralb and vicks together.
        oralbstr = NotApplicable;
        vicksstr = NotApplicable;
        ambipurstr = NotApplicable;
        venusstr = NotApplicable;
        ambipurvenusstr = NotApplicable;
    }





    /**
     * Either gillette answer records the trimmed label and reveals the combined oralb/vicks
     * question; the answer does not change what comes next.
     */
    public void gillettecheck(){
        gillette.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (gilletteyes.isChecked()){
                    gillettestr = gilletteyes.getText().toString().trim();
                    oralbvickstv.setVisibility(View.VISIBLE);
                    oralbvicksyes.setVisibility(View.VISIBLE);
                    oralbvicksno.setVisibility(View.VISIBLE);

                }
                if (gilletteno.isChecked()){
                    gillettestr = gilletteno.getText().toString().trim();
                    oralbvickstv.setVisibility(View.VISIBLE);
                    oralbvicksyes.setVisibility(View.VISIBLE);
                    oralbvicksno.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    /**
     * Either answer reveals finish, the last step before forwarding.
     */
    public void oralbvickscheck(){
        oralbvicks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (oralbvicksyes.isChecked()){
                    oralbvicksstr = oralbvicksyes.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }
                if (oralbvicksno.isChecked()){
                    oralbvicksstr = oralbvicksno.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    //intent code onsubmit
    public void Intentgo(){
        // CLEAR_TOP closes any activities above an existing Final in the task instead of stacking
        // another copy.
        Intent i = new Intent(ProductListtwo.this,Final.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The key names match those ProductListone sends, so Final receives one extras layout
        // whichever product screen ran.
        i.putExtra("retname",retailername);
        i.putExtra("retcode",retailercode);
        i.putExtra("retbranch",retailerbranch);
        i.putExtra("branchname",retbranchname);
        i.putExtra("channel",channeldesc);
        i.putExtra("Userid",dseid);

        i.putExtra("hotspot",hotspotstr);
        i.putExtra("frontage",frontagestr);
        i.putExtra("behindcc",behindccstr);
        i.putExtra("eyelevel",eyelevelstr);
        i.putExtra("stock",stockstr);
        i.putExtra("rightorder",rightorderstr);
        i.putExtra("contrack",contrackstr);
        i.putExtra("reason",reasonstr);

        i.putExtra("gillette",gillettestr);
        i.putExtra("oralb",oralbstr);
        i.putExtra("vicks",vicksstr);
        i.putExtra("ambipur",ambipurstr);
        i.putExtra("venus",venusstr);
        i.putExtra("oralbvicks",oralbvicksstr);
        i.putExtra("ambipurvenus",ambipurvenusstr);

        i.putExtra("retailerid", retailerid);
        i.putExtra("branchid", branchid);
        i.putExtra("employeeid", employeeid);

        startActivity(i);
    }


    //Address

    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // A what of 1 means an address was found under "address"; any other code sets locostr
            // to null.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locostr = bundle.getString("address");
                    break;
                default:
                    locostr = null;
            }
        }
    }

    //No Internet
    public void NoInternetAlert() {

        // Offers mobile data or Wi-Fi settings as ways back to a connection.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductListtwo.this);

        // Setting Dialog Title
        alertDialog.setTitle("NO INTERNET CONNECTION");


        alertDialog.setIcon(R.drawable.connectionunavailable);
        // Not cancelable, so it closes only through one of its buttons.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("MOBILE DATA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Explicit component in the settings app; if a device lacks it, startActivity
                // throws ActivityNotFoundException.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("WIFI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);

            }
        });


        // Showing Alert Message
        alertDialog.show();

    }


    //GPS Alert
    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     * */
    public void showSettingsAlert() {

        // Shown from onCreate only, so the provider is not checked again after the user returns.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductListtwo.this);

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider");

        alertDialog.setIcon(R.drawable.placeholder);

        // OK opens the system location settings screen.
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });


        // Showing Alert Message
        alertDialog.show();
    }


}
