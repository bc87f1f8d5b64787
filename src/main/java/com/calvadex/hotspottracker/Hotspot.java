package com.calvadex.hotspottracker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gps.AppLocationService;
import gps.LocationAddress;

public class Hotspot extends AppCompatActivity {

    RadioGroup hotspot;
    RadioButton hotspoton, hotspotoff, frontageon, frontageoff, behindccno, behindccyes, eyelevelyes, eyelevelno, stockyes, stockno,
            rightorderyes, rightorderno, contracksyes, contrackno, noowner, ownernotagree, spaceconstraint, othercompany, disbursementissue,
            other;

    EditText otherreasonet;

    Button proceedon, proceedoff, channelshow;

    RadioGroup frontage, behindcc, eyelevel, stock, rightorder, contracks, reason;

    TextView behindcctv, eyeleveltv, stocktv, rightordertv, contrackstv, hotspotttv, frontagetv, hotspotontvss;

    String hotspotstr, frontagestr, behindccstr, eyelevelstr, stockstr, rightorderstr, contrackstr, reasonstr, Notapplicable = "N/A", reasonNa = "N/A";

    String retailername, retailercode, retailerbranch, retailerbranchname, channeldesc, locostr, dseid, employeeid, retailerid, branchid;

    AppLocationService appLocationService;

