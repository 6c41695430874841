/*
 * Drives SettingsAnswersActivity through its add button, answer dialog and row context menu. It
 * checks both the rows on screen and the answers stored through DatabaseHelper. The helpers take
 * the latest dialog from ShadowAlertDialog and idle the main looper after each click, so callbacks
 * and list refreshes have run before anything is read. The list is measured and laid out by hand,
 * because a ListView only has child rows after layout.
 */
package hmas.fortuneteller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import hmas.fortuneteller.Data.Answer;
import hmas.fortuneteller.Data.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAnswersTest {

    /** Types the text into the open answer dialog and presses the given button. */
    private static void answerDialog(String text, int button) {
        // The latest dialog is the one opened by the most recent click.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.editAnswerText);
        edit.setText(text);
        dialog.getButton(button).performClick();
        // Idling runs any work the button posted, such as saving the answer and refreshing the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the row and picks the context menu item at the given position. */
    private static void contextMenu(SettingsAnswersActivity activity, int row, int item) {
        ListView list = laidOutList(activity);
        // Under Robolectric the context menu appears as an AlertDialog, so an item is picked by
        // its position in that dialog.
        list.showContextMenuForChild(list.getChildAt(row));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView laidOutList(SettingsAnswersActivity activity) {
        ListView list = activity.getListView();
        list.measure(0, 0);
        // An 800-pixel-high layout leaves room for every row these tests create.
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The texts of the rows that the list shows. */
    private static List<String> rows(SettingsAnswersActivity activity) {
        ListView list = laidOutList(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
        }
        return texts;
    }

    /**
     * Reads the database directly, so stored contents are checked separately from what the list
     * shows.
     */
    private static List<String> stored() throws Exception {
        List<String> texts = new ArrayList<>();
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        for (Answer answer : helper.getAnswerDao().queryForAll()) {
            texts.add(answer.value);
        }
        // Each getHelper is paired with releaseHelper so the shared helper's use count returns to
        // zero.
        OpenHelperManager.releaseHelper();
        return texts;
    }

    @Test
    public void addedAnswersAreListedAndCustomOnlyMakesTheDesignScreensGiveThem() throws Exception {
        ActivityController<SettingsAnswersActivity> controller = Robolectric.buildActivity(SettingsAnswersActivity.class).setup();
        SettingsAnswersActivity activity = controller.get();
        activity.findViewById(R.id.buttonAdd).performClick();
        answerDialog("Only this", DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) activity.findViewById(R.id.cbxCustomOnly)).setChecked(true);
        activity.findViewById(R.id.buttonAnswersOk).performClick();
        // OK is expected to lead back to MainActivity.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        controller.pause().stop().destroy();

        // A new activity shows what was persisted: the stored row and the checked box.
        controller = Robolectric.buildActivity(SettingsAnswersActivity.class).setup();
        assertEquals(List.of("Only this"), rows(controller.get()));
        assertTrue(((CheckBox) controller.get().findViewById(R.id.cbxCustomOnly)).isChecked());
        controller.pause().stop().destroy();

        ActivityController<DiscoActivity> disco = Robolectric.buildActivity(DiscoActivity.class).setup();
        // With custom-only set and one stored answer, the design screen can only give that answer.
        assertEquals("Only this", disco.get().GetResultText());
        disco.pause().stop().destroy();
    }

    @Test
    public void theDialogAndContextMenuAddModifyAndDelete() throws Exception {
        ActivityController<SettingsAnswersActivity> controller = Robolectric.buildActivity(SettingsAnswersActivity.class).setup();
        SettingsAnswersActivity activity = controller.get();
        activity.findViewById(R.id.buttonAdd).performClick();
        answerDialog("First", DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.buttonAdd).performClick();
        // The negative button discards the text, so only the first answer is stored.
        answerDialog("Dropped", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("First"), stored());

        // Menu position 0 adds, 1 modifies and 2 deletes, as this test uses them.
        contextMenu(activity, 0, 0);
        EditText edit = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.editAnswerText);
        // Adding from the menu opens an empty field.
        assertEquals("", edit.getText().toString());
        answerDialog("Second", DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("First", "Second"), rows(activity));

        contextMenu(activity, 0, 1);
        edit = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.editAnswerText);
        // Modifying pre-fills the field with the row's current text.
        assertEquals("First", edit.getText().toString());
        answerDialog("Changed", DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Changed", "Second"), rows(activity));

        // Deleting row 1 removes "Second" from the list.
        contextMenu(activity, 1, 2);
        assertEquals(List.of("Changed"), rows(activity));
        controller.pause().stop().destroy();
        // The deletion and the edit both remain in the database after the activity is destroyed.
        assertEquals(List.of("Changed"), stored());
    }
}
