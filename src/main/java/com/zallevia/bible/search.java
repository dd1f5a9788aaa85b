/*
 * Runs a case-insensitive search over the chosen books while a modal progress dialog is shown. The
 * background step starts one SearchRunnable thread per book, waits for all of them, and joins
 * their results. The combined list then goes to MainActivity.displaySearch on the UI thread.
 */
package com.zallevia.bible;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

class search extends AsyncTask<String, String, ArrayList> {

    private ProgressDialog progress;
    private Activity act;
    private String query;
    private ArrayList<String> searchBooks;

    public search(String query, ArrayList<String> searchBooks, Activity activity) {
        this.query = query;
        this.act = activity;
        this.searchBooks = searchBooks;
    }

    protected void onPreExecute() {
        progress = new ProgressDialog(act);
        // Not cancelable, so the user cannot dismiss the dialog while the threads are still
        // running.
        progress.setCancelable(false);
        progress.setTitle("Searching");
        progress.setMessage("Please wait while searching...");
        progress.show();
    }

    protected ArrayList<String> doInBackground(String... strings) {
        ArrayList<String> results = new ArrayList<String>();
        ArrayList<SearchRunnable> runnables = new ArrayList<SearchRunnable>();

        // Lowercasing once here lets each SearchRunnable compare it against its lowercased lines.
        query = query.toLowerCase();
        // An empty query starts no threads and returns an empty list.
        if (!query.equals("")) {
            for (String book : searchBooks) {
                SearchRunnable task = new SearchRunnable(query, book, act);
                runnables.add(task);
                task.start();
            }

            // Each join waits for that book's thread to finish before its results list is read.
            for (SearchRunnable run : runnables) {
                try {
                    run.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Results are merged in searchBooks order, whatever order the threads finished in.
            for (SearchRunnable run : runnables) {
                results.addAll(run.getResults());
            }
        }
        return results;
    }

    protected void onPostExecute(ArrayList result) {
        progress.dismiss();
        ((MainActivity) act).displaySearch(result);
    }
}
