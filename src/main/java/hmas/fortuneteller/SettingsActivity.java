package hmas.fortuneteller;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Settings screen with two tabs, each hosting its own activity: layout choice first, then answers.
 */
public class SettingsActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Set before getTabHost, which looks up the TabHost in this layout. The tabs are tagged
		// "layout" and "answers", and the first is opened by default.
		setContentView(R.layout.settings);
		// get Resources to be able to load the tab images
		Resources res = getResources();
		// get the TabHost of this activity
		TabHost tabHost = getTabHost();
		// create new Intent (SettingsLayout) for the first tab
		Intent intent = new Intent().setClass(this, SettingsLayoutActivity.class);
		// create a new TabSpec with Drawable Image
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("layout")
			.setIndicator(getString(R.string.tab_title_design), res.getDrawable(R.drawable.tab_layout))
			.setContent(intent);
		// add the tab to the TabHost
		tabHost.addTab(tabSpec);
		// create new Intent (SettingsAnswers) for the second tab
		intent = new Intent().setClass(this, SettingsAnswersActivity.class);
		// create a new TabSpec with Drawable Image
		tabSpec = tabHost.newTabSpec("answers")
			.setIndicator(getString(R.string.tab_title_answers), res.getDrawable(R.drawable.tab_answers))
			.setContent(intent);
		// add the tab to the TabHost
		tabHost.addTab(tabSpec);

		// set the first tab as default (zero based)
		tabHost.setCurrentTab(0);

	}
}
