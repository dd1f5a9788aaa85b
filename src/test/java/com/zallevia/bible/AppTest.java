/*
 * Gives each test a started MainActivity and helpers that act on it as a user would, draining the
 * main looper after each action so posted work has run before a test asserts. Tests move between
 * screens with open, tapRow, tap and back, then read the screen through text, row and page.
 */
package com.zallevia.bible;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * Drives MainActivity as a user would: taps, list rows, the back key.
 */
abstract class AppTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from a freshly set-up
     * activity; SettingsTest reassigns this after a restart.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        this.activity.findViewById(id).performClick();
        this.idle();
    }

    void back() {
        this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        this.idle();
    }

    String text(int id) {
        return ((TextView) this.activity.findViewById(id)).getText().toString();
    }

    /** Opens book row bookRow of the OT (tab 1) or NT (tab 2) list, then its chapter. */
    void open(int tab, int bookRow, int chapter) {
        ((TabHost) this.activity.findViewById(R.id.tabHost)).setCurrentTab(tab);
        // Any tab value other than 1 picks the NT list.
        int list = tab == 1 ? R.id.mylistOT : R.id.mylistNT;
        this.tapRow(list, bookRow);
        // After the book tap, the same list shows "< Back" at row 0 and chapters from row 1, so
        // the chapter number is also its row position.
        this.tapRow(list, chapter);
    }

    ListView list(int id) {
        return (ListView) this.activity.findViewById(id);
    }

    String row(int id, int position) {
        return this.list(id).getItemAtPosition(position).toString();
    }

    void tapRow(int id, int position) {
        ListView lv = this.list(id);
        // A null convertView makes the adapter build a new row view, so the click works whether or
        // not the row has been laid out.
        View v = lv.getAdapter().getView(position, null, lv);
        lv.performItemClick(v, position, lv.getItemIdAtPosition(position));
        this.idle();
    }

    /** The HTML of the chapter page last loaded. */
    String page() {
        return shadowOf((WebView) this.activity.findViewById(R.id.TVCHAPTER)).getLastLoadData().data;
    }
}
