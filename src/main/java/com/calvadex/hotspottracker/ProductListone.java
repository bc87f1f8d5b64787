/*
 * Runs one step of a store survey: it shows yes/no product questions in an order that depends on
 * the retailer's channel, then passes every answer on to the Final screen. onCreate starts a GPS
 * address lookup whose result comes back through GeocoderHandler, and warns if no location
 * provider is on. It then binds the views and reads the earlier answers from the launching intent.
 * Next it hides every question with showscreen and calls largeb or medpharm to reveal and wire the
 * questions for that channel. Each radio-group listener stores the chosen button's label, and the
 * later ones reveal the next question or the finish button. Intentcheck forwards everything to
 * Final.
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

public class ProductListone extends AppCompatActivity {

    RadioButton gilletteyes, gilletteno;
    RadioButton oralbyes, oralbno;
    RadioButton vicksyes, vicksno;
    RadioButton venusyes, venusno;
    /**
     * One group per product, each holding the matching yes/no pair above; the group's listener,
     * not the buttons, is what records an answer.
     */
    RadioGroup gillette, oralb, vicks, venus;

    /**
     * Question labels, hidden and shown together with their buttons.
     */
    TextView gillettetv, oralbtv, vickstv, venustv;

    /**
     * Answers to questions this screen does not ask; each channel method sets them to N/A before
     * they are forwarded.
     */
    String ambipurstr,ambipurvenusstr,oralbvicksstr;

    Button finish;


    String branchid,employeeid,retailerid;

    //Address
    String locostr;

    /**
     * Last GPS fix from onCreate; the null check there covers the case where no fix is returned,
     * leaving latitude and longitude at 0.
     */
    Location location; // location
    double latitude; // latitude
    double longitude; // longitude
    AppLocationService appLocationService;

    /**
     * Answers picked here, held as the trimmed label text of the selected button; each stays null
     * until its group is answered.
     */
    String gillettestr,oralbstr,vicksstr;

    /**
     * Retailer details copied from the previous screen and passed on unchanged.
     */
    String retailername,retailercode,retailerbranch,retbranchname,channeldesc,dseid;

    /**
     * Earlier answers passed through to Final; venusstr is the one field here filled on this
     * screen, by the venus listener or as N/A.
     */
    String hotspotstr,behindccstr,eyelevelstr,stockstr,rightorderstr,contrackstr,reasonstr,frontagestr,venusstr;

    /**
     * Value stored for any question the current channel does not ask.
     */
    String Notapplicable="N/A";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productone);

        //Address
        appLocationService = new AppLocationService(ProductListone.this);

        // Asks the helper for a fix from the GPS provider only; the address lookup below runs only
        // when a location comes back.
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LocationAddress locationAddress = new LocationAddress();
            // The address result is posted as a message to GeocoderHandler, which runs later on
            // this thread's looper and stores it in locostr, so locostr is not yet set when
            // onCreate returns.
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());
        }


        // This setting holds a comma-separated list of enabled providers; null or empty means none
        // is on, so the settings dialog is shown.
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if(provider == null || provider.equals("")){
            // no location provider enabled
            showSettingsAlert();
        }


        //gillette,oralb,vicks,venus radiogroup
        gillette = findViewById(R.id.gilletteone);
        oralb = findViewById(R.id.oralbone);
        vicks = findViewById(R.id.vicksone);
        venus = findViewById(R.id.venusone);

        //gillette radiobuttons
        gilletteyes = findViewById(R.id.gilletteoneyes);
        gilletteno = findViewById(R.id.gilletteoneno);
        //oralb radiobuttons
        oralbyes = findViewById(R.id.oralboneyes);
        oralbno = findViewById(R.id.oralboneno);
        //vicks radiobuttons
        vicksyes = findViewById(R.id.vicksoneyes);
        vicksno = findViewById(R.id.vicksoneno);
        //venus radio buttons
        venusyes=findViewById(R.id.venusoneyes);
        venusno=findViewById(R.id.venusoneno);

        //gillette,oralb,vicks,venus textviews
        gillettetv = findViewById(R.id.gilletteonetv);
        oralbtv = findViewById(R.id.oralbonetv);
        vickstv = findViewById(R.id.vicksonetv);
        venustv=findViewById(R.id.venusonetv);

        //finish button
        finish = findViewById(R.id.finishappone);

        //values passed from the previous screen
        retailername = getIntent().getExtras().getString("retname");
        // Each key is read from the launching intent's extras; if the intent carries no extras,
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

        // Must run before the channel method, because it hides everything, including the questions
        // that largeb or medpharm then reveal.
        showscreen();

        // channeldesc must be non-null here because equals is called on it. For example, "Large B
        // Pharmacy" goes to largeb and "Medium Pharmacy" to medpharm; any other value leaves every
        // question and the finish button hidden.
        if (channeldesc.equals("Large B Traditional")||channeldesc.equals("Large B Pharmacy")){
            largeb();

        }
        else if (channeldesc.equals("Medium Pharmacy")){
            medpharm();
        }


        //intent final
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish only becomes visible once a vicks or venus answer has been given, so this
                // runs only after that point.
                Intentcheck();
            }
        });



    }

    /**
     * Flow for the two Large B channels: gillette and oralb show at once, vicks and venus appear
     * after any oralb answer, and an answer to either of those reveals finish.
     */
    public void largeb(){
        gillettetv.setVisibility(View.VISIBLE);
        gilletteyes.setVisibility(View.VISIBLE);
        gilletteno.setVisibility(View.VISIBLE);

        oralbtv.setVisibility(View.VISIBLE);
        oralbyes.setVisibility(View.VISIBLE);
        oralbno.setVisibility(View.VISIBLE);

        // The listeners are attached here rather than in onCreate, so a group records answers only
        // for the channels that wire it.
        gilletecheck();
        oralbcheck();
        vickscheck();
        venuscheck();

        // The combined questions belong to the other product screen, so they are sent as N/A from
        // here.
        ambipurstr =  Notapplicable;
        ambipurvenusstr = Notapplicable;
        oralbvicksstr = Notapplicable;

    }

    /**
     * Flow for Medium Pharmacy: venus is never asked and is fixed to N/A, vicks appears after an
     * oralb answer, and a vicks answer reveals finish.
     */
    public void medpharm(){
        gillettetv.setVisibility(View.VISIBLE);
        gilletteyes.setVisibility(View.VISIBLE);
        gilletteno.setVisibility(View.VISIBLE);

        oralbtv.setVisibility(View.VISIBLE);
        oralbyes.setVisibility(View.VISIBLE);
        oralbno.setVisibility(View.VISIBLE);

        venustv.setVisibility(View.GONE);
        venusyes.setVisibility(View.GONE);
        venusno.setVisibility(View.GONE);

        gilletecheck();
        oralbcheck();
        vickscheck();

        ambipurstr =  Notapplicable;
        ambipurvenusstr = Notapplicable;
        oralbvicksstr = Notapplicable;
        venusstr = Notapplicable;
    }


    /**
     * Stores the gillette answer as the selected button's trimmed label, so the forwarded value is
     * whatever text the layout gives the buttons. This listener reveals nothing else.
     */
    public void gilletecheck(){
        gillette.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (gilletteyes.isChecked()){
                    gillettestr = gilletteyes.getText().toString().trim();

                }
                if (gilletteno.isChecked()){
                    gillettestr = gilletteno.getText().toString().trim();

                }

            }
        });
    }

    public void oralbcheck(){

        // The listener depends on the channel again: for Large B a yes or no answer reveals both
        // vicks and venus, while for Medium Pharmacy it reveals only vicks. Other channels get no
        // listener.
        if (channeldesc.equals("Large B Traditional")||channeldesc.equals("Large B Pharmacy")){
            oralb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (oralbyes.isChecked()){
                        oralbstr = oralbyes.getText().toString().trim();
                        vickstv.setVisibility(View.VISIBLE);
                        vicksyes.setVisibility(View.VISIBLE);
                        vicksno.setVisibility(View.VISIBLE);

                        venustv.setVisibility(View.VISIBLE);
                        venusyes.setVisibility(View.VISIBLE);
                        venusno.setVisibility(View.VISIBLE);
                    }
                    if (oralbno.isChecked()){
                        oralbstr = oralbno.getText().toString().trim();
                        vickstv.setVisibility(View.VISIBLE);
                        vicksyes.setVisibility(View.VISIBLE);
                        vicksno.setVisibility(View.VISIBLE);

                        venustv.setVisibility(View.VISIBLE);
                        venusyes.setVisibility(View.VISIBLE);
                        venusno.setVisibility(View.VISIBLE);
                    }

                }
            });

        }
        else if (channeldesc.equals("Medium Pharmacy")){
            oralb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (oralbyes.isChecked()){
                        oralbstr = oralbyes.getText().toString().trim();
                        vickstv.setVisibility(View.VISIBLE);
                        vicksyes.setVisibility(View.VISIBLE);
                        vicksno.setVisibility(View.VISIBLE);

                    }
                    if (oralbno.isChecked()){
                        oralbstr = oralbno.getText().toString().trim();
                        vickstv.setVisibility(View.VISIBLE);
                        vicksyes.setVisibility(View.VISIBLE);
                        vicksno.setVisibility(View.VISIBLE);

                    }

                }
            });

        }
    }

    /**
     * Either vicks answer makes finish visible; for Medium Pharmacy this is the only route to
     * finish.
     */
    public void vickscheck(){
        vicks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (vicksyes.isChecked()){
                    vicksstr = vicksyes.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }
                if (vicksno.isChecked()){
                    vicksstr = vicksno.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Used only in the Large B flow; like vicks, either answer reveals finish.
     */
    public void venuscheck(){
        venus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (venusyes.isChecked()){
                    venusstr = venusyes.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }
                if (venusno.isChecked()){
                    venusstr = venusno.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    //show and hide screen

    public void showscreen(){
        // Starting state: GONE rather than INVISIBLE, so hidden questions take no layout space
        // until a channel method or listener shows them.
        gillettetv.setVisibility(View.GONE);
        gilletteyes.setVisibility(View.GONE);
        gilletteno.setVisibility(View.GONE);

        oralbtv.setVisibility(View.GONE);
        oralbyes.setVisibility(View.GONE);
        oralbno.setVisibility(View.GONE);

        vickstv.setVisibility(View.GONE);
        vicksyes.setVisibility(View.GONE);
        vicksno.setVisibility(View.GONE);

        venustv.setVisibility(View.GONE);
        venusyes.setVisibility(View.GONE);
        venusno.setVisibility(View.GONE);

        finish.setVisibility(View.GONE);

    }




    //intent code onsubmit
    public void Intentcheck(){
        // With CLEAR_TOP, if a Final activity is already in the task, the activities above it are
        // closed and the intent is delivered there instead of a new copy being stacked.
        Intent i = new Intent(ProductListone.this,Final.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The keys must match the names Final reads; retailer data and earlier answers are
        // forwarded exactly as received.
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

        // A question that was neither answered nor set to N/A is sent as null.
        i.putExtra("gillette",gillettestr);
        i.putExtra("oralb",oralbstr);
        i.putExtra("vicks",vicksstr);
        i.putExtra("ambipur",ambipurstr);
        i.putExtra("venus",venusstr);
        i.putExtra("ambipurvenus",ambipurvenusstr);
        i.putExtra("oralbvicks",oralbvicksstr);

        i.putExtra("retailerid", retailerid);
        i.putExtra("branchid", branchid);
        i.putExtra("employeeid", employeeid);

        startActivity(i);

    }

    //Address

    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // A what of 1 carries the address in the bundle under "address"; any other code sets
            // locostr to null.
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

    //GPS Alert
    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     * */
    public void showSettingsAlert() {

        // The location check that calls this lives only in onCreate, so coming back from settings
        // does not test the provider again.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductListone.this);

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider");

        alertDialog.setIcon(R.drawable.placeholder);

        // OK opens the system location settings screen; the dialog itself does nothing else.
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });


        // Showing Alert Message
        alertDialog.show();
    }

    //No Internet
    public void NoInternetAlert() {

        // Offers two routes to get a connection back, mobile data or Wi-Fi settings.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductListone.this);

        // Setting Dialog Title
        alertDialog.setTitle("NO INTERNET CONNECTION");


        alertDialog.setIcon(R.drawable.connectionunavailable);
        // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
        // be chosen.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("MOBILE DATA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens the settings app's data-usage screen by explicit component name;
                // startActivity throws ActivityNotFoundException on a device that lacks that
                // component.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("WIFI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Standard Wi-Fi settings action, resolved by the system.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);

            }
        });


        // Showing Alert Message
        alertDialog.show();

    }


}
