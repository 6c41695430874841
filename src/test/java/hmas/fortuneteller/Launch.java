/*
 * Acts as a launcher rather than a check: it has no assertions and fails only if start-up or
 * teardown throws.
 */
package hmas.fortuneteller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric is the app's host. Tells the device that Play services is installed,
 * starts MainActivity, then the screen it asks for, and prints that screen's class and texts.
 * Run by mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The fake Play services package keeps MainActivity from opening its error dialog, as
        // MainActivityTest shows.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

        Activity main = Robolectric.setupActivity(MainActivity.class);
        // Robolectric records the started intent without following it, so the target screen is
        // built by hand from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The original intent is passed on so any extras set by MainActivity reach the screen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass, next).setup();
        Activity screen = controller.get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        controller.pause().stop().destroy();
    }

    private static void printTexts(View view) {
        // Walks the view tree depth-first and prints every non-empty TextView, which includes
        // buttons and edit fields. Children of a TextView are never visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
