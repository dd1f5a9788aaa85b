/*
 * Checks the settings screen: night mode restarts the activity into the dark theme, the font size
 * dialog stores a size used by chapter pages, and four reset dialogs clear read marks. Read marks
 * are written straight into the userBibleCompletion preferences as "Book N" keys, then read back
 * through getCompleted after a reset is answered.
 */
package com.zallevia.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /**
     * Chapters from four OT books and one NT book, so each reset shows which books it clears.
     */
    static final String[] MARKED = {"Genesis 1", "Psalms 3", "Proverbs 2", "Song of Solomon 4", "Matthew 5"};

    /** Opens settings and taps its button at the given row: 0 font size, then the four resets. */
    AlertDialog settings(int row) {
        this.tap(R.id.settings);
        // The first child of the content view is the settings layout, whose children are the
        // buttons by row.
        ViewGroup view = (ViewGroup) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        view.getChildAt(row).performClick();
        this.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        this.idle();
    }

    /** Marks MARKED read, answers the reset at row with button, and returns which stay read. */
    String reset(int row, int button) {
        // Keys are "Book N", the form getCompleted reads; commit writes them before the dialog is
        // opened.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("userBibleCompletion", Context.MODE_PRIVATE).edit();
        for (String chapter : MARKED) {
            editor.putBoolean(chapter, true);
        }
        editor.commit();
        this.answer(this.settings(row), button);
        this.back();
        String kept = "";
        for (String chapter : MARKED) {
            // Splitting at the last space keeps multi-word names whole: "Song of Solomon 4" gives
            // "Song of Solomon" and 4.
            int split = chapter.lastIndexOf(' ');
            if (this.activity.getCompleted(chapter.substring(0, split), Integer.parseInt(chapter.substring(split + 1)))) {
                kept += chapter + ",";
            }
        }
        return kept;
    }

    @Test
    public void nightModeRestartsInTheDarkThemeAndBack() {
        // The toggle stores nmode, finishes the activity and starts MainActivity again.
        this.tap(R.id.nightMode);
        assertTrue(this.activity.getSharedPreferences("userPrefs", Context.MODE_PRIVATE).getBoolean("nmode", false));
        assertTrue(this.activity.isFinishing());
        Intent restart = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(new ComponentName(this.activity, MainActivity.class), restart.getComponent());

        // The activity is rebuilt from the restart intent the way the system would.
        this.activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(R.style.AppThemeDark, shadowOf(this.activity).callGetThemeResId().intValue());
        assertTrue(((ToggleButton) this.activity.findViewById(R.id.nightMode)).isChecked());
        this.open(1, 0, 1);
        // The page colours are written as "%23" instead of "#", its percent-encoded form.
        assertTrue(this.page().contains("<body bgcolor=\"%23000000\""));
        assertTrue(this.page().contains("<font color=\"%23FFFFFF\">"));
        // -1 is 0xFFFFFFFF as a signed int, opaque white.
        assertEquals(-1, ((TextView) this.activity.findViewById(R.id.hTV)).getCurrentTextColor());

        this.back();
        // Toggling again stores day mode and restarts into the light theme.
        this.tap(R.id.nightMode);
        this.activity = Robolectric.buildActivity(MainActivity.class, shadowOf(this.activity).getNextStartedActivity()).setup().get();
        assertEquals(R.style.AppTheme, shadowOf(this.activity).callGetThemeResId().intValue());
        assertFalse(((ToggleButton) this.activity.findViewById(R.id.nightMode)).isChecked());
    }

    @Test
    public void fontSizeIsStoredAndUsedByChapters() {
        AlertDialog dialog = this.settings(0);
        EditText size = (EditText) shadowOf(dialog).getView();
        // The dialog shows the stored size, 20 by default.
        assertEquals("20", size.getText().toString());
        size.setText("31");
        // Cancel discards the typed 31, so the next dialog still shows 20.
        this.answer(dialog, DialogInterface.BUTTON_NEGATIVE);
        this.back();
        dialog = this.settings(0);
        size = (EditText) shadowOf(dialog).getView();
        assertEquals("20", size.getText().toString());
        size.setText("31");
        this.answer(dialog, DialogInterface.BUTTON_POSITIVE);
        this.back();
        this.open(1, 0, 1);
        // The saved size is written into the chapter page's script.
        assertTrue(this.page().contains("style.fontSize = 31;"));

        // A cleared field keeps the stored size.
        this.back();
        this.back();
        dialog = this.settings(0);
        ((EditText) shadowOf(dialog).getView()).setText("");
        this.answer(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(31, this.activity.getSharedPreferences("userPrefs", Context.MODE_PRIVATE).getInt("fontsize", 20));
    }

    @Test
    public void resetsClearTheirBooksOnYesOnly() {
        String all = "Genesis 1,Psalms 3,Proverbs 2,Song of Solomon 4,Matthew 5,";
        // No keeps all five marks.
        assertEquals(all, this.reset(1, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("", this.reset(1, DialogInterface.BUTTON_POSITIVE));
        // Row 2 clears the OT chapters and leaves Matthew 5.
        assertEquals("Matthew 5,", this.reset(2, DialogInterface.BUTTON_POSITIVE));
        // Row 3 clears only Matthew 5.
        assertEquals("Genesis 1,Psalms 3,Proverbs 2,Song of Solomon 4,", this.reset(3, DialogInterface.BUTTON_POSITIVE));
        // Row 4 clears Psalms 3 and Proverbs 2 and leaves the other three.
        assertEquals("Genesis 1,Song of Solomon 4,Matthew 5,", this.reset(4, DialogInterface.BUTTON_POSITIVE));
    }
}
