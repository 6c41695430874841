/*
 * Reads the saved "Layout" preference each time the activity starts, launches the matching screen
 * and then finishes itself. onResume checks Google Play services. A recoverable problem shows the
 * library's error dialog, and cancelling that dialog closes the app through onActivityResult; an
 * unrecoverable one shows a toast and finishes. An update popup path stores a per-version
 * "UpdateInfo_" flag in the same preferences when the user ticks its checkbox and presses OK, then
 * continues to the next screen.
 */
package hmas.fortuneteller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class MainActivity extends Activity {

	private SharedPreferences settings;
	private CheckBox updateCheckBox;
	/**
	 * Passed to the Play services error dialog so that onActivityResult can recognise the user's
	 * answer to recovery.
	 */
	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Must be set before startNextActivity, which reads the "Layout" value from it.
		settings = getSharedPreferences("FortunetellerSettings", MODE_PRIVATE);
		// get saved layout
		startNextActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Check that Google Play services is available
		if (checkPlayServices()) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_RECOVER_PLAY_SERVICES:
				// Only a cancelled recovery closes the activity. Any other result for this request
				// code returns early and never reaches super.
				if (resultCode == RESULT_CANCELED) {
					Toast.makeText(this, "Google Play Services must be installed.",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Finishing right after the launch keeps this routing screen out of the back stack.
	 */
	private void startNextActivity() {
		Intent intent = getIntentFromSettings();
		startActivity(intent);
		finish();

	}

	/**
	 * Disco is the default, and only three exact strings override it, so a missing or unknown
	 * value still yields DiscoActivity; "8BallLayout", for example, selects EightBallActivity.
	 */
	private Intent getIntentFromSettings() {
		Intent result = new Intent();
		// default
		result.setClass(this, DiscoActivity.class);
		// settings
		String layout = "DiscoLayout";
		if (settings != null) {
			layout = settings.getString("Layout", layout);
		}
		if (layout.contentEquals("ClassicLayout"))
			result.setClass(this, ClassicActivity.class);
		if (layout.contentEquals("FortuneTellerLayout"))
			result.setClass(this, FortuneTellerActivity.class);
		if (layout.contentEquals("8BallLayout"))
			result.setClass(this, EightBallActivity.class);

		return result;
	}



	/**
	 * Shows the popup once per versionCode. With versionCode 12, the key checked is
	 * "UpdateInfo_12".
	 */
	private void showUpdateInfo() throws PackageManager.NameNotFoundException {
		PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),
				0);
		int versionNumber = pinfo.versionCode;
		// Without preferences there is nowhere to record that the popup was seen, so the flow goes
		// straight on.
		if (settings == null)
			startNextActivity();
		else {
			boolean updateInfoShown = settings.getBoolean("UpdateInfo_"
					+ versionNumber, false);
			if (updateInfoShown)
				startNextActivity();
			else {

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.update_popup,
						(ViewGroup) findViewById(R.id.updateInfoLayout));

				updateCheckBox = (CheckBox) layout
						.findViewById(R.id.chkBoxUpdatePopup);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setView(layout);

				builder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								try {
									// The exception is only logged, so pressing OK always moves on
									// to the next activity.
									saveUpdateInfoStatus();
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								startNextActivity();
							}

						});

				AlertDialog alertDialog = builder.create();

				alertDialog.show();

			}
		}
	}

	/**
	 * Relies on updateCheckBox having been set by showUpdateInfo. If the box is unticked, nothing
	 * is stored and the popup appears again next time.
	 */
	private void saveUpdateInfoStatus() throws PackageManager.NameNotFoundException {
		// Save UpdateInfoStatus
		if (updateCheckBox.isChecked())
			if (settings != null) {
				PackageInfo pinfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				int versionNumber = pinfo.versionCode;

				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("UpdateInfo_" + versionNumber, true);
				editor.commit();
			}
	}



	/**
	 * Returns true only on SUCCESS. Both failure branches return false, and only the unrecoverable
	 * one finishes the activity here.
	 */
	private boolean checkPlayServices() {
		boolean result = true;
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				showErrorDialog(status);
			} else {
				Toast.makeText(this, "This device is not supported.",
						Toast.LENGTH_LONG).show();
				finish();
			}
			result = false;
		}
		return result;
	}

	/**
	 * The dialog's outcome comes back through onActivityResult under
	 * REQUEST_CODE_RECOVER_PLAY_SERVICES.
	 */
	void showErrorDialog(int code) {
		GooglePlayServicesUtil.getErrorDialog(code, this,
				REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
	}
}