    Double latitude, longitude;

    Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotspot);

        appLocationService = new AppLocationService(Hotspot.this);

        // Reads one GPS fix at start-up; without one no address lookup is made and locostr stays
        // null.
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

        String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // An empty or missing provider list means location is off on the device, so the user is
        // sent to the settings screen.
        if (locationProviders == null || locationProviders.equals("")) {

            showSettingsAlert();
        }

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            // The lookup answers through GeocoderHandler, so locostr is filled in later and may
            // still be null when the user moves on.
            locationAddress.getAddressFromLocation(latitude, longitude, getApplicationContext(), new GeocoderHandler());
        }

        hotspot = findViewById(R.id.hotspotgroup);

        hotspoton = findViewById(R.id.hotspoton);

        hotspotoff = findViewById(R.id.hotspotoff);

        hotspotttv = findViewById(R.id.hotspotttv);

        frontage = findViewById(R.id.frontagegroup);

        frontageon = findViewById(R.id.frontageon);

        frontageoff = findViewById(R.id.frontageoff);

        frontagetv = findViewById(R.id.frontagetv);

        hotspotontvss = findViewById(R.id.hotspotontvss);

        behindcc = findViewById(R.id.behindcc);

        eyelevel = findViewById(R.id.eyelevel);

        stock = findViewById(R.id.stock);

        rightorder = findViewById(R.id.rightorder);

        contracks = findViewById(R.id.contrack);

        behindcctv = findViewById(R.id.behindcctv);

        behindccyes = findViewById(R.id.behindccyes);

        behindccno = findViewById(R.id.behindccno);

        eyeleveltv = findViewById(R.id.eyeleveltv);

        eyelevelyes = findViewById(R.id.eyelevelyes);

        eyelevelno = findViewById(R.id.eyelevelno);

        stocktv = findViewById(R.id.stocktv);

        stockyes = findViewById(R.id.stockyes);

        stockno = findViewById(R.id.stockno);

        rightordertv = findViewById(R.id.rightordertv);

        rightorderyes = findViewById(R.id.rightorderyes);

        rightorderno = findViewById(R.id.rightorderno);

        contrackstv = findViewById(R.id.contractv);

        contracksyes = findViewById(R.id.contrackyes);

        contrackno = findViewById(R.id.contrackno);

        proceedon = findViewById(R.id.proceedon);

        channelshow = findViewById(R.id.channelshow);

        // The caller must pass these extras; getExtras() is used without a null check, so starting
        // this screen with no extras throws here.
        retailername = getIntent().getExtras().getString("retname");

        retailercode = getIntent().getExtras().getString("retcode");

        retailerbranch = getIntent().getExtras().getString("branchcode");

        retailerbranchname = getIntent().getExtras().getString("branchname");

        channeldesc = getIntent().getExtras().getString("channel");

        dseid = getIntent().getExtras().getString("Userid");

        // Hides every question first, so the two screen set-ups below only need to show their own
        // part.
        showscreen();

        // The three pharmacy channels get the extra frontage question and a separate button to go
        // on; every other channel goes on as soon as a hotspot choice is made. channeldesc must be
        // present in the extras, or this equals call throws.
        if (channeldesc.equals("Medium Pharmacy") || channeldesc.equals("Large A Pharmacy") || channeldesc.equals("Large B Pharmacy")) {

            Showfrontscreen();

        } else {

            Showhotscreen();
        }

        // Keeps frontagestr in step with the frontage group; if neither button is on, the "off"
        // text is stored.
        frontage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (frontageon.isChecked()) {

                    frontagestr = frontageon.getText().toString().trim();

                } else {

                    frontagestr = frontageoff.getText().toString().trim();
                }
            }
        });
    }

    /**
     * Shows the hotspot and frontage questions together. Here a hotspot choice only records the
     * answer; the follow-up view opens only from the channelshow button.
     */
    public void Showfrontscreen() {

        hotspot.setVisibility(View.VISIBLE);
        hotspotoff.setVisibility(View.VISIBLE);
        hotspoton.setVisibility(View.VISIBLE);
        hotspotttv.setVisibility(View.VISIBLE);
        frontagetv.setVisibility(View.VISIBLE);
        frontageon.setVisibility(View.VISIBLE);
        frontageoff.setVisibility(View.VISIBLE);
        frontage.setVisibility(View.VISIBLE);
        channelshow.setVisibility(View.VISIBLE);

        hotspot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (hotspoton.isChecked()) {

                    hotspotstr = hotspoton.getText().toString().trim();

                } else if (hotspotoff.isChecked()) {

                    hotspotstr = hotspotoff.getText().toString().trim();

                }
            }
        });

        channelshow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v) {

                // Only the hotspot answer decides the branch: "on" opens the checklist and "off"
                // opens the reason dialog, whatever the frontage answer is. The frontage check
                // just makes sure it was answered.
                if (hotspoton.isChecked() && frontageon.isChecked()) {

                    showpositive();

                } else if (hotspotoff.isChecked() && frontageoff.isChecked()) {

                    shownegative();

                } else if (hotspoton.isChecked() && frontageoff.isChecked()) {

                    showpositive();

                } else if (hotspotoff.isChecked() && frontageon.isChecked()) {

                    shownegative();

                } else {

                    Toast.makeText(Hotspot.this, "Please check both the radiobuttons", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * For channels without the frontage question, choosing a hotspot answer opens the follow-up
     * view right away.
     */
    public void Showhotscreen() {

        hotspot.setVisibility(View.VISIBLE);
        hotspotoff.setVisibility(View.VISIBLE);
        hotspoton.setVisibility(View.VISIBLE);
        hotspotttv.setVisibility(View.VISIBLE);
        frontagetv.setVisibility(View.GONE);
        frontageon.setVisibility(View.GONE);
        frontageoff.setVisibility(View.GONE);
        frontage.setVisibility(View.GONE);
        channelshow.setVisibility(View.GONE);

        hotspot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (hotspoton.isChecked()) {

                    hotspotstr = hotspoton.getText().toString().trim();

                    showpositive();

                } else if (hotspotoff.isChecked()) {

                    hotspotstr = hotspotoff.getText().toString().trim();

                    shownegative();

                }
            }
        });
    }

    /**
     * Starts the "on" checklist with only its first question shown; positivefunc then shows each
     * next question once the one before it is answered.
     */
    public void showpositive() {

        hotspotontvss.setVisibility(View.VISIBLE);
        behindcctv.setVisibility(View.VISIBLE);
        behindccyes.setVisibility(View.VISIBLE);
        behindccno.setVisibility(View.VISIBLE);
        eyeleveltv.setVisibility(View.GONE);
        eyelevelyes.setVisibility(View.GONE);
        eyelevelno.setVisibility(View.GONE);
        stocktv.setVisibility(View.GONE);
        stockyes.setVisibility(View.GONE);
        stockno.setVisibility(View.GONE);
        rightordertv.setVisibility(View.GONE);
        rightorderyes.setVisibility(View.GONE);
        rightorderno.setVisibility(View.GONE);
        contrackstv.setVisibility(View.GONE);
        contracksyes.setVisibility(View.GONE);
        contrackno.setVisibility(View.GONE);
        proceedon.setVisibility(View.GONE);

        positivefunc();

        // A new listener replaces the old one on each call, so OnIntent runs once for each click.
        proceedon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OnIntent();
            }
        });
    }

    /**
     * Opens the reason dialog full screen. Proceed and the free-text box stay hidden until a
     * reason is picked. The checklist on the main screen is hidden again, so a switch from "on" to
     * "off" leaves no old questions showing.
     */
    @SuppressLint("InlinedApi")
    public void shownegative() {

        final Dialog dialogs = new Dialog(this, android.R.style.Theme_Holo_Light);
        // A touch outside must not close the dialog, so the user has to pick a reason and proceed.
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setTitle("HOTSPOT OFF");
        dialogs.setContentView(R.layout.hotspotoff);

        // These fields point into this dialog; each call to shownegative makes a new dialog and
        // points them at its views.
        noowner = dialogs.findViewById(R.id.notspoke);
        ownernotagree = dialogs.findViewById(R.id.notapproved);
        spaceconstraint = dialogs.findViewById(R.id.spaceconstraint);
        othercompany = dialogs.findViewById(R.id.othercompany);
        disbursementissue = dialogs.findViewById(R.id.disbursmentissue);
        other = dialogs.findViewById(R.id.otherreason);
        otherreasonet = dialogs.findViewById(R.id.otherreasonet);
        reason = dialogs.findViewById(R.id.reason);
        proceedoff = dialogs.findViewById(R.id.proceedoff);

        hotspotontvss.setVisibility(View.GONE);
        behindcctv.setVisibility(View.GONE);
        behindccyes.setVisibility(View.GONE);
        behindccno.setVisibility(View.GONE);
        eyeleveltv.setVisibility(View.GONE);
        eyelevelyes.setVisibility(View.GONE);
        eyelevelno.setVisibility(View.GONE);
        stocktv.setVisibility(View.GONE);
        stockyes.setVisibility(View.GONE);
        stockno.setVisibility(View.GONE);
        rightordertv.setVisibility(View.GONE);
        rightorderyes.setVisibility(View.GONE);
        rightorderno.setVisibility(View.GONE);
        contrackstv.setVisibility(View.GONE);
        contracksyes.setVisibility(View.GONE);
        contrackno.setVisibility(View.GONE);
        proceedon.setVisibility(View.GONE);
        proceedoff.setVisibility(View.GONE);
        otherreasonet.setVisibility(View.GONE);
        dialogs.show();

        reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hotspotoffradio();
            }
        });

        proceedoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OffIntent();
            }
        });
    }

    /**
     * Joins the checklist questions in a chain: answering one shows the next and hides all later
     * ones along with Proceed. Changing an earlier answer therefore hides the later questions
     * again, and Proceed shows only when the last one is answered. The earlier answer strings are
     * kept as they were.
     */
    public void positivefunc() {

        behindcc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Yes and no lead to the same next step; only the stored answer is different.
                if (behindccyes.isChecked()) {

                    behindccstr = behindccyes.getText().toString().trim();

                    eyeleveltv.setVisibility(View.VISIBLE);
                    eyelevelyes.setVisibility(View.VISIBLE);
                    eyelevelno.setVisibility(View.VISIBLE);
                    stocktv.setVisibility(View.GONE);
                    stockyes.setVisibility(View.GONE);
                    stockno.setVisibility(View.GONE);
                    rightordertv.setVisibility(View.GONE);
                    rightorderyes.setVisibility(View.GONE);
                    rightorderno.setVisibility(View.GONE);
                    contrackstv.setVisibility(View.GONE);
                    contracksyes.setVisibility(View.GONE);
                    contrackno.setVisibility(View.GONE);
                    proceedon.setVisibility(View.GONE);
                }

                if (behindccno.isChecked()) {

                    behindccstr = behindccno.getText().toString().trim();

                    eyeleveltv.setVisibility(View.VISIBLE);
                    eyelevelyes.setVisibility(View.VISIBLE);
                    eyelevelno.setVisibility(View.VISIBLE);
                    stocktv.setVisibility(View.GONE);
                    stockyes.setVisibility(View.GONE);
                    stockno.setVisibility(View.GONE);
                    rightordertv.setVisibility(View.GONE);
                    rightorderyes.setVisibility(View.GONE);
                    rightorderno.setVisibility(View.GONE);
                    contrackstv.setVisibility(View.GONE);
                    contracksyes.setVisibility(View.GONE);
                    contrackno.setVisibility(View.GONE);
                    proceedon.setVisibility(View.GONE);
                }
            }
        });

        eyelevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (eyelevelyes.isChecked()) {

                    eyelevelstr = eyelevelyes.getText().toString().trim();

                    stocktv.setVisibility(View.VISIBLE);
                    stockyes.setVisibility(View.VISIBLE);
                    stockno.setVisibility(View.VISIBLE);
                    rightordertv.setVisibility(View.GONE);
                    rightorderyes.setVisibility(View.GONE);
                    rightorderno.setVisibility(View.GONE);
                    contrackstv.setVisibility(View.GONE);
                    contracksyes.setVisibility(View.GONE);
                    contrackno.setVisibility(View.GONE);
                    proceedon.setVisibility(View.GONE);
                }

                if (eyelevelno.isChecked()) {

                    eyelevelstr = eyelevelno.getText().toString().trim();

                    stocktv.setVisibility(View.VISIBLE);
                    stockyes.setVisibility(View.VISIBLE);
                    stockno.setVisibility(View.VISIBLE);
                    rightordertv.setVisibility(View.GONE);
                    rightorderyes.setVisibility(View.GONE);
                    rightorderno.setVisibility(View.GONE);
                    contrackstv.setVisibility(View.GONE);
                    contracksyes.setVisibility(View.GONE);
                    contrackno.setVisibility(View.GONE);
                    proceedon.setVisibility(View.GONE);
                }
            }
        });

        stock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (stockyes.isChecked()) {

                    stockstr = stockyes.getText().toString().trim();

                    rightordertv.setVisibility(View.VISIBLE);
                    rightorderyes.setVisibility(View.VISIBLE);
                    rightorderno.setVisibility(View.VISIBLE);
                    contrackstv.setVisibility(View.GONE);
                    contracksyes.setVisibility(View.GONE);
                    contrackno.setVisibility(View.GONE);
                    proceedon.setVisibility(View.GONE);
                }

                if (stockno.isChecked()) {

                    stockstr = stockno.getText().toString().trim();

                    rightordertv.setVisibility(View.VISIBLE);
                    rightorderyes.setVisibility(View.VISIBLE);
                    rightorderno.setVisibility(View.VISIBLE);
                    contrackstv.setVisibility(View.GONE);
                    contracksyes.setVisibility(View.GONE);
                    contrackno.setVisibility(View.GONE);
                    proceedon.setVisibility(View.GONE);
                }
            }
        });

        rightorder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (rightorderyes.isChecked()) {

                    rightorderstr = rightorderyes.getText().toString().trim();

                    contrackstv.setVisibility(View.VISIBLE);
                    contracksyes.setVisibility(View.VISIBLE);
                    contrackno.setVisibility(View.VISIBLE);
                    proceedon.setVisibility(View.GONE);
                }

                if (rightorderno.isChecked()) {

                    rightorderstr = rightorderno.getText().toString().trim();

                    contrackstv.setVisibility(View.VISIBLE);
                    contracksyes.setVisibility(View.VISIBLE);
                    contrackno.setVisibility(View.VISIBLE);
                    proceedon.setVisibility(View.GONE);
                }
            }
        });

        contracks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (contracksyes.isChecked()) {

                    contrackstr = contracksyes.getText().toString().trim();

                    proceedon.setVisibility(View.VISIBLE);
                }

                if (contrackno.isChecked()) {

                    contrackstr = contrackno.getText().toString().trim();

                    proceedon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stores the picked preset reason and shows Proceed. For "other" the reason is read from the
     * text box later in OffIntent, so reasonstr is not set here.
     */
    public void hotspotoffradio() {

        if (noowner.isChecked()) {

            reasonstr = noowner.getText().toString().trim();

            otherreasonet.setVisibility(View.GONE);

            proceedoff.setVisibility(View.VISIBLE);

        } else if (ownernotagree.isChecked()) {

            reasonstr = ownernotagree.getText().toString().trim();

            otherreasonet.setVisibility(View.GONE);

            proceedoff.setVisibility(View.VISIBLE);

        } else if (spaceconstraint.isChecked()) {

            reasonstr = spaceconstraint.getText().toString().trim();

            otherreasonet.setVisibility(View.GONE);

            proceedoff.setVisibility(View.VISIBLE);

        } else if (disbursementissue.isChecked()) {

            reasonstr = disbursementissue.getText().toString().trim();

            otherreasonet.setVisibility(View.GONE);

            proceedoff.setVisibility(View.VISIBLE);

        } else if (othercompany.isChecked()) {

            reasonstr = othercompany.getText().toString().trim();

            otherreasonet.setVisibility(View.GONE);

            proceedoff.setVisibility(View.VISIBLE);

        } else if (other.isChecked()) {

            // The text box shows only for "other"; the preset reasons hide it again.
            otherreasonet.setVisibility(View.VISIBLE);

            proceedoff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the screen so that nothing shows until the channel decides which questions to ask.
     */
    public void showscreen() {

        hotspot.setVisibility(View.GONE);
        hotspotoff.setVisibility(View.GONE);
        hotspoton.setVisibility(View.GONE);
        hotspotttv.setVisibility(View.GONE);
        frontagetv.setVisibility(View.GONE);
        frontageon.setVisibility(View.GONE);
        frontageoff.setVisibility(View.GONE);
        frontage.setVisibility(View.GONE);
        hotspotontvss.setVisibility(View.GONE);
        behindcctv.setVisibility(View.GONE);
        behindccyes.setVisibility(View.GONE);
        behindccno.setVisibility(View.GONE);
        eyeleveltv.setVisibility(View.GONE);
        eyelevelyes.setVisibility(View.GONE);
        eyelevelno.setVisibility(View.GONE);
        stocktv.setVisibility(View.GONE);
        stockyes.setVisibility(View.GONE);
        stockno.setVisibility(View.GONE);
        rightordertv.setVisibility(View.GONE);
        rightorderyes.setVisibility(View.GONE);
        rightorderno.setVisibility(View.GONE);
        contrackstv.setVisibility(View.GONE);
        contracksyes.setVisibility(View.GONE);
        contrackno.setVisibility(View.GONE);
        proceedon.setVisibility(View.GONE);
        channelshow.setVisibility(View.GONE);
    }

    public void OnIntent() {

        // Picks the next screen from the exact channel text: Large A channels go to ProductList,
        // Large B and Medium Pharmacy to ProductListone, Medium Traditional to ProductListtwo. Any
        // other channel value starts nothing, so the Proceed button does nothing for it.
        if (channeldesc.equals("Large A Traditional") || channeldesc.equals("Large A Pharmacy") || channeldesc.equals("Large A Beauty")) {

            // An answered hotspot has no "off" reason, so the reason is sent as "N/A" rather than
            // whatever a former pass through the off dialog left behind.
            reasonstr = Notapplicable;

            // Only the pharmacy channel in this group asks the frontage question (see onCreate),
            // so the other two send "N/A" for frontage.
            if (channeldesc.equals("Large A Traditional") || channeldesc.equals("Large A Beauty")) {

                frontagestr = Notapplicable;
            }

            Intent i = new Intent(Hotspot.this, ProductList.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("Userid", dseid);
            i.putExtra("retname", retailername);
            i.putExtra("retcode", retailercode);
            // Only this branch sends "branchcode", taken from branchid, which onCreate never
            // assigns; the other two branches send only "retbranch".
            i.putExtra("branchcode", branchid);
            i.putExtra("retbranch", retailerbranch);
            i.putExtra("branchname", retailerbranchname);
            i.putExtra("channel", channeldesc);
            i.putExtra("hotspot", hotspotstr);
            i.putExtra("frontage", frontagestr);
            i.putExtra("behindcc", behindccstr);
            i.putExtra("eyelevel", eyelevelstr);
            i.putExtra("stock", stockstr);
            i.putExtra("rightorder", rightorderstr);
            i.putExtra("contrack", contrackstr);
            i.putExtra("reason", reasonstr);
            startActivity(i);

        } else if (channeldesc.equals("Large B Traditional") || channeldesc.equals("Large B Pharmacy") || channeldesc.equals("Medium Pharmacy")) {

            reasonstr = Notapplicable;

            if (channeldesc.equals("Large B Traditional")) {

                frontagestr = Notapplicable;
            }

            Intent i = new Intent(Hotspot.this, ProductListone.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("Userid", dseid);
            i.putExtra("retname", retailername);
            i.putExtra("retcode", retailercode);
            i.putExtra("retbranch", retailerbranch);
            i.putExtra("branchname", retailerbranchname);
            i.putExtra("channel", channeldesc);
            i.putExtra("hotspot", hotspotstr);
            i.putExtra("frontage", frontagestr);
            i.putExtra("behindcc", behindccstr);
            i.putExtra("eyelevel", eyelevelstr);
            i.putExtra("stock", stockstr);
            i.putExtra("rightorder", rightorderstr);
            i.putExtra("contrack", contrackstr);
            i.putExtra("reason", reasonstr);
            startActivity(i);

        } else if (channeldesc.equals("Medium Traditional")) {

            frontagestr = Notapplicable;

            reasonstr = Notapplicable;

            Intent i = new Intent(Hotspot.this, ProductListtwo.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("Userid", dseid);
            i.putExtra("retname", retailername);
            i.putExtra("retcode", retailercode);
            i.putExtra("retbranch", retailerbranch);
            i.putExtra("branchname", retailerbranchname);
            i.putExtra("channel", channeldesc);
            i.putExtra("hotspot", hotspotstr);
            i.putExtra("frontage", frontagestr);
            i.putExtra("behindcc", behindccstr);
            i.putExtra("eyelevel", eyelevelstr);
            i.putExtra("stock", stockstr);
            i.putExtra("rightorder", rightorderstr);
            i.putExtra("contrack", contrackstr);
            i.putExtra("reason", reasonstr);
            startActivity(i);
        }
    }

    /**
     * Sends the visit with every follow-up answer fixed to "NO", since the checklist is skipped
     * when the hotspot is off. The same three channel groups as OnIntent pick the target screen;
     * any other channel value starts nothing.
     */
    public void OffIntent() {

        String behindccdmo = "NO";

        String eyeleveldmo = "NO";

        String stockdmo = "NO";

        String rightorderdmo = "NO";

        String contracksdmo = "NO";

        if (channeldesc.equals("Large A Traditional") || channeldesc.equals("Large A Pharmacy") || channeldesc.equals("Large A Beauty")) {

            if (channeldesc.equals("Large A Traditional") || channeldesc.equals("Large A Beauty")) {

                frontagestr = Notapplicable;
            }

            // With "other" chosen the typed text becomes the reason; an empty or all-blank entry
            // only shows a toast and keeps the dialog open. For a preset reason, reasonstr was
            // already set by hotspotoffradio.
            if (other.isChecked()) {

                reasonstr = otherreasonet.getText().toString().trim();

                if (reasonstr.equals("")) {

                    Toast.makeText(Hotspot.this, "Enter Reason", Toast.LENGTH_SHORT).show();

                } else {

                    Intent i = new Intent(Hotspot.this, ProductList.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("Userid", dseid);
                    i.putExtra("retname", retailername);
                    i.putExtra("retcode", retailercode);
                    i.putExtra("retbranch", retailerbranch);
                    i.putExtra("frontage", frontagestr);
                    i.putExtra("branchname", retailerbranchname);
                    i.putExtra("channel", channeldesc);
                    i.putExtra("hotspot", hotspotstr);
                    i.putExtra("reason", reasonstr);
                    i.putExtra("behindcc", behindccdmo);
                    i.putExtra("eyelevel", eyeleveldmo);
                    i.putExtra("stock", stockdmo);
                    i.putExtra("rightorder", rightorderdmo);
                    i.putExtra("contrack", contracksdmo);
                    startActivity(i);
                }

            } else {

                Intent i = new Intent(Hotspot.this, ProductList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Userid", dseid);
                i.putExtra("retname", retailername);
                i.putExtra("retcode", retailercode);
                i.putExtra("retbranch", retailerbranch);
                i.putExtra("frontage", frontagestr);
                i.putExtra("branchname", retailerbranchname);
                i.putExtra("channel", channeldesc);
                i.putExtra("hotspot", hotspotstr);
                i.putExtra("reason", reasonstr);
                i.putExtra("behindcc", behindccdmo);
                i.putExtra("eyelevel", eyeleveldmo);
                i.putExtra("stock", stockdmo);
                i.putExtra("rightorder", rightorderdmo);
                i.putExtra("contrack", contracksdmo);
                startActivity(i);
            }

        } else if (channeldesc.equals("Large B Traditional") || channeldesc.equals("Large B Pharmacy") || channeldesc.equals("Medium Pharmacy")) {

            // Large B Pharmacy and Medium Pharmacy keep the frontage answer they gave; only Large
            // B Traditional is marked "N/A".
            if (channeldesc.equals("Large B Traditional")) {

                frontagestr = Notapplicable;
            }

            // Same rule as the Large A group: a blank typed reason stops the move with a toast.
            if (other.isChecked()) {

                reasonstr = otherreasonet.getText().toString().trim();

                if(reasonstr.equals("")){

                    Toast.makeText(Hotspot.this, "Enter Reason", Toast.LENGTH_SHORT).show();

                } else {

                    Intent i = new Intent(Hotspot.this, ProductListone.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("Userid", dseid);
                    i.putExtra("retname", retailername);
                    i.putExtra("retcode", retailercode);
                    i.putExtra("retbranch", retailerbranch);
                    i.putExtra("frontage", frontagestr);
                    i.putExtra("branchname", retailerbranchname);
                    i.putExtra("channel", channeldesc);
                    i.putExtra("hotspot", hotspotstr);
                    i.putExtra("reason", reasonstr);
                    i.putExtra("behindcc", behindccdmo);
                    i.putExtra("eyelevel", eyeleveldmo);
                    i.putExtra("stock", stockdmo);
                    i.putExtra("rightorder", rightorderdmo);
                    i.putExtra("contrack", contracksdmo);
                    startActivity(i);
                }

            } else {

                Intent i = new Intent(Hotspot.this, ProductListone.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Userid", dseid);
                i.putExtra("retname", retailername);
                i.putExtra("retcode", retailercode);
                i.putExtra("retbranch", retailerbranch);
                i.putExtra("frontage", frontagestr);
                i.putExtra("branchname", retailerbranchname);
                i.putExtra("channel", channeldesc);
                i.putExtra("hotspot", hotspotstr);
                i.putExtra("reason", reasonstr);
                i.putExtra("behindcc", behindccdmo);
                i.putExtra("eyelevel", eyeleveldmo);
                i.putExtra("stock", stockdmo);
                i.putExtra("rightorder", rightorderdmo);
                i.putExtra("contrack", contracksdmo);
                startActivity(i);
            }

        } else if (channeldesc.equals("Medium Traditional")) {

            // Medium Traditional never shows the frontage question, so frontage is always sent as
            // "N/A" here.
            frontagestr = Notapplicable;

            // Same rule as the other groups: a blank typed reason stops the move with a toast.
            if (other.isChecked()) {

                reasonstr = otherreasonet.getText().toString().trim();

                if(reasonstr.equals("")){

                    Toast.makeText(Hotspot.this, "Enter Reason", Toast.LENGTH_SHORT).show();

                }else {

                    Intent i = new Intent(Hotspot.this, ProductListtwo.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("Userid", dseid);
                    i.putExtra("retname", retailername);
                    i.putExtra("retcode", retailercode);
                    i.putExtra("retbranch", retailerbranch);
                    i.putExtra("frontage", frontagestr);
                    i.putExtra("branchname", retailerbranchname);
                    i.putExtra("channel", channeldesc);
                    i.putExtra("hotspot", hotspotstr);
                    i.putExtra("reason", reasonstr);
                    i.putExtra("behindcc", behindccdmo);
                    i.putExtra("eyelevel", eyeleveldmo);
                    i.putExtra("stock", stockdmo);
                    i.putExtra("rightorder", rightorderdmo);
                    i.putExtra("contrack", contracksdmo);
                    startActivity(i);
                }

            } else {

                Intent i = new Intent(Hotspot.this, ProductListtwo.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("Userid", dseid);
                i.putExtra("retname", retailername);
                i.putExtra("retcode", retailercode);
                i.putExtra("retbranch", retailerbranch);
                i.putExtra("frontage", frontagestr);
                i.putExtra("branchname", retailerbranchname);
                i.putExtra("channel", channeldesc);
                i.putExtra("hotspot", hotspotstr);
                i.putExtra("reason", reasonstr);
                i.putExtra("behindcc", behindccdmo);
                i.putExtra("eyelevel", eyeleveldmo);
                i.putExtra("stock", stockdmo);
                i.putExtra("rightorder", rightorderdmo);
                i.putExtra("contrack", contracksdmo);
                startActivity(i);
            }
        }
    }

    /**
     * Stops the flow until the user taps OK, which opens the system location settings; the dialog
     * cannot be dismissed any other way.
     */
    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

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

    // Receives the address resolved by LocationAddress.

    private class GeocoderHandler extends Handler {

        @Override
        public void handleMessage(Message message) {

            switch (message.what) {

                // What 1 means is agreed with LocationAddress; any other code clears the address.
                case 1:

                    Bundle bundle = message.getData();

                    locostr = bundle.getString("address");

                    break;

                default:

                    locostr = null;
            }

        }
    }
}
