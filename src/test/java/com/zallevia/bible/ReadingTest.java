/*
 * Checks reading through the plan tab and the two book lists: which chapter opens, what the back
 * key restores, next and previous order, read marks and per-chapter notes. Each test drives the
 * activity through the AppTest helpers and checks the header text, list rows and the last loaded
 * chapter HTML.
 */
package com.zallevia.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppTest {

    /**
     * The month is zero-based as DatePicker expects, so 0 is January and 11 is December; the year
     * is kept.
     */
    void pickDate(int month, int day) {
        DatePicker dp = (DatePicker) this.activity.findViewById(R.id.datePicker1);
        dp.updateDate(dp.getYear(), month, day);
        this.idle();
    }

    /**
     * Checks the count first, so a list with extra rows fails even if the listed rows match.
     */
    void assertRows(int list, String... rows) {
        assertEquals(rows.length, this.list(list).getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], this.row(list, i));
        }
    }

    @Test
    public void planShowsTheChosenDaysEntries() {
        // Month 11, day 31 is December 31, the last day of the plan.
        this.pickDate(11, 31);
        this.assertRows(R.id.mylistAC, "Revelation 19", "Revelation 20", "Revelation 21", "Revelation 22");
    }

    @Test
    public void planEntryOpensItsChapterAndBackKeepsTheDate() {
        // January 1; row 1 is the day's second entry, Genesis 2.
        this.pickDate(0, 1);
        this.tapRow(R.id.mylistAC, 1);
        assertEquals("Genesis 2", this.text(R.id.hTV));
        assertTrue(this.page().contains("1. bread and light"));
        // Back from a plan chapter must return to the same date, not to today, with the day's rows
        // still in place.
        this.back();
        DatePicker dp = (DatePicker) this.activity.findViewById(R.id.datePicker1);
        assertEquals(0, dp.getMonth());
        assertEquals(1, dp.getDayOfMonth());
        assertEquals("Genesis 2", this.row(R.id.mylistAC, 1));

        // July 25; its third entry (row 2) is the first chapter of Song of Solomon.
        this.pickDate(6, 25);
        this.tapRow(R.id.mylistAC, 2);
        assertEquals("Song of Solomon 1", this.text(R.id.hTV));
        assertTrue(this.page().contains("1. water and stone"));
    }

    @Test
    public void oldTestamentBookChapterAndBack() {
        this.open(1, 0, 3);
        assertEquals("Genesis 3", this.text(R.id.hTV));
        assertTrue(this.page().contains("1. peace and light"));
        this.back();
        // 51 rows is the "< Back" row plus the 50 Genesis chapters.
        assertEquals(51, this.list(R.id.mylistOT).getCount());
        assertEquals("< Back", this.row(R.id.mylistOT, 0));
        assertEquals("Genesis 1", this.row(R.id.mylistOT, 1));
        this.back();
        assertEquals("Genesis", this.row(R.id.mylistOT, 0));
        // Row 38 is the last of the 39 OT books; tapping its row 0 ("< Back") must restore the
        // 39-book list.
        this.tapRow(R.id.mylistOT, 38);
        this.tapRow(R.id.mylistOT, 0);
        assertEquals(39, this.list(R.id.mylistOT).getCount());

        // Back from a chapter rebuilds the tabs; the plan tab must still reset back to exit.
        this.open(1, 0, 1);
        this.back();
        ((TabHost) this.activity.findViewById(R.id.tabHost)).setCurrentTab(0);
        // Both key actions are dispatched so the activity's own back handling runs from the plan
        // tab.
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void newTestamentBookChapterAndBack() {
        // NT row 26 is Revelation, the last of the 27 books; chapter 22 is its last.
        this.open(2, 26, 22);
        assertEquals("Revelation 22", this.text(R.id.hTV));
        assertTrue(this.page().contains("1. river and bread"));
        this.back();
        // 23 rows is "< Back" plus Revelation's 22 chapters.
        assertEquals(23, this.list(R.id.mylistNT).getCount());
        assertEquals("Revelation 22", this.row(R.id.mylistNT, 22));
        this.back();
        assertEquals(27, this.list(R.id.mylistNT).getCount());
        this.tapRow(R.id.mylistNT, 0);
        // The second tap hits "< Back" in the chapter list of Matthew, returning to the book list.
        this.tapRow(R.id.mylistNT, 0);
        assertEquals("Matthew", this.row(R.id.mylistNT, 0));
    }

    @Test
    public void nextAndPreviousFollowBwcOrderAndWrap() {
        // From the last OT chapter, next crosses into the NT and previous crosses back.
        this.open(1, 38, 4);
        this.tap(R.id.nextChapterButton);
        assertEquals("Matthew 1", this.text(R.id.hTV));
        this.tap(R.id.prevChapterButton);
        assertEquals("Malachi 4", this.text(R.id.hTV));
        this.tap(R.id.prevChapterButton);
        assertEquals("Malachi 3", this.text(R.id.hTV));
        this.tap(R.id.nextChapterButton);
        assertEquals("Malachi 4", this.text(R.id.hTV));

        this.back();
        this.back();
        // From the last NT chapter, next wraps round to Genesis 1 and previous wraps back.
        this.open(2, 26, 22);
        this.tap(R.id.nextChapterButton);
        assertEquals("Genesis 1", this.text(R.id.hTV));
        assertTrue(this.page().contains("1. water and light"));
        this.tap(R.id.prevChapterButton);
        assertEquals("Revelation 22", this.text(R.id.hTV));
    }

    @Test
    public void chapterHeaderMatchesTheWholeNumber() {
        // Psalms 2 must not be taken from CHAPTER 12 or 21, nor 12 from 21.
        this.open(1, 18, 2);
        assertTrue(this.page().contains("1. bread and bread"));
        this.tap(R.id.nextChapterButton);
        assertTrue(this.page().contains("1. peace and bread"));
        this.back();
        // Row 12 in the Psalms chapter list is chapter 12, since row 0 is "< Back".
        this.tapRow(R.id.mylistOT, 12);
        assertTrue(this.page().contains("1. olive and bread"));
        this.back();
        this.tapRow(R.id.mylistOT, 21);
        assertTrue(this.page().contains("1. stone and peace"));
    }

    @Test
    public void readMarkTicksChapterPlanAndBook() {
        this.pickDate(0, 1);
        // Row 0 of January 1 is Genesis 1; the cCB toggle marks the open chapter read.
        this.tapRow(R.id.mylistAC, 0);
        this.tap(R.id.cCB);
        assertTrue(this.activity.getCompleted("Genesis", 1));
        this.back();
        assertTrue(this.list(R.id.mylistAC).isItemChecked(0));
        assertFalse(this.list(R.id.mylistAC).isItemChecked(1));

        // NT row 25 is Jude, with chapter row 1.
        this.open(2, 25, 1);
        assertFalse(((ToggleButton) this.activity.findViewById(R.id.cCB)).isChecked());
        this.tap(R.id.cCB);
        this.back();
        assertTrue(this.list(R.id.mylistNT).isItemChecked(1));
        this.back();
        // Marking Jude's only chapter ticks its book row, while row 24 beside it stays clear.
        assertTrue(this.list(R.id.mylistNT).isItemChecked(25));
        assertFalse(this.list(R.id.mylistNT).isItemChecked(24));

        this.tapRow(R.id.mylistNT, 25);
        this.tapRow(R.id.mylistNT, 1);
        assertTrue(((ToggleButton) this.activity.findViewById(R.id.cCB)).isChecked());
        // Tapping the toggle again on an already-read chapter clears the mark.
        this.tap(R.id.cCB);
        assertFalse(this.activity.getCompleted("Jude", 1));
    }

    @Test
    public void notesAreSavedForTheirChapter() {
        this.open(1, 0, 1);
        this.tap(R.id.noteButton);
        assertEquals("Genesis 1", this.text(R.id.hTV));
        ((EditText) this.activity.findViewById(R.id.ETNotes)).setText("in the beginning");
        // The save handler is called directly, passing null for its view.
        this.activity.saveNotes(null);
        assertEquals("Notes saved!", ShadowToast.getTextOfLatestToast());
        this.back();
        assertEquals("Genesis 1", this.text(R.id.hTV));
        // The next chapter starts with an empty note, and going back to Genesis 1 shows the saved
        // one, so notes are kept per chapter.
        this.tap(R.id.nextChapterButton);
        this.tap(R.id.noteButton);
        assertEquals("", ((EditText) this.activity.findViewById(R.id.ETNotes)).getText().toString());
        this.back();
        this.tap(R.id.prevChapterButton);
        this.tap(R.id.noteButton);
        assertEquals("in the beginning", ((EditText) this.activity.findViewById(R.id.ETNotes)).getText().toString());
    }
}
