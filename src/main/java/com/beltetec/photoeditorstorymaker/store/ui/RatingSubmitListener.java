/*
 * Click handler for the submit button of the rating dialog. It marks in preferences that the
 * rating prompt was answered, then sends the star rating and typed text as a support message
 * through StoreApi. Its final fields are package-visible because FeedbackCallback reads the
 * activity, dialog and finishAfter flag from it when the reply arrives.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

class RatingSubmitListener implements View.OnClickListener {
    final HomeActivity homeActivity;
    final AppPreferences prefs;
    final AppCompatRatingBar ratingBar;
    final EditText feedbackText;
    final AlertDialog dialog;
    /**
     * When true, the home activity is finished after the reply, whether it succeeded or failed.
     */
    final boolean finishAfter;

    RatingSubmitListener(HomeActivity homeActivity, AppPreferences appPreferences, AppCompatRatingBar ratingBar,
                         EditText editText, AlertDialog alertDialog, boolean finishAfter) {
        this.homeActivity = homeActivity;
        this.prefs = appPreferences;
        this.ratingBar = ratingBar;
        this.feedbackText = editText;
        this.dialog = alertDialog;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onClick(View v) {
        // Stored before the request is sent, so the flag is kept even when sending fails.
        prefs.putString("NOT_RATE_APP", "TRUE");
        // The rating is a float concatenated as text, so four stars gives "4.0 star(s) Rating";
        // the subject line is fixed and the body is the feedback text as typed.
        ApiClient2.getClient().create(StoreApi.class)
                .addSupportMessage("Application rating feedback", ratingBar.getRating() + " star(s) Rating",
                        feedbackText.getText().toString())
                .enqueue(new FeedbackCallback(this));
    }
}
