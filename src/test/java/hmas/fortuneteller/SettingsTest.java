/*
 * Robolectric tests that walk the design-screen menu and the settings screens. They check that the
 * menu's two items open help and settings as no-history intents, and that settings open on the
 * layout tab. They also check that the layout radio buttons show the stored choice and store the
 * clicked one, and that confirming a choice reaches the chosen screen through MainActivity. Every
 * test shares one preferences file through settings(), so a value written there is what the next
 * activity built will see. Each activity is driven through its lifecycle by an ActivityController,
 * and the intents it starts are read from its shadow afterwards.
 */
package hmas.fortuneteller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Mode 0 is MODE_PRIVATE; the tests write and read the stored layout here directly, without
     * going through any screen.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SETTINGS_NAME, 0);
    }

    /** Opens the options menu of a new design screen with its settings image and picks an item. */
    private static Intent pickMenuItem(int position) {
        ActivityController<DiscoActivity> controller = Robolectric.buildActivity(DiscoActivity.class).setup();
        DiscoActivity activity = controller.get();
        // The settings image is taken to be the third child (index 2) of the play button's row, so
        // reordering that row breaks this helper.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.btnPlay).getParent();
        buttons.getChildAt(2).performClick();
        // Runs posted work so that the popup menu's window is attached before the windows are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        ListView menu = null;
        // Keeps the last window whose root's first child is a ListView; each root is cast to
        // ViewGroup, so a plain-View window would throw here.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View child = ((ViewGroup) window).getChildAt(0);
            menu = child instanceof ListView ? (ListView) child : menu;
        }
        // If no ListView was found, menu is still null and this line throws NullPointerException
        // instead of failing the assertion.
        assertEquals(2, menu.getChildCount());
        // The position is passed as the row id too.
        menu.performItemClick(menu.getChildAt(position), position, position);
        // The started intent stays recorded on the shadow, so the activity can be torn down before
        // it is read; null comes back if nothing was started.
        controller.pause().stop().destroy();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMenuOfADesignScreenLeadsToHelpAndSettings() {
        // Each pick builds a fresh DiscoActivity, so the two picks don't share menu state.
        Intent help = pickMenuItem(0);
        assertEquals(HowToActivity.class.getName(), help.getComponent().getClassName());
        assertTrue((help.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        Intent settings = pickMenuItem(1);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // The help intent itself is passed in, so HowToActivity starts with the same extras and
        // flags the menu gave it.
        Activity howTo = Robolectric.buildActivity(HowToActivity.class, help).setup().get();
        ViewGroup texts = (ViewGroup) ((ViewGroup) howTo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(howTo.getString(R.string.toDo1), ((TextView) texts.getChildAt(1)).getText().toString());
    }

    @Test
    public void settingsOpenWithTheLayoutTabFirst() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TabHost tabs = activity.getTabHost();
        assertEquals(0, tabs.getCurrentTab());
        assertEquals("layout", shadowOf(tabs).getCurrentTabSpec().getTag());
        assertEquals(SettingsLayoutActivity.class.getName(), tabActivity(tabs, "layout"));
        assertEquals(SettingsAnswersActivity.class.getName(), tabActivity(tabs, "answers"));
    }

    /** The activity that a tab's content intent starts; Robolectric's TabHost only records the tabs. */
    private static String tabActivity(TabHost tabs, String tag) {
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getSpecByTag(tag));
        return spec.getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void theStoredDesignIsCheckedAndTheCheckedOneIsStored() {
        // Pairs by index: null and "Unknown" both expect rbDiscoLayout, so an absent or
        // unrecognised value falls back to the disco design.
        String[] stored = {null, "Unknown", "ClassicLayout", "FortuneTellerLayout", "8BallLayout", "DiscoLayout"};
        int[] buttons = {R.id.rbDiscoLayout, R.id.rbDiscoLayout, R.id.rbClassicLayout, R.id.rbFortuneTellerLayout,
                R.id.rbEightBallLayout, R.id.rbDiscoLayout};
        for (int i = 0; i < stored.length; i++) {
            // commit() writes synchronously, so the value is stored before setup() reads it.
            settings().edit().putString(Constants.LAYOUT, stored[i]).commit();
            ActivityController<SettingsLayoutActivity> controller = Robolectric.buildActivity(SettingsLayoutActivity.class).setup();
            assertTrue(((RadioButton) controller.get().findViewById(buttons[i])).isChecked());
            controller.pause().stop().destroy();
        }
        // Starts at 2 because null and "Unknown" cannot come from a click; for example, clicking
        // rbEightBallLayout must store "8BallLayout".
        for (int i = 2; i < stored.length; i++) {
            ActivityController<SettingsLayoutActivity> controller = Robolectric.buildActivity(SettingsLayoutActivity.class).setup();
            controller.get().findViewById(buttons[i]).performClick();
            // The choice must be stored once onPause has run, so the read comes after pause() and
            // before stop().
            controller.pause();
            assertEquals(stored[i], settings().getString(Constants.LAYOUT, null));
            controller.stop().destroy();
        }
    }

    @Test
    public void choosingClassicAndOkOpensClassicThroughMainActivity() {
        ActivityController<SettingsLayoutActivity> controller = Robolectric.buildActivity(SettingsLayoutActivity.class).setup();
        SettingsLayoutActivity activity = controller.get();
        activity.findViewById(R.id.rbClassicLayout).performClick();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.radioGroup1).getParent();
        // The OK button is taken to be the third child of the radio group's parent.
        content.getChildAt(2).performClick();
        controller.pause();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // MainActivity is built with the exact intent it was started with, and must start
        // ClassicActivity from the layout just stored.
        Activity started = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(ClassicActivity.class.getName(), shadowOf(started).getNextStartedActivity().getComponent().getClassName());
    }
}
