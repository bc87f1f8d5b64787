/*
 * Lets a branch log in against the local tbl_branch table and then moves to BranchStoreList.
 * onCreate first runs the three ExcelReader loads and, on API 23 and up, the permission check. It
 * then binds the views and fills the branch spinner last through _loadBranchData. The branch and
 * user buttons switch between two modes that share one password field: branch mode matches the
 * spinner name and password in SQLite, while user mode reads its inputs but always refuses. A
 * separate button calls SQLiteDBHelper.getAllRetailerDetail only when CheckNetwork reports
 * internet access; otherwise it shows the settings dialog.
 */
package com.calvadex.hotspottracker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import sqlitehelper.SQLiteDBHelper;

public class Login extends AppCompatActivity {

    Button user, login, branch, branchlogin, passshow, passhide,sendserver;
    EditText dseid, password;
    Spinner branchdown;
    TextView bigdbiz;
    ProgressBar pbbar;
    String status;
    String eid,branchid,retailerid;
    ConnectionClass connectionClass;
    String branchdownstr,passwordstr,passwordstrs,dseidstr,branchnamestr,channelidstrs,channelnamestrs,branchnamestrs,branchcodestr,
            dsecodestr,routenostr,channelcodestrs,dsestr,branchcode,namestr,branchcodesrtr,channelcode,dsenamestr,customername,customercode;

