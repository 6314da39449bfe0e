/*
 * Retrofit callback for the support message sent when a rating is submitted. All of its state
 * comes from the RatingSubmitListener it is built with: that listener's activity, dialog and
 * finishAfter flag. Each outcome shows one toast, dismisses the rating dialog, and finishes the
 * home activity when finishAfter is set.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.widget.Toast;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.ApiResponse;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FeedbackCallback implements Callback<ApiResponse> {
    /**
     * Source of the activity, dialog and finishAfter flag used by both callbacks.
     */
    final RatingSubmitListener listener;

    FeedbackCallback(RatingSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // Covers requests that never got an HTTP response, such as network errors, and reports
        // them with the same server error text as a failed response.
        Toasty.error(this.listener.homeActivity.getApplicationContext(), this.listener.homeActivity.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        this.listener.dialog.dismiss();
        if (this.listener.finishAfter) {
            this.listener.homeActivity.finish();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Only when response.isSuccessful() holds is the sent message shown; any other response gets the same
        // server error as a failure.
        if (response.isSuccessful()) {
            Toasty.success(this.listener.homeActivity.getApplicationContext(), this.listener.homeActivity.getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
        } else {
            Toasty.error(this.listener.homeActivity.getApplicationContext(), this.listener.homeActivity.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        // Dismissal and the optional finish run on every outcome, so the dialog never stays open
        // after a reply.
        this.listener.dialog.dismiss();
        if (this.listener.finishAfter) {
            this.listener.homeActivity.finish();
        }
    }
}
