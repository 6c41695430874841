/*
 * Settings screen for picking one of four main-screen layouts with radio buttons, stored as the
 * Layout string in the FortunetellerSettings preferences. onStart finds the buttons and checks the
 * one matching the stored value, falling back to the disco layout. onPause turns the checked
 * button back into a string and saves it, and the OK button starts MainActivity.
 */
package hmas.fortuneteller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsLayoutActivity extends Activity
{
	
	/**
	 * Found in onStart; since onStart always runs before onPause, writeSettings can rely on them.
	 */
	RadioButton mRbLayoutClassic;
	RadioButton mRbLayoutDisco;
	RadioButton mRbLayoutFortuneTeller;
	RadioButton mRbLayout8Ball;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings_layout);
		
		AdView adView= (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    		.build();
        adView.loadAd(adRequest);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		mRbLayoutClassic = (RadioButton)findViewById(R.id.rbClassicLayout); 
		mRbLayoutDisco = (RadioButton)findViewById(R.id.rbDiscoLayout); 
		mRbLayoutFortuneTeller = (RadioButton)findViewById(R.id.rbFortuneTellerLayout); 
		mRbLayout8Ball = (RadioButton)findViewById(R.id.rbEightBallLayout); 

		// Runs on every start, so the checked button always follows the stored value.
		setActiveLayoutButton();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		writeSettings();
	}


	public void onBtnOkClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	
	
	
	private void setActiveLayoutButton()
	{
		SharedPreferences settings = getSharedPreferences("FortunetellerSettings", MODE_PRIVATE);
		if(settings == null)
		{
			mRbLayoutDisco.setChecked(true);	//set this one as default
		}
		else
		{
			// Missing keys and unknown strings both fall to the last branch, so the disco button
			// is the default.
			String layout = settings.getString("Layout", "DiscoLayout" );
			
			if(layout.contentEquals("ClassicLayout"))
				mRbLayoutClassic.setChecked(true);
			else if(layout.contentEquals("FortuneTellerLayout"))
				mRbLayoutFortuneTeller.setChecked(true);
			else if(layout.contentEquals("8BallLayout"))
				mRbLayout8Ball.setChecked(true);
			else
				mRbLayoutDisco.setChecked(true);
		}
	}
	
	
	
	
	private void writeSettings()
	{
		SharedPreferences settings = getSharedPreferences("FortunetellerSettings", MODE_PRIVATE);	
		if(settings != null)
		{
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("Layout", getLayoutString());
			// commit saves the value synchronously, before the pause finishes.
			edit.commit();
		}
	}
	
	
	
	
	/**
	 * Checks the buttons in the order classic, fortune teller, 8-ball, and returns DiscoLayout if
	 * none of them is checked. For example, with only the 8-ball button checked it returns
	 * "8BallLayout", which setActiveLayoutButton maps back to that same button.
	 */
	private String getLayoutString()
	{
		String layout;
		
		if(mRbLayoutClassic.isChecked())
			layout =  "ClassicLayout";
		else if(mRbLayoutFortuneTeller.isChecked())
			layout =  "FortuneTellerLayout";
		else if(mRbLayout8Ball.isChecked())
			layout =  "8BallLayout";
		else
			layout =  "DiscoLayout";
		
		return layout;
	}

}
