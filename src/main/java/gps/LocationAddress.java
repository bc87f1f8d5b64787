/*
 * Turns a latitude and longitude into one comma-joined address text on a worker thread. It hands
 * the result back as a Message to the caller's Handler, so the reply arrives on that handler's
 * thread and the caller never waits on the lookup.
 */
package gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a position into an address text with Android's Geocoder.
 */
public class LocationAddress {

    private static final String TAG = "LocationAddress";

    /**
     * Looks the address up off the main thread. The handler gets what == 1 with the address text
     * under "address", or what == 0 when none is found.
     */
    public void getAddressFromLocation(final double latitude, final double longitude,
                                       final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    // Asks for at most one match, and only the first match is used. The lookup can
                    // block, which is why it runs on the worker thread.
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        List<String> lines = new ArrayList<>();
                        // Address line indexes run from 0 to getMaxAddressLineIndex inclusive,
                        // hence the <=. Lines "12 Main St" and "Town" join as "12 Main St, Town".
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            lines.add(address.getAddressLine(i));
                        }
                        result = String.join(", ", lines);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                }
                // Message.obtain(handler) sets the target that sendToTarget delivers to. A failed
                // or empty lookup still sends a message, with what 0 and no bundle, so the caller
                // always hears back once.
                Message message = Message.obtain(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        }.start();
    }
}
