package com.beltetec.photoeditorstorymaker.store.ui;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.ApiResponse;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the outcome of the rating submission; both paths dismiss the dialog and, when
 * finishAfter is set, also close the home screen.
 */
class FeedbackCallback implements Callback<ApiResponse> {
    final RatingSubmitListener this$1;

    FeedbackCallback(RatingSubmitListener listener) {
        this.this$1 = listener;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        Toasty.error(this.this$1.homeActivity.getApplicationContext(), this.this$1.homeActivity.getString(R.string.error_server), 0).show();
        this.this$1.dialog.dismiss();
        if (this.this$1.finishAfter) {
            this.this$1.homeActivity.finish();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Only when response.isSuccessful() holds is the sent message shown; any other response gets the same
        // server error as a failure.
        if (response.isSuccessful()) {
            Toasty.success(this.this$1.homeActivity.getApplicationContext(), this.this$1.homeActivity.getResources().getString(R.string.message_sended), 0).show();
        } else {
            Toasty.error(this.this$1.homeActivity.getApplicationContext(), this.this$1.homeActivity.getString(R.string.error_server), 0).show();
        }
        this.this$1.dialog.dismiss();
        if (this.this$1.finishAfter) {
            this.this$1.homeActivity.finish();
        }
    }
}
