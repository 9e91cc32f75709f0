/* Replaces the support library's AppCompatActivity for this app: the platform Activity, with the toolbar as its action bar. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar that setSupportActionBar set, or null before that. */
    public ActionBar f() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
