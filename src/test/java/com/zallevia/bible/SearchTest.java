/*
 * Checks searching: typing a query, choosing a scope, waiting for the background search and
 * reading the result count and rows, opening a result and coming back. From the tabs only
 * testament and whole-Bible scopes show; from a chapter, this-chapter and this-book scopes appear
 * too. Highlighted hits are counted in the page HTML by splitting on MARK plus the word.
 */
package com.zallevia.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {
    /**
     * Opening markup of each highlighted hit in a chapter page.
     */
    static final String MARK = "<span style=\"color: red; background-color: yellow;\"><B>";

    RadioButton radio(int id) {
        return (RadioButton) this.activity.findViewById(id);
    }

    /** Types the query, checks the scope and taps the search button beside the query. */
    void search(String query, int scope) throws InterruptedException {
        EditText et = (EditText) this.activity.findViewById(R.id.editTextSearch);
        et.setText(query);
        this.radio(scope).setChecked(true);
        ((ViewGroup) et.getParent()).getChildAt(1).performClick();
        this.awaitResults();
    }

    /**
     * The search runs on background threads and posts its result to the paused main looper, which
     * then closes the progress dialog.
     */
    void awaitResults() throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds; the loop ends as soon as the latest
        // dialog is no longer a showing ProgressDialog.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            this.idle();
        }
    }

    @Test
    public void searchFromTheTabsOpensAResultAndComesBack() throws InterruptedException {
        this.tap(R.id.search);
        // Opened from the tabs, the this-chapter and this-book scopes are hidden and the NT scope
        // is checked.
        assertEquals(View.GONE, this.radio(R.id.radioButtonTC).getVisibility());
        assertEquals(View.GONE, this.radio(R.id.radioButtonTB).getVisibility());
        assertTrue(this.radio(R.id.radioButtonNT).isChecked());
        this.search("Seed", R.id.radioButtonNT);
        assertEquals("Found 34 results.", this.text(R.id.textViewSearch));
        assertEquals("Matthew 1:1 water and seed", this.row(R.id.listViewResult, 0));
        assertEquals("Matthew 1:2 seed of vine", this.row(R.id.listViewResult, 1));

        this.tapRow(R.id.listViewResult, 1);
        assertEquals("Matthew 1", this.text(R.id.hTV));
        // A limit of -1 keeps trailing empty pieces, so two hits give 3 pieces and the count is
        // pieces minus 1.
        assertEquals(2, this.page().split(MARK + "seed</B></span>", -1).length - 1);
        // A chapter opened from a result hides the next-chapter button.
        assertEquals(View.GONE, this.activity.findViewById(R.id.nextChapterButton).getVisibility());
        this.back();
        // Back from the result must restore the count, query and rows without searching again.
        assertEquals("Found 34 results.", this.text(R.id.textViewSearch));
        assertEquals("Seed", this.text(R.id.editTextSearch));
        assertEquals("Matthew 1:2 seed of vine", this.row(R.id.listViewResult, 1));
        this.back();
        assertNotNull(this.activity.findViewById(R.id.tabHost));
        // The second back leaves search for the tabs at navigation level 0.
        assertEquals(0, this.activity.navLevel);
    }

    @Test
    public void scopesChooseTheirBooks() throws InterruptedException {
        this.tap(R.id.search);
        this.search("seed", R.id.radioButtonOT);
        // With the NT's 34 hits, the OT's 118 add up to the whole Bible's 152, so its last row,
        // index 151, falls in Revelation.
        assertEquals("Found 118 results.", this.text(R.id.textViewSearch));
        assertTrue(this.row(R.id.listViewResult, 0).startsWith("Genesis "));
        this.back();
        this.tap(R.id.search);
        this.search("seed", R.id.radioButtonB);
        assertEquals("Found 152 results.", this.text(R.id.textViewSearch));
        // Rows follow book order, so the last hit is in the last book.
        assertTrue(this.row(R.id.listViewResult, 151).startsWith("Revelation "));
    }

    @Test
    public void theEnterKeyStartsTheSearch() throws InterruptedException {
        this.tap(R.id.search);
        EditText et = (EditText) this.activity.findViewById(R.id.editTextSearch);
        et.setText("wind");
        // The Enter key in the query field starts the search without the button.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        this.awaitResults();
        assertEquals("Found 18 results.", this.text(R.id.textViewSearch));
    }

    @Test
    public void emptyAndUnmatchedQueriesShowNoResults() throws InterruptedException {
        this.tap(R.id.search);
        this.search("", R.id.radioButtonNT);
        // An empty query shows a toast and the no-results state with a single "No Results" row.
        assertEquals("Please enter a search phrase.", ShadowToast.getTextOfLatestToast());
        assertEquals("No results found.", this.text(R.id.textViewSearch));
        assertEquals("No Results", this.row(R.id.listViewResult, 0));
        this.search("locust", R.id.radioButtonB);
        assertEquals("No results found.", this.text(R.id.textViewSearch));
    }

    @Test
    public void thisChapterSearchHighlightsInPlace() throws InterruptedException {
        // Opening Genesis 1 first makes the search screen offer it as this chapter and Genesis as
        // this book.
        this.open(1, 0, 1);
        this.tap(R.id.search);
        assertEquals("Genesis 1", this.radio(R.id.radioButtonTC).getText().toString());
        assertTrue(this.radio(R.id.radioButtonTC).isChecked());
        assertEquals("Genesis", this.radio(R.id.radioButtonTB).getText().toString());
        // The this-chapter scope stays on the chapter and marks both hits in place.
        this.search("light", R.id.radioButtonTC);
        assertEquals("Genesis 1", this.text(R.id.hTV));
        assertEquals(2, this.page().split(MARK + "light</B></span>", -1).length - 1);
        this.back();
        assertEquals("light", this.text(R.id.editTextSearch));
        // After two backs the chapter is shown again without any highlighting.
        this.back();
        assertEquals("Genesis 1", this.text(R.id.hTV));
        assertFalse(this.page().contains(MARK));

        this.tap(R.id.search);
        this.search("locust", R.id.radioButtonTC);
        // An unmatched this-chapter search reports through an alert dialog instead of the results
        // list.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No results found in this chapter.", dialog.getTitle().toString());
    }

    @Test
    public void thisBookSearchOpensSongOfSolomon() throws InterruptedException {
        // OT row 21 is Song of Solomon, chapter 3; the this-book search lists hits from its
        // chapter 1 onward.
        this.open(1, 21, 3);
        this.tap(R.id.search);
        this.search("stone", R.id.radioButtonTB);
        assertEquals("Found 9 results.", this.text(R.id.textViewSearch));
        assertEquals("Song of Solomon 1:1 water and stone", this.row(R.id.listViewResult, 0));
        // Result row 2 opens chapter 2 with the hit marked.
        this.tapRow(R.id.listViewResult, 2);
        assertEquals("Song of Solomon 2", this.text(R.id.hTV));
        assertTrue(this.page().contains(MARK + "stone</B></span>"));
        this.back();
        // Two backs pass through the results and return to chapter 3, where the search began.
        this.back();
        assertEquals("Song of Solomon 3", this.text(R.id.hTV));
    }
}
