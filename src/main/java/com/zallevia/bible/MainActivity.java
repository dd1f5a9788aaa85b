/*
 * Runs a Bible reader with three tabs: a date-driven reading plan, and Old and New Testament book
 * lists that lead to chapter lists. At start-up the chapter counts and the reading plan are read
 * from raw resources into maps, and one raw-resource stream per book is opened. A chapter is
 * rendered as HTML in a WebView. Read ticks, notes, font size and night mode are kept in
 * SharedPreferences, with ticks and notes under keys of the form "book chapter". Screens are
 * swapped on the one activity by setContentView or by replacing list adapters, and the integer
 * navLevel records which screen is showing so onKeyDown can rebuild the one before it. Search
 * either highlights the query in the current chapter or passes a book list to the search class
 * along with this activity.
 */
package com.zallevia.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

public class MainActivity extends Activity {
    /**
     * Reassigned every time the main layout is rebuilt, because setContentView replaces the views
     * it points to. displayChapter reads its current tab to tell a reading-plan chapter from a
     * testament one.
     */
    TabHost tabHost;
    /**
     * Current book, named as in OTBooks and NTBooks. It is the key into bible and booksOfTheBible,
     * and the first part of the stored tick and note keys.
     */
    String book;
    /**
     * Current chapter, 1-based, matching the number in the resource chapter headers and in the
     * "book chapter" preference keys.
     */
    int chapter;
    /**
     * Thirty-nine names in reading order. Each is looked up in booksOfTheBible, so it must match a
     * name line of the bwc resource. initBible pairs index i with the i-th book resource.
     */
    static final String[] OTBooks = new String[]{"Genesis", "Exodus", "Leviticus", "Numbers", "Deuteronomy", "Joshua", "Judges", "Ruth", "1Samuel", "2Samuel", "1Kings", "2Kings", "1Chronicles", "2Chronicles", "Ezra", "Nehemiah", "Esther", "Job", "Psalms", "Proverbs", "Ecclesiastes", "Song of Solomon", "Isaiah", "Jeremiah", "Lamentations", "Ezekiel", "Daniel", "Hosea", "Joel", "Amos", "Obadiah", "Jonah", "Micah", "Nahum", "Habakkuk", "Zephaniah", "Haggai", "Zechariah", "Malachi"};
    /**
     * Twenty-seven New Testament names, used in the same ways as OTBooks.
     */
    static final String[] NTBooks = new String[]{"Matthew", "Mark", "Luke", "John", "Acts", "Romans", "1Corinthians", "2Corinthians", "Galatians", "Ephesians", "Philippians", "Colossians", "1Thessalonians", "2Thessalonians", "1Timothy", "2Timothy", "Titus", "Philemon", "Hebrews", "James", "1Peter", "2Peter", "1John", "2John", "3John", "Jude", "Revelation"};
    /**
     * Book name to an open raw-resource stream. A stream can be read only once, so initBible
     * reopens the whole set before any chapter is read.
     */
    HashMap<String, InputStream> bible;
    /**
     * Book name to chapter count, filled from bwc by initTree.
     */
    HashMap<String, Integer> booksOfTheBible;
    /**
     * Reading-plan entries by date key, such as "March 4", filled from brr by initMapAC and read
     * by updateChapters.
     */
    HashMap<String, ArrayList<String>> map;
    /**
     * Last list of search result lines, kept so the result list can be redrawn when the user backs
     * out of a chapter opened from it.
     */
    ArrayList<String> results;
    /**
     * Last query text. displayChapter highlights it, and the search screen puts it back into the
     * text box.
     */
    String searchQuerySave;
    /**
     * Last search scope: 0 chapter, 1 book, 2 NT, 3 OT, 4 whole Bible, 9 none checked. The value
     * -1 means nothing is saved, and openSearchView then picks a default.
     */
    int searchTypeSave;
    /**
     * Screen state read by onKeyDown: 0 home, 1 plan chapter, 5 and 8 NT and OT chapter lists, 7
     * and 9 NT and OT chapters, 15 to 17 notes over 1, 7 and 9, 20 settings, 21 search from home,
     * 22 a chapter opened from it, 23 to 25 search over 1, 7 and 9, and 26 to 28 a chapter reached
     * from those.
     */
    int navLevel;
    /**
     * Set once a plan entry is opened, so that later rebuilds of the home screen put the date
     * picker back on the saved month and day.
     */
    Boolean fromAC;
    /**
     * Book shown before a search jump. It is restored, together with oldChapter, when the user
     * backs out of a result at levels 26 to 28.
     */
    String oldBook;
    int oldChapter;
    /**
     * Day of month and 0-based month, as DatePicker.getMonth returns it, of the plan date last
     * opened.
     */
    int day;
    int month;
    /**
     * Scroll state of the result list. It is saved when a result is clicked and restored once by
     * displaySearch.
     */
    Parcelable resultsState;

    /**
     * Starts on the home screen with no plan date and no saved search scope.
     */
    public MainActivity() {
        this.navLevel = 0;
        this.fromAC = false;
        this.searchTypeSave = -1;
    }

