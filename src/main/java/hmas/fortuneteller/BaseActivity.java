/*
 * Runs the fortune-teller screens. A shake picked up by the accelerometer, or a tap on the play
 * button, starts a reading: the subclass plays its intro in shakeRecognizedCustomAction, and three
 * seconds later a Timer hops to the UI thread so doTimerElapsedCustomAction can reveal a random
 * answer. Answers are stored database rows plus, unless the custom-only preference is set, the
 * built-in string array. Once three readings are counted and an ad is loaded, the next trigger
 * shows an interstitial, and closing it starts the reading. The isRunning and adTimerIsRunning
 * flags keep the sensor from starting a reading while one runs or an ad is up.
 */
package hmas.fortuneteller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;

import hmas.fortuneteller.Data.Answer;
import hmas.fortuneteller.Data.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends OrmLiteBaseActivity<DatabaseHelper> implements SensorEventListener {

    /**
     * Loaded in onStart and shared with subclasses, which start it on their own views as well as
     * through SetResultText.
     */
    protected Animation myFadeInAnimation;

    // Accelerometer
    private SensorManager sensorMgr;
    private Sensor mAccelerometer;
    /**
     * Starting at -1 makes the first event's diffTime huge, so its speed is near zero and that
     * event only seeds last_x, last_y and last_z.
     */
    private long lastUpdate = -1;
    private float x, y, z;
    private float last_x, last_y, last_z;
    /**
     * Compared against the scaled speed from onSensorChanged. A change of 15 in the summed axes
     * over 100 ms gives 15 / 100 * 10000 = 1500, which counts as a shake.
     */
    private static final int SHAKE_THRESHOLD = 1200;

    private List<String> mAnswers;
    /**
     * -1 matches no real index, so the first answer may be any entry.
     */
    private int mLastIndex = -1;
    private Timer timer;
    protected TextView resultText;
    /**
     * Ends a reading on the UI thread. The subclass reveals its answer, then isRunning is cleared
     * so shakes count again, and the timer is cancelled so its 3000 ms period never fires a second
     * time.
     */
    private Runnable timerElapsedAction = new Runnable() {
        public void run() {
            Log.i(Constants.LOG_TAG, "doSomething called");
            doTimerElapsedCustomAction();
            isRunning = false;
            setPlayButtonVisibility(!isRunning);
            timer.cancel();
            timer = null;
        }
    };
    private ImageView soundImage;
    private Boolean playSound;
    private ImageView playImage;

    // WakeLock
    private PowerManager.WakeLock wl;

    // Persistent storage
    private SharedPreferences settings;

    // Interstitial
    private InterstitialAd interstitial;

    // Running state
    private Boolean isRunning;

    // Ad Timer
    private Boolean adTimerIsRunning;

    // Relevant to Firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Load persistent storage
        settings = getSharedPreferences(Constants.SETTINGS_NAME, MODE_PRIVATE);

        // Load Interstitial Ad
        loadInterstitialAd();

        myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        resultText = (TextView) findViewById(R.id.textViewResult);

        soundImage = (ImageView) findViewById(R.id.soundImage);
        playImage = (ImageView) findViewById(R.id.btnPlay);

        // Answers are rebuilt on every start, so the stored answers and the custom-only preference
        // are read again each time the screen becomes visible.
        mAnswers = LoadAnsers();

        LoadSoundSettings();
        setSoundImage();

        // Both Boolean flags are set before the sensor listener is registered, because
        // onSensorChanged unboxes them.
        isRunning = false;
        setPlayButtonVisibility(!isRunning);
        adTimerIsRunning = false;

        // A new lock is made each start. It is acquired in onResume and released in onPause.
        wl = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        // Register our sensor manager to listen for the shake gesture
        sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        boolean accelSupported = sensorMgr.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        if (!accelSupported)
        {
          // no accelerometer on this device, unregister
          sensorMgr.unregisterListener(this, mAccelerometer);
        }
    }

    /**
     * Builds a new interstitial and starts loading it. The listener reloads a fresh ad after each
     * close. Any exception is only logged, which leaves interstitial either unset or not loaded,
     * so no ad is shown.
     */
    private void loadInterstitialAd() {
        try {

            // Create the interstitial
            interstitial = new InterstitialAd(BaseActivity.this);
            interstitial.setAdUnitId(getString(R.string.ad_id_interstitial));
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Clearing the flag lets shakes through again. The reading the user triggered
                    // before the ad then starts here, which also counts it via
                    // incrementInterstitialCount.
                    adTimerIsRunning = false;
                    loadInterstitialAd();
                    doShakeAction();
                }
            });

            // Create an ad request.
            AdRequest intAdRequest = new AdRequest.Builder()
                    .build();

            // Begin loading your interstitial.
            interstitial.loadAd(intAdRequest);
        } catch (Exception e) {
            Log.e("loadInterstitialAd", "Error loading interstitial ad", e);
        }
    }

    /**
     * Does nothing when no ad is loaded. In that case the caller has already decided not to run
     * doShakeAction, so that trigger produces no reading.
     */
    protected void displayInterstitial() {
        // If Ads are loaded, show Interstitial
        if (interstitial != null && interstitial.isLoaded()) {
            try {
                // Set before show() so shakes are ignored while the ad is on screen. It is cleared
                // in onAdClosed, or below if showing throws.
                adTimerIsRunning = true;

                interstitial.show();
                logInterstitalDisplayed();
            }
            catch (Exception e) {
                adTimerIsRunning = false;
                Log.e("displayInterstitial", "Error displaying interstitial ad", e);
            }
        }
    }

    /**
     * Returns true only when the stored count is above 2 and an ad is loaded, and it resets the
     * count to 0 at that point. Starting from 0: three readings raise the count to 3, so the
     * fourth trigger shows the ad; closing it runs doShakeAction, which brings the count to 1.
     * When no ad is loaded the count keeps growing and readings go on.
     */
    protected boolean isInterstitalCountReached() {
        boolean result = false;
        if(settings != null) {

            int displayCount = settings.getInt(Constants.DISPLAY_COUNT, 0);
            if (displayCount > 2 && interstitial.isLoaded()) {
                displayCount = 0;
                result = true;
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(Constants.DISPLAY_COUNT, displayCount);
                editor.commit();
            }
        }
        return result;
    }

    /**
     * Called from doShakeAction, so each started reading is counted, including the one run after
     * an ad closes.
     */
    private void incrementInterstitialCount()
    {
        if(settings != null) {
            int displayCount = settings.getInt(Constants.DISPLAY_COUNT, 0);
            displayCount++;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(Constants.DISPLAY_COUNT, displayCount);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        // Paired with the release in onPause.
        wl.acquire();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The sound toggle is kept only in memory until this point.
        SaveSoundSettings();
        wl.release();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The listener is registered again in the next onStart.
        // Unregister the sensor manager as our shake gesture listener
        if (sensorMgr != null) {
            sensorMgr.unregisterListener(this, mAccelerometer);
            // Nulling the manager keeps a second onStop from unregistering again. onStart fetches
            // the manager anew.
            sensorMgr = null;
        }
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true; any other item returns whatever the superclass returns.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.itemHowTo:
                showHelp();
                break;
            case R.id.itemSettings:
                ShowSettings();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;

        }
        return returnValue;
    }

    private void showHelp()
    {
        Intent intent = new Intent(this, HowToActivity.class);
        // NO_HISTORY drops the help screen from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    private void ShowSettings()
    {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //DO NOT NEED TO DO ANYTHING FOR SENSOR ACCURACY ALTERED
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor events are ignored entirely while a reading runs or an interstitial is showing.
        if(!isRunning && !adTimerIsRunning)
        {
            if (event.sensor.getType() != mAccelerometer.getType())
                return;

            long curTime = System.currentTimeMillis();
            // only allow one update every 100ms.
            if ((curTime - lastUpdate) > 100) {
                // Elapsed milliseconds since the last sampled event. It is always over 100 here,
                // so the division below never divides by zero.
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;

                x = event.values[0];
                y = event.values[1];
                z = event.values[2];

                // Uses only the change in the sum of the three axes, so opposite changes on two
                // axes cancel out. The value is scaled by 10000 / diffTime.
                float speed = Math.abs(x+y+z - last_x - last_y - last_z) / diffTime * 10000;
                if (speed > SHAKE_THRESHOLD) {
                    logDoShakeActionEvent(false);
                    shakeRecognized();
                }
                // Baselines are updated on every sampled event, whether or not it was a shake.
                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    /**
     * Shared entry for shakes and play-button taps. It either shows the interstitial, with the
     * reading deferred to onAdClosed, or starts the reading at once.
     */
    private void shakeRecognized(){
        Log.i(Constants.LOG_TAG, "shakeRecognized called");

        if (isInterstitalCountReached()) {
            displayInterstitial();
        } else {
            doShakeAction();
        }
    }

    /**
     * Order matters here: the reading is counted, the running state and play button are set, and
     * the subclass intro runs before the timer starts. That way the reveal cannot run before the
     * intro.
     */
    private void doShakeAction() {
        Log.i(Constants.LOG_TAG, "doShakeAction called");
        incrementInterstitialCount();

        isRunning = true;
        setPlayButtonVisibility(!isRunning);

        shakeRecognizedCustomAction();

        // Fires first after 3000 ms. timerElapsedAction cancels the timer on that first run.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerMethod();
            }
        }, 3000, 3000);
    }

    private void timerMethod() {
        Log.i(Constants.LOG_TAG, "timerMethod called");
        // TimerTask runs on a background thread, and views may only be changed on the UI thread.
        runOnUiThread(timerElapsedAction);
    }

    /**
     * Runs on the UI thread about 3 seconds after shakeRecognizedCustomAction. It is expected to
     * reveal the answer, normally through SetResultText.
     */
    protected abstract void doTimerElapsedCustomAction();

    /**
     * Needs onStart to have set resultText and myFadeInAnimation.
     */
    protected void SetResultText(){
        resultText.setText(GetResultText());
        resultText.setVisibility(View.VISIBLE);
        resultText.startAnimation(myFadeInAnimation);
    }

    /**
     * Returns an empty string when there are no answers. With two or more answers it draws again
     * until the index differs from the last one, so the same answer never shows twice in a row.
     * With a single answer the loop is skipped and it repeats.
     */
    protected String GetResultText() {
        String result = "";

        // Check if there are any answers in the List
        if (!mAnswers.isEmpty()) {
            int answerCount = mAnswers.size();

            // get a random index
            Random gen = new Random();
            int index = gen.nextInt(answerCount);

            // make sure a different answer is used
            while (index == mLastIndex && answerCount > 1) {
                Log.i(Constants.LOG_TAG, "index equals last index");
                index = gen.nextInt(answerCount);
            }

            mLastIndex = index;

            result = mAnswers.get(index);
        }
        return result;
    }

    /**
     * Database answers come first and built-in answers follow. The same text may appear twice if
     * it exists in both.
     */
    private List<String> LoadAnsers() {
        List<String> result = LoadDbAnswers();
        // The database list is a mutable ArrayList, so the resource list is appended into it
        // rather than the other way round.
        result.addAll(LoadResourceAnswers());
        return result;
    }

    private List<String> LoadDbAnswers() {
        List<String> result = new ArrayList<>();
        try {
            Dao<Answer, Integer> answerDao = getHelper().getAnswerDao();
            List<Answer> answers = answerDao.queryForAll();

            for (Answer a : answers)
            {
                result.add(a.value);
            }
        } catch (SQLException e) {
            // queryForAll failing leaves the list empty, so only the built-in answers remain.
            e.printStackTrace();
        }
        return result;
    }

    private List<String> LoadResourceAnswers() {
        List<String> result;

        // Check if predefined answers should be loaded
        SharedPreferences settings = getSharedPreferences(Constants.SETTINGS_NAME, MODE_PRIVATE);
        if (settings == null)
        {
            result = new ArrayList<>();
        }
        else {
            Boolean customAnswersOnly = settings.getBoolean(Constants.ANSERS_CUSTOM_ONLY, false);

            if (customAnswersOnly) {
                result = new ArrayList<>();
            } else {
                String[] answerArray = getResources().getStringArray(R.array.answers);
                // Arrays.asList gives a fixed-size list, which is why it is only ever the argument
                // of addAll.
                result = Arrays.asList(answerArray);
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread when a reading starts, before the 3-second timer is scheduled.
     */
    protected abstract void shakeRecognizedCustomAction();

    /**
     * Each call creates its own MediaPlayer, and that player releases itself when playback
     * completes.
     */
    protected void playSound(int audioResourceId) {
        if (playSound) {
            MediaPlayer mp = MediaPlayer.create(this, audioResourceId);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    /**
     * Flips the preference in memory only; onPause writes it to shared preferences.
     */
    public void OnSoundClick(View v) {
        playSound = !playSound;
        setSoundImage();
    }

    /**
     * Same path as a detected shake, except that the analytics event records the trigger as the
     * play button.
     */
    public void OnAnswerClick(View v) {
        Log.i(Constants.LOG_TAG, "Answer clicked");
        logDoShakeActionEvent(true);
        shakeRecognized();
    }

    public void OnSettingsClick(View v) {
        openOptionsMenu();
    }

    /**
     * On screens whose size class is above LARGE, the configuration reports LARGE only while
     * super.openOptionsMenu runs, and the original value is restored immediately after.
     */
    @Override
    public void openOptionsMenu() {
        Configuration config = getResources().getConfiguration();
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }

    private void setSoundImage(){
        if(playSound){
            soundImage.setImageResource(R.drawable.sound_on);
        } else{
            soundImage.setImageResource(R.drawable.sound_off);
        }
    }

    private void LoadSoundSettings()
    {
        SharedPreferences settings = getSharedPreferences(Constants.SETTINGS_NAME, MODE_PRIVATE);
        if(settings != null)
        {
            playSound = settings.getBoolean(Constants.PLAY_SOUND, true);
        }
    }

    private void SaveSoundSettings()
    {
        SharedPreferences settings = getSharedPreferences(Constants.SETTINGS_NAME, MODE_PRIVATE);
        if(settings != null)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(Constants.PLAY_SOUND, playSound);
            editor.commit();
        }
    }

    /**
     * Uses GONE, so a hidden play button takes no layout space. The null check covers layouts
     * without a btnPlay view.
     */
    private void setPlayButtonVisibility(boolean isVisible){
        if(playImage != null) {
            if (isVisible) {
                playImage.setVisibility(View.VISIBLE);
            } else {
                playImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records the trigger as either "shake" or "play_button" under the "shake_action" event.
     */
    private void logDoShakeActionEvent(boolean pressedPlayButton)
    {
        Bundle params = new Bundle();
        String triggerValue = "shake";
        if (pressedPlayButton) {
            triggerValue = "play_button";
        }
        params.putString("trigger", triggerValue);
        mFirebaseAnalytics.logEvent("shake_action", params);
    }

    private void logInterstitalDisplayed() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("interstital_displayed", params);
    }

    /**
     * Called once by each design screen in onCreate, with its design name.
     */
    protected void logChosenDesign(String design)
    {
        Bundle params = new Bundle();
        params.putString("design", design);
        mFirebaseAnalytics.logEvent("chosen_design", params);
    }
}
