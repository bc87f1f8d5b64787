/*
 * Stand-in for the support library's AppCompatActivity, which Maven Central does not serve.
 * The screens use only what the platform Activity already has, so it hands everything on to it.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the library, this stub needs no AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