    /**
     * True when s parses as a Java int. Null, an empty string, a sign on its own or a value beyond
     * int range all give false through NumberFormatException.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Builds the home screen. setTheme and requestWindowFeature must run before any content view
     * is set. initTree must run before initBibleList, whose ticks read booksOfTheBible, and
     * initMapAC before removeYear, which fills the plan list from map.
     */
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.initTree();
        this.setNightMode();
        this.initMapAC();
        this.initBible();
        this.initBibleList();
        this.removeYear();
        // Tabs are added in the order plan (index 0), Old Testament (1) and New Testament (2).
        // goHome and displayChapter rely on these indexes.
        this.tabHost = (TabHost) this.findViewById(R.id.tabHost);
        this.tabHost.setup();
        TabHost.TabSpec spec1 = this.tabHost.newTabSpec("Tab 1");
        spec1.setContent(R.id.tab1);
        spec1.setIndicator("Reading\nPlan");
        TabHost.TabSpec spec2 = this.tabHost.newTabSpec("Tab 2");
        spec2.setIndicator("Old\nTestament");
        spec2.setContent(R.id.tab2);
        TabHost.TabSpec spec3 = this.tabHost.newTabSpec("Tab 3");
        spec3.setIndicator("New\nTestament");
        spec3.setContent(R.id.tab3);
        this.tabHost.addTab(spec1);
        this.tabHost.addTab(spec2);
        this.tabHost.addTab(spec3);
        // Coming back to the plan tab resets navLevel to 0, so that Back then leaves the activity
        // instead of rebuilding a list.
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabID) {
                if ("Tab 1".equals(tabID)) {
                    MainActivity.this.navLevel = 0;
                }
            }
        });
    }

    /**
     * Sets the date picker to today, or to the saved plan date when fromAC is set, hides its year
     * field, then fills the plan list for the date shown. Every later date change calls
     * updateDate, so the plan list follows the picker.
     */
    private void removeYear() {
        DatePicker dp = (DatePicker) this.findViewById(R.id.datePicker1);
        Calendar cal = Calendar.getInstance();
        // After a plan entry was opened, fromAC brings the picker back to the saved month and day.
        // The year is always the current one.
        if (this.fromAC) {
            ((DatePicker) this.findViewById(R.id.datePicker1)).init(cal.get(Calendar.YEAR), this.month, this.day, new DatePicker.OnDateChangedListener() {
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    MainActivity.this.updateDate(view);
                }
            });
        } else {
            dp.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    MainActivity.this.updateDate(view);
                }
            });
        }

        // Hide the year part of the date picker
        try {
            // From Lollipop on, the year view is found by the platform id named "year". An id of 0
            // or a missing view leaves the picker unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int yearPickerId = Resources.getSystem().getIdentifier("year", "id", "android");
                if (yearPickerId != 0) {
                    View yearPicker = dp.findViewById(yearPickerId);
                    if (yearPicker != null) {
                        yearPicker.setVisibility(View.GONE);
                    }
                }
            } else {
                // On older releases the year widget is read by reflection from a private field
                // named mYearPicker or mYearSpinner. A reflection failure is caught below, and the
                // year then stays visible.
                for (Field datePickerField : dp.getClass().getDeclaredFields()) {
                    if (datePickerField.getName().equals("mYearPicker") || datePickerField.getName().equals("mYearSpinner")) {
                        datePickerField.setAccessible(true);
                        View view = (View) datePickerField.get(dp);
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
        }

        // Fills the plan list for the date now shown on the picker.
        this.updateDate(dp);
    }

    /**
     * DatePicker months are 0-based, hence the +1: a picker on month 2, day 14 asks updateChapters
     * for March 14. The parameter v is not used; the picker is found by its id.
     */
    public void updateDate(View v) {
        DatePicker dp = (DatePicker) this.findViewById(R.id.datePicker1);
        ArrayList<String> arr = this.updateChapters(dp.getMonth() + 1, dp.getDayOfMonth());
        this.setACAL(arr);
    }

    /**
     * Shows all book names in both testament lists, ticking a book only when isCompletedBook finds
     * every chapter read. It is also the Back action of a chapter list, which swaps the book
     * adapter back in.
     */
    private void initBibleList() {
        ListView lv = (ListView) this.findViewById(R.id.mylistOT);
        lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, OTBooks));
        lv.setItemsCanFocus(false);
        // Multiple choice, so every completed book can show a tick.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A list position equals the OTBooks index, because the adapter shows the array in order.
        for (int otbc = 0; otbc < OTBooks.length; ++otbc) {
            lv.setItemChecked(otbc, this.isCompletedBook(lv.getItemAtPosition(otbc).toString()));
        }

        // The text of the clicked row is the book name, so it is used directly as the key into
        // booksOfTheBible.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                MainActivity.this.book = ((TextView) v).getText().toString();
                MainActivity.this.makeChapterListOT();
            }
        });
        ListView ntList = (ListView) this.findViewById(R.id.mylistNT);
        ntList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, NTBooks));
        ntList.setItemsCanFocus(false);
        ntList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int ntbc = 0; ntbc < NTBooks.length; ++ntbc) {
            ntList.setItemChecked(ntbc, this.isCompletedBook(ntList.getItemAtPosition(ntbc).toString()));
        }

        // Same click handling for the New Testament list, which opens the NT chapter list.
        ntList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                MainActivity.this.book = ((TextView) v).getText().toString();
                MainActivity.this.makeChapterListNT();
            }
        });
    }

    /**
     * Replaces the OT book list with the chapters of book. Row 0 is "< Back" and row n reads "book
     * n", so a row's position is its chapter number. Example: a 4-chapter book gives 5 rows, and a
     * tap on row 3 opens chapter 3.
     */
    private void makeChapterListOT() {
        // Level 8 lets Back return to the OT book list; displayChapter turns it into 9.
        this.navLevel = 8;
        ListView lv = (ListView) this.findViewById(R.id.mylistOT);
        int numChap = (this.booksOfTheBible.get(this.book)).intValue();
        ArrayList objList = new ArrayList();
        objList.add("< Back");

        for (int i = 1; i <= numChap; ++i) {
            objList.add(this.book + " " + i);
        }

        Object[] items = objList.toArray();
        lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, items));
        lv.setItemsCanFocus(false);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Starts at 1 so the Back row is never ticked.
        for (int pos = 1; pos < items.length; ++pos) {
            lv.setItemChecked(pos, this.isCompleted(lv.getItemAtPosition(pos).toString()));
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // The Back row is recognised by its text, not by its position.
                if (((TextView) v).getText().toString().equals("< Back")) {
                    MainActivity.this.initBibleList();
                } else {
                    MainActivity.this.chapter = position;
                    MainActivity.this.displayChapter();
                }
            }
        });
    }

    /**
     * Same as makeChapterListOT for the New Testament list. Level 5 lets Back return to the NT
     * book list, and displayChapter turns it into 7.
     */
    private void makeChapterListNT() {
        this.navLevel = 5;
        ListView lv = (ListView) this.findViewById(R.id.mylistNT);
        int numChap = (this.booksOfTheBible.get(this.book)).intValue();
        ArrayList objList = new ArrayList();
        objList.add("< Back");

        for (int i = 1; i <= numChap; ++i) {
            objList.add(this.book + " " + i);
        }

        Object[] items = objList.toArray();
        lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, items));
        lv.setItemsCanFocus(true);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int pos = 1; pos < items.length; ++pos) {
            lv.setItemChecked(pos, this.isCompleted(lv.getItemAtPosition(pos).toString()));
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                if (((TextView) v).getText().toString().equals("< Back")) {
                    MainActivity.this.initBibleList();
                } else {
                    MainActivity.this.chapter = position;
                    MainActivity.this.displayChapter();
                }
            }
        });
    }

    /**
     * Shows the current chapter without search highlighting.
     */
    protected void displayChapter() {
        this.displayChapter("");
    }

    /**
     * Reads the chapter from the book's stream and builds one text line per verse. It can
     * highlight searchQuerySave, then moves navLevel to a reading state, swaps in the reading
     * layout and loads the HTML into the WebView. Any non-empty anchorJump turns on highlighting;
     * nothing else reads its content.
     */
    protected void displayChapter(String anchorJump) {
        // Reopens every stream, because the stream for this book may already have been read.
        this.initBible();
        // Plan entries and search results are split on spaces, so Song of Solomon can arrive here
        // as "Song".
        if (this.book.equals("Song")) {
            this.book = "Song of Solomon";
        }

        InputStream sc = this.bible.get(this.book);
        String TVChapterText = "";
        Scanner scanner = new Scanner(sc);

        while (scanner.hasNext()) {
            String newCH = scanner.nextLine();
            // Takes the first header line that contains CHAPTER and the decimal chapter number. A
            // number that contains those digits, such as 12 or 21 for 1, is larger, so with
            // headers in ascending order the first match is the one asked for.
            if (newCH.contains("CHAPTER") && newCH.contains(this.chapter + "")) {
                // Copies lines up to the next CHAPTER header or the end of the stream. The outer
                // break then ends the scan.
                while (scanner.hasNext()) {
                    String newLine = scanner.nextLine();
                    if (newLine.startsWith("CHAPTER")) {
                        break;
                    }

                    // The first space-separated token is taken as the verse number, and the
                    // remaining tokens are joined back, each followed by a space. Example: "3 And
                    // God said" becomes "3. And God said \n". A first token that is not an int
                    // gets a space instead of the period.
                    String[] verseArr = newLine.split(" ");
                    ArrayList<String> newVerseArrList = new ArrayList<String>(Arrays.asList(verseArr));
                    newVerseArrList.remove(0);
                    String verseNum;
                    if (isInteger(verseArr[0])) {
                        verseNum = verseArr[0] + ". ";
                    } else {
                        verseNum = verseArr[0] + " ";
                    }

                    String verseText = verseNum;
                    for (Iterator<String> it = newVerseArrList.iterator(); it.hasNext(); ) {
                        verseText = verseText + it.next() + " ";
                    }

                    TVChapterText = TVChapterText + verseText + "\n";
                }
                break;
            }
        }

        // Every newline becomes an HTML break here, so the scanner below reads the whole chapter
        // as one line.
        TVChapterText = TVChapterText.replace("\n", "<br/>");
        // Set when the scanned text has no match. A dialog then offers to go back to the search
        // screen.
        boolean printNoResultsAlert = false;
        if (!anchorJump.equals("")) {
            String newScr = "";

            for (Scanner newScanner = new Scanner(TVChapterText); newScanner.hasNextLine(); ) {
                String newLine = newScanner.nextLine();

                try {
                    String query = this.searchQuerySave;
                    // Matching ignores case, and the highlight keeps the original casing of the
                    // text.
                    int index = newLine.toLowerCase().indexOf(query.toLowerCase());
                    printNoResultsAlert = index == -1;

                    // Highlight every match, continuing the search after the inserted markup
                    while (index >= 0) {
                        // Wraps the match in an opening span of 55 characters and a closing tag of
                        // 11 characters.
                        newLine = newLine.substring(0, index) + "<span style=\"color: red; background-color: yellow;\"><B>" + newLine.substring(index, query.length() + index) + "</B></span>" + newLine.substring(query.length() + index, newLine.length());
                        // The next search starts after the match and both inserted tags (55 + 11
                        // characters), so a query that also occurs inside the markup, such as
                        // "yellow", is not matched there. Example: the query "god" found at 10
                        // resumes the search at 10 + 3 + 55 + 11 = 79.
                        index = newLine.toLowerCase().indexOf(query.toLowerCase(), index + query.length() + 55 + "</B></span>".length());
                    }

                    // Okay goes from the chapter with no match back to the search screen. Levels
                    // 26, 27 and 28, set further down before the click can happen, step back to
                    // 23, 24 and 25, which openSearchView keeps unchanged.
                    if (printNoResultsAlert) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle("No results found in this chapter.");
                        alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (MainActivity.this.navLevel == 26) {
                                    MainActivity.this.navLevel = 23;
                                    MainActivity.this.openSearchView(MainActivity.this.findViewById(R.id.search));
                                } else if (MainActivity.this.navLevel == 27) {
                                    MainActivity.this.navLevel = 24;
                                    MainActivity.this.openSearchView(MainActivity.this.findViewById(R.id.search));
                                } else if (MainActivity.this.navLevel == 28) {
                                    MainActivity.this.navLevel = 25;
                                    MainActivity.this.openSearchView(MainActivity.this.findViewById(R.id.search));
                                }

                            }
                        });
                        alert.create().show();
                    }

                    // The first token without its last character, the period added above, gives
                    // the verse number used as the DIV id: "16. For God" gives 16. When the first
                    // token does not parse, this throws and the catch leaves the line unwrapped.
                    int verseNo = Integer.parseInt(newLine.split(" ")[0].substring(0, newLine.split(" ")[0].length() - 1));
                    newScr = newScr + "<DIV id=\"" + verseNo + "\">" + newLine + "</DIV>";
                } catch (Exception e) {
                    // a line without a leading verse number is appended as plain text below
                }

                // Appends a line that was not wrapped; a wrapped line is already in newScr.
                if (!newScr.contains(newLine)) {
                    newScr = newScr + newLine;
                }
            }

            TVChapterText = newScr;
        }

        // Moves navLevel from a list or search state to the matching reading state. When none of
        // the search levels applies and the tab host shows tab 0, the chapter came from the plan
        // and the level becomes 1. A level already at 7 or 9 stays as it is.
        if (this.navLevel == 21) {
            this.navLevel = 22;
        } else if (this.navLevel == 23) {
            this.navLevel = 26;
        } else if (this.navLevel == 24) {
            this.navLevel = 27;
        } else if (this.navLevel == 25) {
            this.navLevel = 28;
        } else if (this.tabHost.getCurrentTab() == 0) {
            this.navLevel = 1;
        } else if (this.navLevel == 5) {
            this.navLevel = 7;
        } else if (this.navLevel == 8) {
            this.navLevel = 9;
        }

        // The tab check above must run before this, since it reads the tab host of the main
        // layout.
        this.setContentView(R.layout.read);
        // Sets the read toggle from the stored tick for this chapter.
        this.setCompleted(this.book, this.chapter);
        // Stored font size, 20 when never set. It goes into the onload script below.
        int fontSize = this.getSharedPreferences("userPrefs", Context.MODE_PRIVATE).getInt("fontsize", 20);
        ((TextView) this.findViewById(R.id.hTV)).setText(this.book + " " + this.chapter);
        WebView webView = (WebView) this.findViewById(R.id.TVCHAPTER);
        webView.getSettings().setBuiltInZoomControls(true);
        // Above API 18 the page width is set by script. After a zoom change, recalculate runs 100
        // ms later and horizontal scroll returns to 0. Older releases use the single-column layout
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.setWebViewClient(new WebViewClient() {
                boolean scaleChangedRunnablePending = false;

                public void onScaleChanged(final WebView webview, float oldScale, float newScale) {
                    if (!this.scaleChangedRunnablePending) {
                        webview.postDelayed(new Runnable() {
                            public void run() {
                                webview.loadUrl("javascript: recalculate()");
                                webview.setScrollX(0);
                                scaleChangedRunnablePending = false;
                            }
                        }, 100L);
                    }

                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.setHorizontalScrollBarEnabled(false);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setJavaScriptEnabled(true);
        }

        // Onload script that applies the stored font size and a 1% padding to the element with id
        // contentBody.
        String s = "<script language=\"javascript\" type=\"text/javascript\">" + "window.onload = function() { \n" + "\tdocument.getElementById('contentBody').style.fontSize = " + Integer.toString(fontSize) + "; \n" + "\tdocument.getElementById('contentBody').style.padding = " + "\'1%\'" + " \n" + "}" + "</script>";
        // In night mode, '#' is written as %23 because loadData treats the data as a URL, and '#'
        // would start a fragment. The page gets a black background and white text, and the WebView
        // and the heading are coloured to match.
        if (this.getNightMode()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // recalculate sets contentBody to the viewport width less 10. It uses
                // window.innerWidth when the Chrome major version in the user agent is below 61,
                // and window.visualViewport.width otherwise.
                webView.loadData("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" + "</head>" + "<body bgcolor=\"%23000000\" id=\"contentBody\" leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><font color=\"%23FFFFFF\">" + TVChapterText + "</font>" + "<script language=\"javascript\" type=\"text/javascript\">" + "chrome_version = eval(navigator.userAgent.match(/Chrom(?:e|ium)\\/([0-9]+)\\.([0-9]+)\\.([0-9]+)\\.([0-9]+)/)[1]);" + "function recalculate() {\n" + "    if(chrome_version < 61) {" + "       document.getElementById('contentBody').style.width = window.innerWidth-10;" + "    } else {" + "       document.getElementById('contentBody').style.width = window.visualViewport.width-10;" + "    } \n" + "}" + "</script>" + s + "</body></html>", "text/html", "UTF-8");
            } else {
                webView.loadData("<html><head>" + "</head>" + "<body bgcolor=\"%23000000\"><font color=\"%23FFFFFF\">" + TVChapterText + s + "</font></body></html>", "text/html", "UTF-8");
            }

            webView.setBackgroundColor(Color.BLACK);
            ((TextView) this.findViewById(R.id.hTV)).setTextColor(Color.WHITE);
        } else {
            // Day mode: a white heading row with black text, and the page uses the WebView's
            // default colours.
            this.findViewById(R.id.readTR1).setBackgroundColor(Color.WHITE);
            ((TextView) this.findViewById(R.id.hTV)).setTextColor(Color.BLACK);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadData("<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" + "<body id=\"contentBody\" leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\">" + TVChapterText + "<script language=\"javascript\" type=\"text/javascript\">" + "chrome_version = eval(navigator.userAgent.match(/Chrom(?:e|ium)\\/([0-9]+)\\.([0-9]+)\\.([0-9]+)\\.([0-9]+)/)[1]);" + "function recalculate() {\n" + "    if(chrome_version < 61) {" + "       document.getElementById('contentBody').style.width = window.innerWidth-10;" + "    } else {" + "       document.getElementById('contentBody').style.width = window.visualViewport.width-10;" + "    } \n" + "}" + "</script>" + s + "</body></html>", "text/html", "UTF-8");
            } else {
                webView.loadData("<html>" + "<body id=\"contentBody\">" + TVChapterText + s + "</body></html>", "text/html", "UTF-8");
            }
        }

    }

    /**
     * Moves forward one chapter. Past the last chapter of book it opens chapter 1 of the next book
     * in bwc order, and past Revelation it wraps to Genesis 1. The button view v is not used.
     */
    public void nextChapter(View v) {
        this.initBible();
        ++this.chapter;
        boolean passedToBackOfTheBible = false;
        // A chapter of 0 moves to the last chapter of the preceding book, wrapping from Genesis to
        // the last chapter of Revelation.
        if (this.chapter == 0) {
            if (this.book.equals("Genesis")) {
                this.book = "Revelation";
                this.chapter = this.booksOfTheBible.get("Revelation").intValue();
                this.displayChapter();
                passedToBackOfTheBible = true;
            }

            if (!passedToBackOfTheBible) {
                ArrayList<String> bookNames = new ArrayList<String>();
                // bwc alternates a name line and a count line; only the names are kept, in file
                // order.
                Scanner bwcScanner = new Scanner(this.getResources().openRawResource(R.raw.bwc));

                while (bwcScanner.hasNext()) {
                    bookNames.add(bwcScanner.nextLine());
                    bwcScanner.nextLine();
                }
                bwcScanner.close();

                // The map keys are appended after the bwc names, so the loop meets a match in the
                // bwc part first when the book is listed there.
                bookNames.addAll(this.booksOfTheBible.keySet());

                for (int i = 0; i <= bookNames.size(); ++i) {
                    if (bookNames.get(i).equals(this.book)) {
                        this.book = bookNames.get(i - 1);
                        this.chapter = this.booksOfTheBible.get(this.book).intValue();
                        this.displayChapter();
                        break;
                    }
                }
            }
        } else if (this.chapter > this.booksOfTheBible.get(this.book).intValue()) {
            if (this.book.equals("Revelation")) {
                this.book = "Genesis";
                this.chapter = 1;
                this.displayChapter();
                passedToBackOfTheBible = true;
            }

            if (!passedToBackOfTheBible) {
                ArrayList<String> bookNames = new ArrayList<String>();
                Scanner bwcScanner = new Scanner(this.getResources().openRawResource(R.raw.bwc));

                while (bwcScanner.hasNext()) {
                    bookNames.add(bwcScanner.nextLine());
                    bwcScanner.nextLine();
                }
                bwcScanner.close();

                bookNames.addAll(this.booksOfTheBible.keySet());

                for (int j = 0; j <= bookNames.size(); ++j) {
                    if (bookNames.get(j).equals(this.book)) {
                        this.book = bookNames.get(j + 1);
                        this.chapter = 1;
                        this.displayChapter();
                        break;
                    }
                }
            }
        } else {
            this.displayChapter();
        }

    }

    /**
     * Moves back one chapter. At chapter 0 it opens the last chapter of the preceding bwc book,
     * and Genesis 1 goes to the last chapter of Revelation.
     */
    public void prevChapter(View v) {
        this.initBible();
        --this.chapter;
        boolean passedToBackOfTheBible = false;
        // Example: Exodus 1 becomes chapter 0, the list finds Exodus at index i, and index i - 1
        // names the book whose chapter count from booksOfTheBible becomes the new chapter.
        if (this.chapter == 0) {
            if (this.book.equals("Genesis")) {
                this.book = "Revelation";
                this.chapter = this.booksOfTheBible.get("Revelation").intValue();
                this.displayChapter();
                passedToBackOfTheBible = true;
            }

            if (!passedToBackOfTheBible) {
                ArrayList<String> bookNames = new ArrayList<String>();
                Scanner bwcScanner = new Scanner(this.getResources().openRawResource(R.raw.bwc));

                while (bwcScanner.hasNext()) {
                    bookNames.add(bwcScanner.nextLine());
                    bwcScanner.nextLine();
                }
                bwcScanner.close();

                bookNames.addAll(this.booksOfTheBible.keySet());

                for (int i = 0; i <= bookNames.size(); ++i) {
                    if (bookNames.get(i).equals(this.book)) {
                        this.book = bookNames.get(i - 1);
                        this.chapter = this.booksOfTheBible.get(this.book).intValue();
                        this.displayChapter();
                        break;
                    }
                }
            }
        } else if (this.chapter > this.booksOfTheBible.get(this.book).intValue()) {
            if (this.book.equals("Revelation")) {
                this.book = "Genesis";
                this.chapter = 1;
                this.displayChapter();
                passedToBackOfTheBible = true;
            }

            if (!passedToBackOfTheBible) {
                ArrayList<String> bookNames = new ArrayList<String>();
                Scanner bwcScanner = new Scanner(this.getResources().openRawResource(R.raw.bwc));

                while (bwcScanner.hasNext()) {
                    bookNames.add(bwcScanner.nextLine());
                    bwcScanner.nextLine();
                }
                bwcScanner.close();

                bookNames.addAll(this.booksOfTheBible.keySet());

                for (int j = 0; j <= bookNames.size(); ++j) {
                    if (bookNames.get(j).equals(this.book)) {
                        this.book = bookNames.get(j + 1);
                        this.chapter = 1;
                        this.displayChapter();
                        break;
                    }
                }
            }
        } else {
            this.displayChapter();
        }

    }

    /**
     * Opens a fresh raw-resource stream for every book, keyed by the names in OTBooks and NTBooks,
     * after closing the previous ones. It must run before each chapter read, because reading a
     * stream consumes it.
     */
    public void initBible() {
        // Closes the earlier set first, so reopening does not leave those streams open. Close
        // errors are ignored.
        if (this.bible != null) {
            for (InputStream stream : this.bible.values()) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        this.bible = new HashMap();
        // Index i of OTBooks is paired with the i-th resource here, so the array order and these
        // lines must stay aligned.
        this.bible.put(OTBooks[0], this.getResources().openRawResource(R.raw.bgenesis));
        this.bible.put(OTBooks[1], this.getResources().openRawResource(R.raw.bexodus));
        this.bible.put(OTBooks[2], this.getResources().openRawResource(R.raw.bleviticus));
        this.bible.put(OTBooks[3], this.getResources().openRawResource(R.raw.bnumbers));
        this.bible.put(OTBooks[4], this.getResources().openRawResource(R.raw.bdeuteronomy));
        this.bible.put(OTBooks[5], this.getResources().openRawResource(R.raw.bjoshua));
        this.bible.put(OTBooks[6], this.getResources().openRawResource(R.raw.bjudges));
        this.bible.put(OTBooks[7], this.getResources().openRawResource(R.raw.bruth));
        this.bible.put(OTBooks[8], this.getResources().openRawResource(R.raw.b1samuel));
        this.bible.put(OTBooks[9], this.getResources().openRawResource(R.raw.b2samuel));
        this.bible.put(OTBooks[10], this.getResources().openRawResource(R.raw.b1kings));
        this.bible.put(OTBooks[11], this.getResources().openRawResource(R.raw.b2kings));
        this.bible.put(OTBooks[12], this.getResources().openRawResource(R.raw.b1chronicles));
        this.bible.put(OTBooks[13], this.getResources().openRawResource(R.raw.b2chronicles));
        this.bible.put(OTBooks[14], this.getResources().openRawResource(R.raw.bezra));
        this.bible.put(OTBooks[15], this.getResources().openRawResource(R.raw.bnehemiah));
        this.bible.put(OTBooks[16], this.getResources().openRawResource(R.raw.besther));
        this.bible.put(OTBooks[17], this.getResources().openRawResource(R.raw.bjob));
        this.bible.put(OTBooks[18], this.getResources().openRawResource(R.raw.bpsalms));
        this.bible.put(OTBooks[19], this.getResources().openRawResource(R.raw.bproverbs));
        this.bible.put(OTBooks[20], this.getResources().openRawResource(R.raw.becclesiastes));
        this.bible.put(OTBooks[21], this.getResources().openRawResource(R.raw.bsongofsolomon));
        this.bible.put(OTBooks[22], this.getResources().openRawResource(R.raw.bisaiah));
        this.bible.put(OTBooks[23], this.getResources().openRawResource(R.raw.bjeremiah));
        this.bible.put(OTBooks[24], this.getResources().openRawResource(R.raw.blamentations));
        this.bible.put(OTBooks[25], this.getResources().openRawResource(R.raw.bezekiel));
        this.bible.put(OTBooks[26], this.getResources().openRawResource(R.raw.bdaniel));
        this.bible.put(OTBooks[27], this.getResources().openRawResource(R.raw.bhosea));
        this.bible.put(OTBooks[28], this.getResources().openRawResource(R.raw.bjoel));
        this.bible.put(OTBooks[29], this.getResources().openRawResource(R.raw.bamos));
        this.bible.put(OTBooks[30], this.getResources().openRawResource(R.raw.bobadiah));
        this.bible.put(OTBooks[31], this.getResources().openRawResource(R.raw.bjonah));
        this.bible.put(OTBooks[32], this.getResources().openRawResource(R.raw.bmicah));
        this.bible.put(OTBooks[33], this.getResources().openRawResource(R.raw.bnahum));
        this.bible.put(OTBooks[34], this.getResources().openRawResource(R.raw.bhabakkuk));
        this.bible.put(OTBooks[35], this.getResources().openRawResource(R.raw.bzephaniah));
        this.bible.put(OTBooks[36], this.getResources().openRawResource(R.raw.bhaggai));
        this.bible.put(OTBooks[37], this.getResources().openRawResource(R.raw.bzechariah));
        this.bible.put(OTBooks[38], this.getResources().openRawResource(R.raw.bmalachi));
        // The New Testament entries use the same index pairing with NTBooks.
        this.bible.put(NTBooks[0], this.getResources().openRawResource(R.raw.bmatthew));
        this.bible.put(NTBooks[1], this.getResources().openRawResource(R.raw.bmark));
        this.bible.put(NTBooks[2], this.getResources().openRawResource(R.raw.bluke));
        this.bible.put(NTBooks[3], this.getResources().openRawResource(R.raw.bjohn));
        this.bible.put(NTBooks[4], this.getResources().openRawResource(R.raw.bacts));
        this.bible.put(NTBooks[5], this.getResources().openRawResource(R.raw.bromans));
        this.bible.put(NTBooks[6], this.getResources().openRawResource(R.raw.b1corinthians));
        this.bible.put(NTBooks[7], this.getResources().openRawResource(R.raw.b2corinthians));
        this.bible.put(NTBooks[8], this.getResources().openRawResource(R.raw.bgalatians));
        this.bible.put(NTBooks[9], this.getResources().openRawResource(R.raw.bephesians));
        this.bible.put(NTBooks[10], this.getResources().openRawResource(R.raw.bphilippians));
        this.bible.put(NTBooks[11], this.getResources().openRawResource(R.raw.bcolossians));
        this.bible.put(NTBooks[12], this.getResources().openRawResource(R.raw.b1thessalonians));
        this.bible.put(NTBooks[13], this.getResources().openRawResource(R.raw.b2thessalonians));
        this.bible.put(NTBooks[14], this.getResources().openRawResource(R.raw.b1timothy));
        this.bible.put(NTBooks[15], this.getResources().openRawResource(R.raw.b2timothy));
        this.bible.put(NTBooks[16], this.getResources().openRawResource(R.raw.btitus));
        this.bible.put(NTBooks[17], this.getResources().openRawResource(R.raw.bphilemon));
        this.bible.put(NTBooks[18], this.getResources().openRawResource(R.raw.bhebrews));
        this.bible.put(NTBooks[19], this.getResources().openRawResource(R.raw.bjames));
        this.bible.put(NTBooks[20], this.getResources().openRawResource(R.raw.b1peter));
        this.bible.put(NTBooks[21], this.getResources().openRawResource(R.raw.b2peter));
        this.bible.put(NTBooks[22], this.getResources().openRawResource(R.raw.b1john));
        this.bible.put(NTBooks[23], this.getResources().openRawResource(R.raw.b2john));
        this.bible.put(NTBooks[24], this.getResources().openRawResource(R.raw.b3john));
        this.bible.put(NTBooks[25], this.getResources().openRawResource(R.raw.bjude));
        this.bible.put(NTBooks[26], this.getResources().openRawResource(R.raw.brevelation));
    }

    /**
     * Rebuilds booksOfTheBible from bwc, which holds a book name on one line and its chapter count
     * on the next. Example: the line pair Name, 4 maps Name to 4. A count line that is not an int
     * throws NumberFormatException.
     */
    private void initTree() {
        this.booksOfTheBible = new HashMap();
        Scanner scanner = new Scanner(this.getResources().openRawResource(R.raw.bwc));

        while (scanner.hasNext()) {
            this.booksOfTheBible.put(scanner.nextLine(), Integer.parseInt(scanner.nextLine()));
        }
        scanner.close();

    }

    /**
     * Repeats are ignored, so holding back steps only once.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each level rebuilds the screen it came from. Chapters return home or to their chapter
        // list, notes and search jumps redraw the chapter, and a search screen clears the saved
        // query, scope and results when left for good.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.navLevel == 0) {
                return super.onKeyDown(keyCode, event);
            } else if (this.navLevel == 1) {
                this.goHome(0, 0);
                return true;
            } else if (this.navLevel == 7) {
                // NT chapter: the NT tab at level 5, then the chapter list of the same book.
                this.goHome(2, 5);
                this.makeChapterListNT();
                return true;
            } else if (this.navLevel == 9) {
                // OT chapter: the OT tab at level 8, then the chapter list of the same book.
                this.goHome(1, 8);
                this.makeChapterListOT();
                return true;
            } else if (this.navLevel == 5) {
                // Chapter lists go back to their book lists on the same tab.
                this.goHome(2, 0);
                return true;
            } else if (this.navLevel == 8) {
                this.goHome(1, 0);
                return true;
            } else if (this.navLevel == 15) {
                // Notes go back to the chapter they were opened over, at its reading level. These
                // branches return false.
                this.navLevel = 1;
                this.initBible();
                this.displayChapter();
                return false;
            } else if (this.navLevel == 16) {
                this.navLevel = 7;
                this.initBible();
                this.displayChapter();
                return false;
            } else if (this.navLevel == 17) {
                this.navLevel = 9;
                this.initBible();
                this.displayChapter();
                return false;
            } else if (this.navLevel == 20) {
                // Settings back to home.
                this.goHome(0, 0);
                return true;
            } else if (this.navLevel == 21) {
                // Leaving a search started from home clears the query, the scope and the results.
                this.goHome(0, 0);
                this.searchQuerySave = "";
                this.searchTypeSave = -1;
                this.results = null;
                return true;
            } else if (this.navLevel == 22) {
                // From a chapter opened at level 21 back to the result list, redrawn from results.
                this.navLevel = 21;
                this.openSearchView(this.findViewById(R.id.search));
                this.displaySearch(this.results);
                return true;
            } else if (this.navLevel == 23) {
                // Leaving a search started over a chapter redraws that chapter. displayChapter
                // first turns 23 into 26, so the reading level is set after it.
                this.displayChapter();
                this.navLevel = 1;
                this.searchQuerySave = "";
                this.results = null;
                this.searchTypeSave = -1;
                return true;
            } else if (this.navLevel == 24) {
                this.displayChapter();
                this.searchQuerySave = "";
                this.results = null;
                this.searchTypeSave = -1;
                this.navLevel = 7;
                return true;
            } else if (this.navLevel == 25) {
                this.displayChapter();
                this.searchQuerySave = "";
                this.results = null;
                this.searchTypeSave = -1;
                this.navLevel = 9;
                return true;
            } else if (this.navLevel == 26) {
                // From a chapter reached by search, book and chapter go back to the ones shown
                // before the jump, then the search screen and the result list are redrawn.
                this.book = this.oldBook;
                this.chapter = this.oldChapter;
                this.navLevel = 23;
                this.openSearchView(this.findViewById(R.id.search));
                this.displaySearch(this.results);
                return true;
            } else if (this.navLevel == 27) {
                this.book = this.oldBook;
                this.chapter = this.oldChapter;
                this.navLevel = 24;
                this.openSearchView(this.findViewById(R.id.search));
                this.displaySearch(this.results);
                return true;
            } else if (this.navLevel == 28) {
                this.book = this.oldBook;
                this.chapter = this.oldChapter;
                this.navLevel = 25;
                this.openSearchView(this.findViewById(R.id.search));
                this.displaySearch(this.results);
                return true;
            } else {
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Rebuilds the home layout as onCreate does, without the theme step, then selects tab tabLevel
     * (0 plan, 1 OT, 2 NT). navLevel is set last because selecting tab 0 can fire the tab
     * listener, which sets it to 0.
     */
    public void goHome(int tabLevel, int newNavLevel) {
        this.setContentView(R.layout.activity_main);
        this.initTree();
        this.initBible();
        this.initBibleList();
        this.setNightMode();
        this.removeYear();
        this.tabHost = (TabHost) this.findViewById(R.id.tabHost);
        this.tabHost.setup();
        TabHost.TabSpec spec1 = this.tabHost.newTabSpec("Tab 1");
        spec1.setContent(R.id.tab1);
        spec1.setIndicator("Reading Plan");
        TabHost.TabSpec spec2 = this.tabHost.newTabSpec("Tab 2");
        spec2.setIndicator("Old\nTestament");
        spec2.setContent(R.id.tab2);
        TabHost.TabSpec spec3 = this.tabHost.newTabSpec("Tab 3");
        spec3.setIndicator("New\nTestament");
        spec3.setContent(R.id.tab3);
        this.tabHost.addTab(spec1);
        this.tabHost.addTab(spec2);
        this.tabHost.addTab(spec3);
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabID) {
                if ("Tab 1".equals(tabID)) {
                    MainActivity.this.navLevel = 0;
                }
            }
        });
        // Must come after the tabs are added, since it selects one of them by index.
        this.tabHost.setCurrentTab(tabLevel);
        this.navLevel = newNavLevel;
    }

    /**
     * Builds the plan key from the month name and the day: (2, 29) looks up "February 29". A key
     * missing from map gives null, while a month outside 1 to 12 gives the empty list.
     */
    private ArrayList<String> updateChapters(int monthOfYear, int dayOfMonth) {
        ArrayList newList = new ArrayList();
        switch (monthOfYear) {
            case 1:
                newList = this.map.get("January " + dayOfMonth);
                break;
            case 2:
                newList = this.map.get("February " + dayOfMonth);
                break;
            case 3:
                newList = this.map.get("March " + dayOfMonth);
                break;
            case 4:
                newList = this.map.get("April " + dayOfMonth);
                break;
            case 5:
                newList = this.map.get("May " + dayOfMonth);
                break;
            case 6:
                newList = this.map.get("June " + dayOfMonth);
                break;
            case 7:
                newList = this.map.get("July " + dayOfMonth);
                break;
            case 8:
                newList = this.map.get("August " + dayOfMonth);
                break;
            case 9:
                newList = this.map.get("September " + dayOfMonth);
                break;
            case 10:
                newList = this.map.get("October " + dayOfMonth);
                break;
            case 11:
                newList = this.map.get("November " + dayOfMonth);
                break;
            case 12:
                newList = this.map.get("December " + dayOfMonth);
        }

        return newList;
    }

    /**
     * Fills the reading-plan list and ticks entries already marked read. entries must not be null.
     */
    public void setACAL(ArrayList<String> entries) {
        // Each entry label is split by isCompleted into a book and a chapter for the tick lookup.
        // An entry whose last word is not an int throws NumberFormatException.
        ListView lv = (ListView) this.findViewById(R.id.mylistAC);
        Object[] list = entries.toArray();
        lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, list));
        lv.setItemsCanFocus(false);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int pos = 0; pos < list.length; ++pos) {
            lv.setItemChecked(pos, this.isCompleted(lv.getItemAtPosition(pos).toString()));
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // An entry such as "1Samuel 3" gives book 1Samuel and chapter 3. A name of several
                // words keeps only its first word, such as Song, which displayChapter maps back.
                String[] rv = ((TextView) v).getText().toString().split(" ");
                MainActivity.this.book = rv[0];
                MainActivity.this.chapter = Integer.parseInt(rv[rv.length - 1]);
                MainActivity.this.fromAC = true;
                // Saves the picker date so that removeYear can restore it after Back rebuilds the
                // home screen.
                MainActivity.this.month = ((DatePicker) MainActivity.this.findViewById(R.id.datePicker1)).getMonth();
                MainActivity.this.day = ((DatePicker) MainActivity.this.findViewById(R.id.datePicker1)).getDayOfMonth();
                MainActivity.this.displayChapter();
            }
        });
    }

    /**
     * Reads brr as blocks: a header line used as the date key, then entry lines up to a line
     * containing NEXT, which is dropped. Example: "March 4", "Genesis 1", "Genesis 2", "NEXT" maps
     * March 4 to the two Genesis entries. A header on the last line, with nothing after it, is
     * skipped.
     */
    private void initMapAC() {
        Scanner s = new Scanner(this.getResources().openRawResource(R.raw.brr));
        this.map = new HashMap();

        while (s.hasNextLine()) {
            String headerLine = s.nextLine();
            if (s.hasNextLine()) {
                String newLine = s.nextLine();
                ArrayList newList = new ArrayList();

                while (!newLine.contains("NEXT") && s.hasNextLine()) {
                    newList.add(newLine);
                    newLine = s.nextLine();
                }

                this.map.put(headerLine, newList);
            }
        }
        s.close();

    }

    /**
     * Sets the settings toggle from the stored preference. It needs the view with id nightMode to
     * be present.
     */
    public void setNightMode() {
        ToggleButton nmSwitch = (ToggleButton) this.findViewById(R.id.nightMode);
        nmSwitch.setChecked(this.getNightMode());
    }

    /**
     * Picks the dark or the light theme from the stored preference. onCreate calls it before any
     * view exists.
     */
    public void setTheme() {
        if (this.getNightMode()) {
            this.setTheme(R.style.AppThemeDark);
        } else {
            this.setTheme(R.style.AppTheme);
        }

    }

    /**
     * Restarts the activity so the whole UI is rebuilt. The current screen and navLevel are not
     * carried over.
     */
    public void applyNightMode() {
        Intent intent = new Intent(this, MainActivity.class);
        // The activity restarts in a fresh task, so setTheme runs again with the new preference.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Stores the toggle's new state under nmode and restarts the activity to apply it. apply
     * updates the in-memory preferences at once, so the restarted activity reads the new value.
     */
    public void setNightMode(View v) {
        ToggleButton nmSwitch = (ToggleButton) this.findViewById(R.id.nightMode);
        boolean nightMode = nmSwitch.isChecked();
        SharedPreferences prefs = this.getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("nmode", nightMode);
        editor.apply();
        if (nightMode) {
            Toast.makeText(this.getApplicationContext(), "Night Mode Turned On", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.getApplicationContext(), "Night Mode Turned Off", Toast.LENGTH_SHORT).show();
        }

        this.applyNightMode();
    }

    /**
     * False until the night-mode toggle has been used.
     */
    public boolean getNightMode() {
        SharedPreferences prefs = this.getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("nmode", false);
    }

    /**
     * Sets the reading screen's toggle from the stored tick. The reading layout must be showing.
     */
    public void setCompleted(String book, int chapter) {
        ToggleButton cCB = (ToggleButton) this.findViewById(R.id.cCB);
        cCB.setChecked(this.getCompleted(book, chapter));
    }

    /**
     * Stores the toggle state for the current book and chapter under a key such as "John 3".
     */
    public void setCompleted(View v) {
        ToggleButton cCB = (ToggleButton) this.findViewById(R.id.cCB);
        boolean isChecked = cCB.isChecked();
        SharedPreferences prefs = this.getSharedPreferences("userBibleCompletion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(this.book + " " + this.chapter, isChecked);
        editor.apply();
        v.invalidate();
    }

    /**
     * A key never written reads as not read.
     */
    public boolean getCompleted(String book, int chapter) {
        SharedPreferences prefs = this.getSharedPreferences("userBibleCompletion", Context.MODE_PRIVATE);
        return prefs.getBoolean(book + " " + chapter, false);
    }

    /**
     * After Yes, clears every key in the completion store; No only closes the dialog.
     */
    public void resetCompleted(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Entire Bible read history will be cleared.").setTitle("Clear entire Bible read history?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = MainActivity.this.getSharedPreferences("userBibleCompletion", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.apply();
                Toast.makeText(MainActivity.this.getApplicationContext(), "Entire Bible read history cleared.", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Writes false for chapters 1 to the chapter count of each NT book rather than removing the
     * keys. Old Testament ticks stay as they are.
     */
    public void resetCompletedNT(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Entire New Testament read history will be cleared.").setTitle("Clear NT chapter read history?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = MainActivity.this.getSharedPreferences("userBibleCompletion", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                for (String s : MainActivity.NTBooks) {
                    int max = MainActivity.this.booksOfTheBible.get(s).intValue();

                    for (int i = 1; i <= max; ++i) {
                        editor.putBoolean(s + " " + i, false);
                    }
                }

                editor.apply();
                Toast.makeText(MainActivity.this.getApplicationContext(), "New Testament Read History Cleared", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Writes false for every chapter of each OT book; New Testament ticks stay as they are.
     */
    public void resetCompletedOT(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Entire Old Testament read history will be cleared.").setTitle("Clear OT chapter read history?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = MainActivity.this.getSharedPreferences("userBibleCompletion", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                for (String s : MainActivity.OTBooks) {
                    int max = MainActivity.this.booksOfTheBible.get(s).intValue();

                    for (int i = 1; i <= max; ++i) {
                        editor.putBoolean(s + " " + i, false);
                    }
                }

                editor.apply();
                Toast.makeText(MainActivity.this.getApplicationContext(), "Old Testament Read History Cleared", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Resets only the Psalms and Proverbs chapter keys.
     */
    public void resetCompletedPSAPROV(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Entire Psalms and Proverbs read history will be cleared.").setTitle("Clear chapter read history?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = MainActivity.this.getSharedPreferences("userBibleCompletion", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                String[] books = new String[]{"Psalms", "Proverbs"};

                for (String s : books) {
                    int max = MainActivity.this.booksOfTheBible.get(s).intValue();

                    for (int i = 1; i <= max; ++i) {
                        editor.putBoolean(s + " " + i, false);
                    }
                }

                editor.apply();
                Toast.makeText(MainActivity.this.getApplicationContext(), "Psalms and Proverbs Read History Cleared", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Level 20 makes Back return to the home screen.
     */
    public void showSettings(View v) {
        this.setContentView(R.layout.settingsview);
        this.navLevel = 20;
    }

    /**
     * Parses a "book chapter" label: the first word is the book and the last word is the chapter.
     * "Song of Solomon 5" gives Song of Solomon and 5.
     */
    private boolean isCompleted(String ms) {
        String[] sms = ms.split(" ");
        String book = sms[0];
        if (book.equals("Song")) {
            book = "Song of Solomon";
        }

        int chapter = Integer.parseInt(sms[sms.length - 1]);
        return this.getCompleted(book, chapter);
    }

    /**
     * True when chapters 1 to the count all have a tick; the first unread chapter returns false at
     * once. booksOfTheBible must be filled first.
     */
    private boolean isCompletedBook(String book) {
        int max = this.booksOfTheBible.get(book).intValue();

        for (int i = 1; i <= max; ++i) {
            if (!this.isCompleted(book + " " + i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Notes screen over the chapter being read. Levels 1, 7 and 9 become 15, 16 and 17, so that
     * Back redraws that chapter.
     */
    public void showNotes(View v) {
        this.setContentView(R.layout.notes);
        if (this.getNightMode()) {
            this.findViewById(R.id.readTR1).setBackgroundColor(Color.BLACK);
            this.findViewById(R.id.readTR2).setBackgroundColor(Color.BLACK);
            ((TextView) this.findViewById(R.id.hTV)).setTextColor(Color.WHITE);
            ((TextView) this.findViewById(R.id.hTV2)).setTextColor(Color.WHITE);
        } else {
            this.findViewById(R.id.readTR1).setBackgroundColor(Color.WHITE);
            this.findViewById(R.id.readTR2).setBackgroundColor(Color.WHITE);
            ((TextView) this.findViewById(R.id.hTV)).setTextColor(Color.BLACK);
            ((TextView) this.findViewById(R.id.hTV2)).setTextColor(Color.BLACK);
        }

        ((TextView) this.findViewById(R.id.hTV)).setText(this.book + " " + this.chapter);
        ((EditText) this.findViewById(R.id.ETNotes)).setText(this.getNotes(this.book + " " + this.chapter));
        if (this.navLevel == 1) {
            this.navLevel = 15;
        } else if (this.navLevel == 7) {
            this.navLevel = 16;
        } else if (this.navLevel == 9) {
            this.navLevel = 17;
        }

    }

    /**
     * Saves the text under the same "book chapter" key as the ticks, but in the separate
     * userBibleNotes store, replacing any earlier note.
     */
    public void saveNotes(View v) {
        String key = this.book + " " + this.chapter;
        String value = ((EditText) this.findViewById(R.id.ETNotes)).getText().toString();
        SharedPreferences prefs = this.getSharedPreferences("userBibleNotes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
        Toast toast = Toast.makeText(this.getApplicationContext(), "Notes saved!", Toast.LENGTH_SHORT);
        // Offsets of 100 px across and 50 px down.
        toast.setGravity(Gravity.TOP, 100, 50);
        toast.show();
    }

    /**
     * Empty when no note is stored for the key.
     */
    public String getNotes(String key) {
        SharedPreferences prefs = this.getSharedPreferences("userBibleNotes", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Shows the search screen. From home it only moves to level 21. Over a chapter at level 1, 7
     * or 9, or when redrawn at 21, 23, 24 or 25, it shows this-chapter and this-book choices
     * labelled with the book and chapter. Levels 1, 7 and 9 become 23, 24 and 25. The saved query
     * and scope are then put back.
     */
    public void openSearchView(View v) {
        this.setContentView(R.layout.search);
        if (this.navLevel == 0) {
            this.navLevel = 21;
        } else if (this.navLevel == 1) {
            this.findViewById(R.id.radioButtonTC).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setText(this.book + " " + this.chapter);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
            this.findViewById(R.id.radioButtonTB).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTB)).setText(this.book);
            this.navLevel = 23;
        } else if (this.navLevel == 7) {
            this.findViewById(R.id.radioButtonTC).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setText(this.book + " " + this.chapter);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
            this.findViewById(R.id.radioButtonTB).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTB)).setText(this.book);
            this.navLevel = 24;
        } else if (this.navLevel == 9) {
            this.findViewById(R.id.radioButtonTC).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setText(this.book + " " + this.chapter);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
            this.findViewById(R.id.radioButtonTB).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTB)).setText(this.book);
            this.navLevel = 25;
        } else if (this.navLevel == 21) {
            this.findViewById(R.id.radioButtonTC).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setText(this.book + " " + this.chapter);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
            this.findViewById(R.id.radioButtonTB).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTB)).setText(this.book);
        } else if (this.navLevel == 23) {
            this.findViewById(R.id.radioButtonTC).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setText(this.book + " " + this.chapter);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
            this.findViewById(R.id.radioButtonTB).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTB)).setText(this.book);
        } else if (this.navLevel == 24) {
            this.findViewById(R.id.radioButtonTC).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setText(this.book + " " + this.chapter);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
            this.findViewById(R.id.radioButtonTB).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTB)).setText(this.book);
        } else if (this.navLevel == 25) {
            this.findViewById(R.id.radioButtonTC).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setText(this.book + " " + this.chapter);
            ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
            this.findViewById(R.id.radioButtonTB).setVisibility(View.VISIBLE);
            ((RadioButton) this.findViewById(R.id.radioButtonTB)).setText(this.book);
        }

        // Puts the last query back when there is one.
        if (this.searchQuerySave != null && !this.searchQuerySave.equals("")) {
            ((EditText) this.findViewById(R.id.editTextSearch)).setText(this.searchQuerySave);
        }

        try {
            // The saved scope overrides the this-chapter choice checked above. Any failure while
            // finding the buttons is ignored.
            switch (this.searchTypeSave) {
                case 0:
                    ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
                    break;
                case 1:
                    ((RadioButton) this.findViewById(R.id.radioButtonTB)).setChecked(true);
                    break;
                case 2:
                    ((RadioButton) this.findViewById(R.id.radioButtonNT)).setChecked(true);
                    break;
                case 3:
                    ((RadioButton) this.findViewById(R.id.radioButtonOT)).setChecked(true);
                    break;
                case 4:
                    ((RadioButton) this.findViewById(R.id.radioButtonB)).setChecked(true);
                    break;
                default:
                    // With no chapter context the this-chapter button is hidden, and the whole NT
                    // becomes the default scope.
                    if (this.findViewById(R.id.radioButtonTC).getVisibility() != View.GONE) {
                        ((RadioButton) this.findViewById(R.id.radioButtonTC)).setChecked(true);
                    } else {
                        ((RadioButton) this.findViewById(R.id.radioButtonNT)).setChecked(true);
                    }
            }
        } catch (Exception e) {
        }

        ((EditText) this.findViewById(R.id.editTextSearch)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so one Enter press starts one search, and that
                // Enter is consumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    startSearch(findViewById(R.id.editTextSearch));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs a search for the text in the box over the checked scope. The this-chapter scope is
     * shown in place by highlighting. The other scopes build a book list and pass it to the search
     * class.
     */
    public void startSearch(View v) {
        this.initBible();

        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus may return null; the catch ignores that so the search still goes
            // ahead.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

        EditText etv = (EditText) this.findViewById(R.id.editTextSearch);
        this.searchQuerySave = etv.getText().toString();
        ArrayList bookList = new ArrayList();
        int linkedLevel = 0;
        // linkedLevel records the scope with the codes that openSearchView restores: 4 whole
        // Bible, 2 NT, 3 OT, 1 this book.
        switch (((RadioGroup) this.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()) {
            case R.id.radioButtonB:
                bookList.addAll(Arrays.asList(OTBooks));
                bookList.addAll(Arrays.asList(NTBooks));
                linkedLevel = 4;
                break;
            case R.id.radioButtonNT:
                bookList.addAll(Arrays.asList(NTBooks));
                linkedLevel = 2;
                break;
            case R.id.radioButtonOT:
                bookList.addAll(Arrays.asList(OTBooks));
                linkedLevel = 3;
                break;
            case R.id.radioButtonTB:
                bookList.add(this.book);
                linkedLevel = 1;
                break;
            case R.id.radioButtonTC:
                if (this.searchQuerySave != null && !this.searchQuerySave.equals("")) {
                    // Saves the chapter to return to, redraws it with matches highlighted, and
                    // hides the search, notes and chapter buttons. results is set to null and the
                    // scope to 0.
                    this.oldChapter = this.chapter;
                    this.oldBook = this.book;
                    this.displayChapter("disp");
                    this.findViewById(R.id.search).setVisibility(View.GONE);
                    this.findViewById(R.id.noteButton).setVisibility(View.GONE);
                    this.findViewById(R.id.prevChapterButton).setVisibility(View.GONE);
                    this.findViewById(R.id.nextChapterButton).setVisibility(View.GONE);
                    this.results = null;
                    this.searchTypeSave = 0;
                    return;
                } else {
                    Toast.makeText(this.getApplicationContext(), "Please enter a search phrase.", Toast.LENGTH_LONG).show();
                    // An empty query keeps the search screen and shows an empty result list.
                    this.displaySearch(new ArrayList());
                    return;
                }
            default:
                // With no scope checked, the book list stays empty and the scope is 9.
                linkedLevel = 9;
        }

        // An empty query here only raises the toast; the search still runs.
        if (etv.getText().toString().equals("")) {
            Toast.makeText(this.getApplicationContext(), "Please enter a search phrase.", Toast.LENGTH_LONG).show();
        }

        this.searchTypeSave = linkedLevel;
        // The search class receives the query, the book list and this activity, and execute is
        // given one empty string.
        search bibleSearch = new search(etv.getText().toString(), bookList, this);
        bibleSearch.execute(new String[]{""});
    }

    /**
     * Shows res as a plain list with a count, restoring the saved scroll position once. A click
     * parses the "Book c:v" text, keeps the current chapter in oldBook and oldChapter, and opens
     * the new chapter with highlighting. Exceptions, including those from a null res, are
     * swallowed.
     */
    public void displaySearch(ArrayList<String> res) {
        try {
            this.results = res;
            if (res.size() > 0) {
                ((TextView) this.findViewById(R.id.textViewSearch)).setText("Found " + res.size() + " results.");
                final ListView listView = (ListView) this.findViewById(R.id.listViewResult);
                Object[] list = res.toArray();
                listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, list));
                // Restores the list position saved when a result was last opened, then clears it
                // so that it is used only once.
                if (this.resultsState != null) {
                    listView.onRestoreInstanceState(this.resultsState);
                    this.resultsState = null;
                }

                if (this.searchQuerySave != null && !this.searchQuerySave.equals("")) {
                    ((EditText) this.findViewById(R.id.editTextSearch)).setText(this.searchQuerySave);
                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                        String found = ((TextView) v).getText().toString();
                        if (!found.contains("No Results")) {
                            MainActivity.this.oldBook = MainActivity.this.book;
                            MainActivity.this.oldChapter = MainActivity.this.chapter;
                            // Example: "John 3:16 ..." gives John, chapter 3 and anchor "#16". A
                            // Song of Solomon line has its reference as the fourth word, so "Song
                            // of Solomon 2:4" gives chapter 2.
                            MainActivity.this.book = found.split(" ")[0];
                            if (MainActivity.this.book.equals("Song")) {
                                MainActivity.this.book = "Song of Solomon";
                                MainActivity.this.chapter = Integer.parseInt(found.split(" ")[3].split(":")[0]);
                                MainActivity.this.displayChapter("#" + found.split(" ")[3].split(":")[1]);
                            } else {
                                MainActivity.this.chapter = Integer.parseInt(found.split(" ")[1].split(":")[0]);
                                MainActivity.this.displayChapter("#" + found.split(" ")[1].split(":")[1]);
                            }

                            // Saved so that Back from the chapter returns to the same scroll
                            // position in the list.
                            MainActivity.this.resultsState = listView.onSaveInstanceState();
                            // Hides chapter navigation while a result is shown, so the chapter is
                            // left only through Back.
                            MainActivity.this.findViewById(R.id.search).setVisibility(View.GONE);
                            MainActivity.this.findViewById(R.id.noteButton).setVisibility(View.GONE);
                            MainActivity.this.findViewById(R.id.prevChapterButton).setVisibility(View.GONE);
                            MainActivity.this.findViewById(R.id.nextChapterButton).setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                ((TextView) this.findViewById(R.id.textViewSearch)).setText("No results found.");
                ListView emptyList = (ListView) this.findViewById(R.id.listViewResult);
                // A single No Results row, with no click listener set.
                Object[] noResults = new Object[]{"No Results"};
                emptyList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, noResults));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Asks for a font size in a numeric field filled in with the stored size, which is 20 by
     * default.
     */
    public void setFontSize(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Set Font Size");
        final EditText input = new EditText(this);
        // The phone keypad is shown. The new size takes effect at the next displayChapter.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setRawInputType(InputType.TYPE_CLASS_PHONE);
        SharedPreferences prefs = this.getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
        input.setText(Integer.toString(prefs.getInt("fontsize", 20)));
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharedPreferences prefs = MainActivity.this.getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // A cleared or non-numeric field keeps the stored size.
                if (isInteger(input.getText().toString())) {
                    // Stores the parsed value as is, with no range limit.
                    editor.putInt("fontsize", Integer.parseInt(input.getText().toString()));
                    editor.apply();
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

}
