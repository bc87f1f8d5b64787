/*
 * Runs the product step of a retailer survey: it reads the answers gathered so far from the
 * launching intent, shows the yes/no product questions that fit the retailer's channel, and
 * forwards everything to Final. onCreate first starts a GPS fix and an address lookup, then picks
 * one of the channel layout methods. Each layout method shows the matching radio groups, attaches
 * their listeners and fills the answers of products the channel skips with "N/A". Each listener
 * writes the chosen button's label into a shared string field, and the listener on the channel's
 * last question also makes the finish button visible. The finish click copies those fields into
 * extras for Final.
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

public class ProductList extends AppCompatActivity {
    Button finish;
    TextView gillettetv,oralbtv,vickstv,ambipurvenustv;
    RadioButton gilletteyes,gilletteno;
    RadioButton oralbyes,oralbno;
    RadioButton vicksyes,vicksno;
    RadioButton ambipurvenusyes,ambipurvenusno;
    RadioGroup gillette,oralb,vicks,ambipurvenus;

    ConnectionClass connectionClass;
    /**
     * Survey values passed along unchanged from the previous screen, plus the product answers set
     * on this screen; a product answer stays null until its group is checked, unless a layout
     * method has already set it to "N/A".
     */
    String retailername, retailercode, retailerbranch, retbranchname,channeldesc,dseid,hotspotstr,frontagestr,behindccstr,eyelevelstr,stockstr,rightorderstr,contrackstr,reasonstr,gillettestr,
            oralbstr,vicksstr,ambipurstr,venusstr,ambipurvenusstr,oralbvicksstr,retailerid,branchid,employeeid;
    double latitude, longitude;
    /**
     * Address text written by GeocoderHandler; it is null when the lookup reports a message code
     * other than 1.
     */
    String locostr;
    /**
     * Value recorded for products the channel does not ask about, so Final receives a marker
     * instead of null for them.
     */
    String NotApplicable = "N/A";
    Location location;
    AppLocationService appLocationService;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlist);

        //Data connectivity Class

        connectionClass = new ConnectionClass();
        // Creating  AppLocationService
        appLocationService = new AppLocationService(
                this);
        // Only the GPS provider is asked. If it has no fix, location is null and no address lookup
        // starts, so latitude, longitude and locostr keep their defaults (0.0, 0.0, null).
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            // The address is not returned by this call; it is delivered to GeocoderHandler, which
            // stores it in locostr.
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());
        }
        // LOCATION_PROVIDERS_ALLOWED lists the enabled location providers as a comma-separated
        // string; a missing or empty value means none is enabled, so the user is pointed toward
        // the settings screen.
        String provider = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider == null || provider.equals("")) {
            showSettingsAlert();
        }

        //Initializing the  widgets and variables for all product and button
        gillettetv = findViewById(R.id.gillettetv);
        gilletteyes = findViewById(R.id.gilletteyes);
        gilletteno = findViewById(R.id.gilletteno);
        oralbtv = findViewById(R.id.oralbtv);
        oralbyes = findViewById(R.id.oralbyes);
        oralbno = findViewById(R.id.oralbno);
        vickstv = findViewById(R.id.vickstv);
        vicksyes = findViewById(R.id.vicksyes);
        vicksno = findViewById(R.id.vicksno);
        ambipurvenustv = findViewById(R.id.ambipurvenustv);
        ambipurvenusyes = findViewById(R.id.ambipurvenusyes);
        ambipurvenusno = findViewById(R.id.ambipurvenusno);
        gillette=findViewById(R.id.gillette);
        oralb=findViewById(R.id.oralb);
        vicks=findViewById(R.id.vicks);
        ambipurvenus=findViewById(R.id.ambipurvenus);
        finish = findViewById(R.id.finishapp);


        // getting intent value in string format
        retailername = getIntent().getExtras().getString("retname");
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

        //default text and radio button view visibility is GONE
        vickstv.setVisibility(View.GONE);
        vicksyes.setVisibility(View.GONE);
        vicksno.setVisibility(View.GONE);
        ambipurvenustv.setVisibility(View.GONE);
        ambipurvenusyes.setVisibility(View.GONE);
        ambipurvenusno.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);

        //Changing visibility for Product list based on retailer channel description
        if(channeldesc.equals("Large A Traditional"))
        {
            largeat();
        }
        else if(channeldesc.equals("Large A Pharmacy"))
        {
            largeat();
        }
        else if(channeldesc.equals("Large A Beauty"))
        {
            largeabeauty();
        }
        else if(channeldesc.equals("Large B Traditional"))
        {
            largeb();
        }
        else if(channeldesc.equals("Large B Pharmacy"))
        {
            largeb();
        }

        //Clicking finish button to call and Store Track data activity and sending all survey details to next activity
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // CLEAR_TOP means that if Final is already in the back stack, the activities above
                // it are removed and that instance is reused rather than a second copy being
                // stacked.
                Intent main = new Intent(ProductList.this, Final.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main.putExtra("retname", retailername);
                main.putExtra("retcode", retailercode);
                main.putExtra("retbranch", retailerbranch);
                main.putExtra("branchname", retbranchname);
                main.putExtra("channel", channeldesc);
                main.putExtra("Userid", dseid);
                main.putExtra("hotspot",hotspotstr);
                main.putExtra("frontage",frontagestr);
                main.putExtra("behindcc",behindccstr);
                main.putExtra("eyelevel",eyelevelstr);
                main.putExtra("stock",stockstr);
                main.putExtra("rightorder",rightorderstr);
                main.putExtra("contrack",contrackstr);
                main.putExtra("reason",reasonstr);
                // Each product answer is a trimmed button label, "N/A" for a product the channel
                // skips, or null for a shown question left unanswered.
                main.putExtra("gillette",gillettestr);
                main.putExtra("oralb",oralbstr);
                main.putExtra("vicks",vicksstr);
                main.putExtra("ambipur",ambipurstr);
                main.putExtra("venus",venusstr);
                main.putExtra("ambipurvenus",ambipurvenusstr);
                main.putExtra("oralbvicks",oralbvicksstr);
                main.putExtra("retailerid",retailerid);
                main.putExtra("branchid",branchid);
                main.putExtra("employeeid",employeeid);
                startActivity(main);

            }
        });
    }

    //PRODUCT CHANGING BASED ON CHANNEL CODE largeAT STARTS

    public void largeat()
    {
        // KEEP VISIBLE GILLETTE, ORAL B AND VICKS RADIO BUTTONS

        gillettetv.setVisibility(View.VISIBLE);
        gilletteyes.setVisibility(View.VISIBLE);
        gilletteno.setVisibility(View.VISIBLE);
        oralbtv.setVisibility(View.VISIBLE);
        oralbyes.setVisibility(View.VISIBLE);
        oralbno.setVisibility(View.VISIBLE);
        vickstv.setVisibility(View.VISIBLE);
        vicksyes.setVisibility(View.VISIBLE);
        vicksno.setVisibility(View.VISIBLE);
        // The Ambipur/Venus views are hidden here and shown again below, so after the method ends
        // all four products are visible and finish stays hidden until an answer reveals it.
        ambipurvenustv.setVisibility(View.GONE);
        ambipurvenusyes.setVisibility(View.GONE);
        ambipurvenusno.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
        // For both Large A channels vickscheck attaches the listener that records the answer but
        // leaves finish hidden.
        gilletecheck();
        oralbcheck();
        vickscheck();

        // KEEP VISIBLE AMBIPUR/VENUS BUTTONS
        ambipurvenustv.setVisibility(View.VISIBLE);
        ambipurvenusyes.setVisibility(View.VISIBLE);
        ambipurvenusno.setVisibility(View.VISIBLE);
        // The Ambipur/Venus group is the last question for both Large A channels, so its listener
        // is the one that reveals finish.
        ambipurvenscheck();
        // Ambipur, Venus and the Oral B/Vicks combination are not asked separately here, so they
        // get the N/A marker before the user answers anything.
        ambipurstr=NotApplicable;
        venusstr=NotApplicable;
        oralbvicksstr=NotApplicable;
    }

    /**
     * Used for "Large A Beauty", which is largeat without the Vicks question. For example, the
     * user answers Gillette, then Oral B, then Ambipur/Venus, and finish appears after the third
     * answer. Final then receives those three labels along with vicks, ambipur, venus and
     * oralbvicks set to "N/A".
     */
    public void largeabeauty()
    {
        // KEEP VISIBLE GILLETTE AND ORAL B RADIO BUTTONS
        gillettetv.setVisibility(View.VISIBLE);
        gilletteyes.setVisibility(View.VISIBLE);
        gilletteno.setVisibility(View.VISIBLE);
        oralbtv.setVisibility(View.VISIBLE);
        oralbyes.setVisibility(View.VISIBLE);
        oralbno.setVisibility(View.VISIBLE);
        vickstv.setVisibility(View.GONE);
        vicksyes.setVisibility(View.GONE);
        vicksno.setVisibility(View.GONE);
        ambipurvenustv.setVisibility(View.GONE);
        ambipurvenusyes.setVisibility(View.GONE);
        ambipurvenusno.setVisibility(View.GONE);
        finish.setVisibility(View.GONE);
        gilletecheck();
        oralbcheck();

        // KEEP VISIBLE AMBIPUR/VENUS BUTTONS
        ambipurvenustv.setVisibility(View.VISIBLE);
        ambipurvenusyes.setVisibility(View.VISIBLE);
        ambipurvenusno.setVisibility(View.VISIBLE);
        ambipurvenscheck();
        ambipurstr=NotApplicable;
        venusstr=NotApplicable;
        // vickscheck is not called in this method, so without this line vicksstr would stay null
        // for the hidden Vicks question.
        vicksstr=NotApplicable;
        oralbvicksstr=NotApplicable;
    }

    /**
     * Used for both Large B channels, which have three questions. The Ambipur/Venus views stay
     * GONE from onCreate and their answer is set to N/A. vickscheck matches these channel names,
     * so the Vicks answer is what reveals finish.
     */
    public void largeb()
    {
        // KEEP VISIBLE GILLETTE, ORAL B AND VICKS RADIO BUTTONS
        gillettetv.setVisibility(View.VISIBLE);
        gilletteyes.setVisibility(View.VISIBLE);
        gilletteno.setVisibility(View.VISIBLE);
        oralbtv.setVisibility(View.VISIBLE);
        oralbyes.setVisibility(View.VISIBLE);
        oralbno.setVisibility(View.VISIBLE);
        vickstv.setVisibility(View.VISIBLE);
        vicksyes.setVisibility(View.VISIBLE);
        vicksno.setVisibility(View.VISIBLE);
        gilletecheck();
        oralbcheck();
        vickscheck();

        ambipurstr=NotApplicable;
        oralbvicksstr=NotApplicable;
        venusstr=NotApplicable;
        ambipurvenusstr=NotApplicable;

    }

    /**
     * Shows the same three questions as largeb but makes finish visible at once, so the user can
     * move on before answering. It sets no N/A values, so any product field left unanswered or not
     * asked stays null.
     */
    public void medium()
    {
        gillettetv.setVisibility(View.VISIBLE);
        gilletteyes.setVisibility(View.VISIBLE);
        gilletteno.setVisibility(View.VISIBLE);
        oralbtv.setVisibility(View.VISIBLE);
        oralbyes.setVisibility(View.VISIBLE);
        oralbno.setVisibility(View.VISIBLE);
        vickstv.setVisibility(View.VISIBLE);
        vicksyes.setVisibility(View.VISIBLE);
        vicksno.setVisibility(View.VISIBLE);
        gilletecheck();
        oralbcheck();
        vickscheck();
        finish.setVisibility(View.VISIBLE);

    }
    /**
     * The dialog can be cancelled. show() does not block, so onCreate goes on building the screen
     * whether or not the user acts on the dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductList.this);

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider");

        // On pressing Settings button
        alertDialog.setIcon(R.drawable.placeholder);
        alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // Opens the system location settings screen; the dialog itself does not check
                // whether a provider was turned on afterwards.
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }
    /**
     * The handler is created with the no-argument Handler constructor inside onCreate, so it is
     * bound to the main thread's looper. handleMessage therefore runs on that thread, the same one
     * as the rest of the activity.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String result;
            switch (message.what) {
                // Code 1 carries the address in the message's data bundle under the key "address".
                // Any other code sets locostr to null, replacing any earlier address.
                case 1:
                    Bundle bundle = message.getData();
                    result = bundle.getString("address");

                    break;
                default:
                    result = null;
                    break;
            }
            locostr = result;
        }
    }

    /**
     * Stores the visible label of whichever button is checked, trimmed of surrounding spaces. A
     * RadioGroup keeps at most one button checked, so only one branch applies, and a later change
     * of choice overwrites the value.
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
    /**
     * Same pattern as gilletecheck, applied to Oral B. It never touches finish, so Oral B is never
     * the question that ends the screen.
     */
    public void oralbcheck(){
        oralb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (oralbyes.isChecked()){
                    oralbstr = oralbyes.getText().toString().trim();
                }
                if (oralbno.isChecked()){
                    oralbstr = oralbno.getText().toString().trim();
                }
            }
        });
    }
    /**
     * A RadioGroup holds a single change listener, so calling this again replaces whichever vicks
     * listener was attached before.
     */
    public void vickscheck()
    {
        // The Medium and Large B channels reveal finish from the Vicks answer, their last question.
        // The Large A channels get a listener that records the answer but leaves finish hidden, so
        // for them the Ambipur/Venus answer is what shows it.
        if((channeldesc.equals("Medium Traditional"))||(channeldesc.equals("Medium Pharmacy"))
                ||(channeldesc.equals("Large B Traditional"))||(channeldesc.equals("Large B Pharmacy")))
        {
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
        else
        {
            vicks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (vicksyes.isChecked()){
                        vicksstr = vicksyes.getText().toString().trim();
                    }
                    if (vicksno.isChecked()){
                        vicksstr = vicksno.getText().toString().trim();
                    }
                }
            });
        }
    }
    /**
     * Used by both Large A layouts. It records the Ambipur/Venus answer and shows finish on either
     * choice, without checking the channel.
     */
    public void ambipurvenscheck()
    {
        ambipurvenus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (ambipurvenusyes.isChecked()){
                    ambipurvenusstr = ambipurvenusyes.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }
                if (ambipurvenusno.isChecked()){
                    ambipurvenusstr = ambipurvenusno.getText().toString().trim();
                    finish.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Builds a dialog that cannot be dismissed with back or an outside tap, so the user must pick
     * one of its two buttons. MOBILE DATA opens the system data usage screen by explicit component
     * name, and WIFI opens the standard Wi-Fi settings.
     */
    public void NoInternetAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductList.this);

        // Setting Dialog Title
        alertDialog.setTitle("NO INTERNET CONNECTION");

        // On pressing Settings button
        alertDialog.setIcon(R.drawable.connectionunavailable);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("MOBILE DATA",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent();
                // The target is named by package and class rather than by an action string, so it
                // resolves only where the Settings app contains that activity.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("WIFI",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int which) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
