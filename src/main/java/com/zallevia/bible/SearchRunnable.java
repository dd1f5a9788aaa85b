/*
 * Searches one book's text for a lowercase query on its own thread, reading the stream that
 * MainActivity keeps under the book name in its bible map. Chapter header lines set the current
 * chapter, and each matching line that starts with a verse number is stored as "Book
 * chapter:line". The owner starts the thread, joins it, and only then reads getResults.
 */
package com.zallevia.bible;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class SearchRunnable extends Thread {

    Activity act;
    String query;
    String searchBook;
    /**
     * Filled only by run; read it after the thread has been joined so every added entry is
     * visible.
     */
    ArrayList<String> results = new ArrayList<String>();

    public SearchRunnable(String query, String searchBook, Activity act) {
        this.query = query;
        this.act = act;
        this.searchBook = searchBook;
    }

    public void run() {
        int chapterCount = 0;
        InputStream book = ((MainActivity)act).bible.get(searchBook);
        BufferedReader br = new BufferedReader(new InputStreamReader(book));

        String line;
        String result;

        try {
            while ((line = br.readLine()) != null) {
                if (line.contains("CHAPTER")) {
                    String[] array = line.split(" ");
                    // The second space-separated word is the chapter number, so "CHAPTER 3" sets
                    // chapterCount to 3.
                    chapterCount = Integer.parseInt(array[1]);
                } else {
                    // Only the line is lowercased here, so the query must already be lowercase for
                    // the match to ignore case.
                    if (line.toLowerCase().contains(query)) {
                        //get the verse number
                        String[] array = line.split(" ");
                        int verseCount = 0;
                        try {
                            verseCount = Integer.parseInt(array[0]);
                        } catch (Exception e) {
                            //the first word was not an integer, so the line is not counted as a verse
                        }
                        // Lines before any chapter header, or without a leading number, are
                        // dropped. In chapter 3 of John, "16 For God so loved" yields "John 3:16
                        // For God so loved".
                        if (chapterCount != 0 && verseCount != 0) {
                            result = searchBook + " " + chapterCount + ":" + line;
                            results.add(result);
                        }
                    }
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<String> getResults() {
        return results;
    }
}
