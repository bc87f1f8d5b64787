/*
 * Shows the "retname" and "branchcode" extras of the launching intent in two text views; the
 * intent must carry extras, since getExtras() is used without a null check.
 */
package com.calvadex.hotspottracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class FunTest extends AppCompatActivity {

    TextView getname, getid;
    String id, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun);

        getname = findViewById(R.id.getname);
        getid = findViewById(R.id.getid);


        name = getIntent().getExtras().getString("retname");
        id = getIntent().getExtras().getString("branchcode");

        getname.setText(name);
        getid.setText(id);
    }
}