    private static final int REQUEST_PERMISSIONS = 1;
    Context myContext;
    String monthyear;
    /**
     * The network and location permissions that get requested at runtime.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginactivity);

        // These loads run before _loadBranchData, which reads the branch list through
        // SQLiteDBHelper at the end of onCreate.
        ExcelReader.readBranchDataFromXL(this);
        ExcelReader.readChannelDataFromXL(this);
        ExcelReader.readRetailerDataFromXL(this);

        // Runtime permission requests exist only from Android 6.0, API 23; below that, permissions
        // are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verifyPermissions(this);
        }

        connectionClass = new ConnectionClass();
        dseid = findViewById(R.id.edtuserid);
        password = findViewById(R.id.edtpass);
        login = findViewById(R.id.btnlogin);
        branchdown = findViewById(R.id.branchspinner);
        branch = findViewById(R.id.branchloginbtn);
        user = findViewById(R.id.userloginbtn);
        passshow = findViewById(R.id.passwordshow);
        passhide = findViewById(R.id.passwordhide);
        pbbar = findViewById(R.id.pbbar);
        bigdbiz = findViewById(R.id.bigdbiz);
        branchlogin= findViewById(R.id.branchlogin);

        // The screen starts in branch mode, the same view state the branch button's listener sets
        // below.
        dseid.setVisibility(View.GONE);
        branchdown.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
        passshow.setVisibility(View.VISIBLE);
        passhide.setVisibility(View.VISIBLE);
        login.setVisibility(View.GONE);
        branchlogin.setVisibility(View.VISIBLE);

        user.setBackgroundResource(R.drawable.btnrightcust);
        branch.setBackgroundResource(R.drawable.btnleft);


        sendserver=findViewById(R.id.data_server);

        sendserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a connection, SQLiteDBHelper.getAllRetailerDetail is called with this
                // activity as context; without one, the dialog offering mobile-data or Wi-Fi
                // settings is shown.
                if (CheckNetwork.isInternetAvailable(Login.this)) //returns true if internet available
                {
                    SQLiteDBHelper.getInstance(Login.this).getAllRetailerDetail(Login.this);
                } else {
                    NoInternetAlert();
                }

            }
        });

        // Switches to branch mode and clears the password, so text typed for the other mode does
        // not carry over.
        branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dseid.setVisibility(View.GONE);
                branchdown.setVisibility(View.VISIBLE);
                password.setVisibility(View.VISIBLE);
                passshow.setVisibility(View.VISIBLE);
                passhide.setVisibility(View.VISIBLE);
                password.setText("");
                login.setVisibility(View.GONE);
                branchlogin.setVisibility(View.VISIBLE);
                branch.setBackgroundResource(R.drawable.btnleft);
                user.setBackgroundResource(R.drawable.btnrightcust);
            }
        });

        // Mirror of branch mode: shows the id field and the user login button, hides the spinner
        // and the branch login button, and also clears the password.
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dseid.setVisibility(View.VISIBLE);
                branchdown.setVisibility(View.GONE);
                password.setVisibility(View.VISIBLE);
                passshow.setVisibility(View.VISIBLE);
                passhide.setVisibility(View.VISIBLE);
                password.setText("");
                login.setVisibility(View.VISIBLE);
                branchlogin.setVisibility(View.GONE);
                branch.setBackgroundResource(R.drawable.btnleftcust);
                user.setBackgroundResource(R.drawable.btnright);
            }
        });

        passshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HideReturnsTransformationMethod shows the password as plain text. The show
                // button is hidden and the hide button shown; the hide listener reverses both.
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passshow.setVisibility(View.GONE);
                passhide.setVisibility(View.VISIBLE);
            }
        });

        passhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passhide.setVisibility(View.GONE);
                passshow.setVisibility(View.VISIBLE);
            }
        });

        // Opens a fixed web address in whichever app handles ACTION_VIEW for it.
        bigdbiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://vendor.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        branchlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getSelectedItem is null when the spinner has no adapter, which happens if
                // tbl_branch is empty; there is then no branch to log in to.
                if (branchdown.getSelectedItem()==null){
                    Toast.makeText(Login.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both values are trimmed, so spaces typed before or after the password are
                // ignored in the match.
                branchdownstr=branchdown.getSelectedItem().toString().trim();
                passwordstr=password.getText().toString().trim();

                SQLiteDatabase db=SQLiteDBHelper.getInstance(Login.this).getWritableDatabase();
                // The branch name and password are passed as bound arguments, not joined into the
                // SQL text.
                Cursor cursor=db.rawQuery("SELECT * FROM tbl_branch where branchName=? and password=?",new String[]{branchdownstr,passwordstr});
                // Any matching row logs the user in. moveToFirst is needed because a new cursor
                // sits before the first row, and that row's branchCode goes to BranchStoreList.
                if (cursor.getCount()>0){
                    cursor.moveToFirst();
                    Intent i=new Intent(Login.this, BranchStoreList.class);
                    i.putExtra("branchname",branchdownstr);
                    i.putExtra("branchcode",cursor.getString(cursor.getColumnIndex("branchCode")));
                    startActivity(i);
                    // finish() takes Login off the back stack, so back from BranchStoreList does
                    // not return here.
                    finish();
                }else {
                    Toast.makeText(Login.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
                }
                // Closed on both paths, after the branch code has been read from it.
                cursor.close();

            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dseidstr=dseid.getText().toString().trim();
                passwordstr=password.getText().toString().trim();
                // User login never proceeds: the id and password are read into fields, but only a
                // refusal toast is shown.
                Toast.makeText(Login.this, "No permission to Login for user", Toast.LENGTH_SHORT).show();
            }
        });

        _loadBranchData();
    }

    /**
     * Fills the branch spinner from SQLiteDBHelper.getBranch(). Each pass adds one branchName and
     * sets a new adapter over the same list, so the last adapter shows every name read; three rows
     * give three adapters, the last listing all three. A row without branchName throws
     * JSONException and is skipped. An empty array leaves the spinner without an adapter.
     */
    private void _loadBranchData() {
        JSONArray ja=SQLiteDBHelper.getInstance(this).getBranch();
        if (ja.length()>0){
            ArrayList<String> data=new ArrayList<String>();
            for (int i=0;i<ja.length();i++){
                try {
                    data.add(ja.getJSONObject(i).getString("branchName"));
                    ArrayAdapter branchadapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,data);
                    branchdown.setAdapter(branchadapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The request is made if any one of the six permissions is missing; the permissions asked for
     * come from PERMISSIONS, not from the six checks here.
     */
    public static void verifyPermissions(Activity activity) {

        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);
        int permission3 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CHANGE_WIFI_STATE);
        int permission4 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission5 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE);
        int permission6= ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION);

        // INTERNET and the Wi-Fi and network-state permissions are normal permissions granted at
        // install. In practice, the two location permissions decide whether the prompt appears.
        if (permission1 !=  PackageManager.PERMISSION_GRANTED ||permission2 !=  PackageManager.PERMISSION_GRANTED ||
                permission3 !=  PackageManager.PERMISSION_GRANTED || permission4 !=  PackageManager.PERMISSION_GRANTED || permission5 !=  PackageManager.PERMISSION_GRANTED || permission6 !=  PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS,
                    REQUEST_PERMISSIONS
            );
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick mobile data or Wi-Fi; either button
     * closes it and opens the matching settings screen.
     */
    public void NoInternetAlert()
    {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Login.this);
        alertDialog.setTitle("NO INTERNET CONNECTION");
        alertDialog.setIcon(R.drawable.connectionunavailable);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("MOBILE DATA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                // Not every device's settings app has that screen; the network settings stand in.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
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
}
