/*
 * Stand-in for android.support.v7.app.AppCompatActivity (Google's support library, not served by
 * the registries here): an Activity whose support action bar is the platform action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // This returns the platform bar, not the support library's ActionBar type.
        return getActionBar();
    }
}
