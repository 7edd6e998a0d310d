// Stands in for the support library's AppCompatActivity: the Toolbar becomes the framework action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		android.app.ActionBar a = getActionBar();
		return a == null ? null : new ActionBar(a);
	}
}
