/*
 * Robolectric tests of the four design screens built on BaseActivity. They cover answering by the
 * play button or a shake, which sound plays, the gif, the wake lock, the interstitial cadence and
 * where answers come from. setUp records every ShadowMediaPlayer so tests can check how many
 * sounds started and from which resource. It also registers an accelerometer so shake events can
 * be sent. Preferences written through settings() set the display count and the custom-only flag
 * before a screen is built.
 */
package hmas.fortuneteller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import hmas.fortuneteller.Data.Answer;
import hmas.fortuneteller.Data.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesignScreensTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // Every data source reports a 300 ms duration with no preparation delay, so players can
        // start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Players are appended as the code under test creates them, and tests remove entries to
        // check the next one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The screens can only receive shake events if the SensorManager has an accelerometer to
        // give out.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SETTINGS_NAME, 0);
    }

    @Test
    public void eachScreenAnswersOnPlayWithItsSoundAndGif() throws Exception {
        // With custom-only unset, a valid answer must come from the built-in answers array.
        List<String> answers = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.answers));
        List<Class<? extends BaseActivity>> screens = Arrays.asList(ClassicActivity.class, DiscoActivity.class,
                EightBallActivity.class, FortuneTellerActivity.class);
        // sounds[i] is the raw resource expected for screens[i].
        int[] sounds = {R.raw.magic, R.raw.disco, R.raw.eightball, R.raw.witch};
        for (int i = 0; i < screens.size(); i++) {
            Class<? extends BaseActivity> screen = screens.get(i);
            // No interstitial is due yet
            settings().edit().putInt(Constants.DISPLAY_COUNT, 0).commit();
            ActivityController<? extends BaseActivity> controller = Robolectric.buildActivity(screen).setup();
            BaseActivity activity = controller.get();
            View play = activity.findViewById(R.id.btnPlay);
            TextView result = activity.findViewById(R.id.textViewResult);

            play.performClick();
            // Right after the click the button is hidden, the result is invisible and exactly one
            // player has started with this screen's sound.
            assertEquals(View.GONE, play.getVisibility());
            assertEquals(View.INVISIBLE, result.getVisibility());
            assertEquals(1, players.size());
            // The expected source is the android.resource URI form: package name followed by the
            // raw resource id.
            assertEquals(DataSource.toDataSource("android.resource://hmas.fortuneteller/" + sounds[i]), players.get(0).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.remove(0).getState());

            // The wait is in real time, and idling the main looper then runs whatever the screen
            // posted. After that the answer must be visible and the button back.
            Thread.sleep(3200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(answers.contains(result.getText().toString()));
            assertEquals(View.VISIBLE, result.getVisibility());
            assertEquals(View.VISIBLE, play.getVisibility());
            // ClassicActivity is left out because only the other screens are expected to show the
            // gif.
            if (!(activity instanceof ClassicActivity)) {
                // The gif's frames were shown
                assertTrue(((android.widget.ImageView) activity.findViewById(R.id.gifView)).getDrawable() instanceof BitmapDrawable);
            }
            // A full teardown lets each screen release its players, sensors and lock before the
            // next one is built.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Counts analytics log lines by message prefix. Because it matches prefixes, "shake_action"
     * also counts "shake_action trigger=shake".
     */
    private static int eventCount(String name) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            count += item.msg.startsWith(name) ? 1 : 0;
        }
        return count;
    }

    /**
     * The 150 ms pause separates consecutive shakes in real time. All three axes get the same
     * value.
     */
    private void shake(BaseActivity activity, float value) throws InterruptedException {
        Thread.sleep(150);
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {value, value, value}).setTimestamp(1).build());
    }

    @Test
    public void aShakeAnswersAndFurtherShakesAreIgnoredWhilePending() throws Exception {
        ActivityController<DiscoActivity> controller = Robolectric.buildActivity(DiscoActivity.class).setup();
        DiscoActivity activity = controller.get();
        // A reading of 0 must not count as a shake, while 20 must trigger one answer.
        shake(activity, 0);
        assertEquals(0, eventCount("shake_action"));
        shake(activity, 20);
        assertEquals(1, eventCount("shake_action trigger=shake"));
        assertEquals(View.GONE, activity.findViewById(R.id.btnPlay).getVisibility());
        // While that answer is pending, a further shake logs nothing and starts no second player.
        shake(activity, 0);
        assertEquals(1, eventCount("shake_action"));
        assertEquals(1, players.size());

        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) activity.findViewById(R.id.textViewResult)).getText().length() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void soundChoiceIsKeptAcrossPauseAndStartAndSilencesTheScreen() {
        ActivityController<ClassicActivity> controller = Robolectric.buildActivity(ClassicActivity.class).setup();
        android.widget.ImageView sound = controller.get().findViewById(R.id.soundImage);
        // getCreatedFromResId tells which drawable resource the icon currently shows.
        assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // The choice survives stop and start, so it is kept somewhere other than the view's own
        // state.
        controller.pause().stop().start();
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // With sound off, a play click must create no MediaPlayer. The teardown resumes first so
        // that pause follows a resume.
        controller.get().findViewById(R.id.btnPlay).performClick();
        assertTrue(players.isEmpty());
        controller.resume().pause().stop().destroy();
    }

    @Test
    public void theWakeLockIsHeldWhileTheScreenIsResumed() {
        ActivityController<EightBallActivity> controller = Robolectric.buildActivity(EightBallActivity.class).setup();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The lock is held once setup has resumed the screen.
        assertTrue(lock.isHeld());
        // A pause and resume cycle keeps the same lock object, and after the final pause and stop
        // it is released.
        controller.pause().resume().pause().stop();
        assertFalse(lock.isHeld());
        controller.destroy();
    }

    @Test
    public void everyFourthTriggerShowsTheInterstitialAndClosingItAnswers() {
        ActivityController<FortuneTellerActivity> controller = Robolectric.buildActivity(FortuneTellerActivity.class).setup();
        FortuneTellerActivity activity = controller.get();
        // Building the screen logs the chosen design exactly once.
        assertEquals(1, eventCount("chosen_design design=FortuneTeller"));
        View play = activity.findViewById(R.id.btnPlay);
        settings().edit().putInt(Constants.DISPLAY_COUNT, 2).commit();
        // A stored count of 2 is not yet due, while 3 makes the next trigger show the
        // interstitial.
        assertFalse(activity.isInterstitalCountReached());

        settings().edit().putInt(Constants.DISPLAY_COUNT, 3).commit();
        play.performClick();
        // The click shows the interstitial instead of answering, so the button stays visible and
        // no sound starts.
        assertEquals(1, eventCount("interstital_displayed"));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue(players.isEmpty());

        // Idling lets the interstitial close. The answer then starts with one sound, and the
        // stored count restarts at 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(1, players.size());
        assertEquals(1, settings().getInt(Constants.DISPLAY_COUNT, -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void answersComeFromTheStoredOnesNeverTwiceInARow() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        // With custom-only set and no stored answers, the result text must be empty.
        settings().edit().putBoolean(Constants.ANSERS_CUSTOM_ONLY, true).commit();
        ActivityController<DiscoActivity> controller = Robolectric.buildActivity(DiscoActivity.class).setup();
        assertEquals("", controller.get().GetResultText());
        controller.pause().stop().destroy();

        for (String text : new String[] {"Stored one", "Stored two"}) {
            Answer answer = new Answer();
            answer.value = text;
            helper.getAnswerDao().create(answer);
        }
        // A new screen is built after the inserts so that it reads the two stored answers.
        controller = Robolectric.buildActivity(DiscoActivity.class).setup();
        String last = controller.get().GetResultText();
        // With only two stored answers, never repeating the previous one means they must alternate
        // on every call.
        for (int i = 0; i < 20; i++) {
            String next = controller.get().GetResultText();
            assertTrue(next.startsWith("Stored"));
            assertNotEquals(last, next);
            last = next;
        }
        controller.pause().stop().destroy();
        OpenHelperManager.releaseHelper();
    }
}
