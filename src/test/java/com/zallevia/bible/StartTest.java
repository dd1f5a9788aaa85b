/*
 * Checks the screen the app opens on: three labelled tabs with the plan tab current, the OT and NT
 * book lists, a date picker set to today with its year hidden, and today's plan entries. The
 * expected plan comes from the activity's map keyed by month name and day, and the theme and
 * night-mode toggle are in day mode.
 */
package com.zallevia.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void opensOnThreeTabsWithBooksAndTodaysPlan() {
        TabHost tabs = (TabHost) this.activity.findViewById(R.id.tabHost);
        String[] labels = {"Reading\nPlan", "Old\nTestament", "New\nTestament"};
        for (int i = 0; i < 3; i++) {
            // Tabs are tagged "Tab 1" to "Tab 3", and each label is split over two lines.
            assertEquals(labels[i], shadowOf(shadowOf(tabs).getSpecByTag("Tab " + (i + 1))).getIndicatorLabel());
        }
        assertEquals(0, tabs.getCurrentTab());
        assertEquals(39, this.list(R.id.mylistOT).getCount());
        assertEquals("Song of Solomon", this.row(R.id.mylistOT, 21));
        assertEquals(27, this.list(R.id.mylistNT).getCount());

        DatePicker dp = (DatePicker) this.activity.findViewById(R.id.datePicker1);
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH), dp.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), dp.getDayOfMonth());
        // The year field is found by its framework id name "year", so only month and day can be
        // picked.
        int year = Resources.getSystem().getIdentifier("year", "id", "android");
        assertEquals(View.GONE, dp.findViewById(year).getVisibility());
        // Keys read like "January 1": the long US month name, a space and the day.
        String key = today.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + today.get(Calendar.DAY_OF_MONTH);
        ArrayList<String> plan = this.activity.map.get(key);
        // Every day's plan is expected to have at least three chapters, shown in the same order as
        // the map lists them.
        assertTrue(plan.size() >= 3);
        for (int i = 0; i < plan.size(); i++) {
            assertEquals(plan.get(i), this.row(R.id.mylistAC, i));
        }
        assertFalse(((ToggleButton) this.activity.findViewById(R.id.nightMode)).isChecked());
        assertEquals(R.style.AppTheme, shadowOf(this.activity).callGetThemeResId().intValue());
    }
}
