/*
 * Checks MainActivity's routing. With Play services present, it opens the design screen named by
 * the stored LAYOUT preference and finishes. Without them, it shows an error dialog, and a
 * cancelled recovery result explains why with a toast.
 */
package hmas.fortuneteller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        // The test installs a package with this name so that Play services look present.
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @Test
    public void startsTheStoredDesignAndFinishes() {
        installPlayServices();
        // layouts[i] pairs with screens[i], and both null and an unrecognised value are expected
        // to open DiscoActivity.
        String[] layouts = {null, "Unknown", "ClassicLayout", "FortuneTellerLayout", "8BallLayout"};
        Class<?>[] screens = {DiscoActivity.class, DiscoActivity.class, ClassicActivity.class,
                FortuneTellerActivity.class, EightBallActivity.class};
        for (int i = 0; i < layouts.length; i++) {
            RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SETTINGS_NAME, 0)
                    .edit().putString(Constants.LAYOUT, layouts[i]).commit();
            Activity main = Robolectric.setupActivity(MainActivity.class);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // MainActivity must finish after launching the screen, so it does not stay in the back
            // stack.
            assertTrue(main.isFinishing());
        }
        // No error dialog may appear in any iteration while Play services are present.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingPlayServicesOpensTheErrorDialogAndACancelledRecoveryTellsWhy() {
        // No package is installed in this test, so the error dialog must open.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // The result is delivered directly with the public request code, without going through the
        // dialog.
        main.onActivityResult(MainActivity.REQUEST_CODE_RECOVER_PLAY_SERVICES, Activity.RESULT_CANCELED, null);
        assertEquals("Google Play Services must be installed.", ShadowToast.getTextOfLatestToast());
    }
}
