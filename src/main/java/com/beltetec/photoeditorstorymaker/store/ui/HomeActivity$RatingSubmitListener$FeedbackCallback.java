package com.beltetec.photoeditorstorymaker.store.ui;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.ApiResponse;

import g.a.a.e_2;

import n.d_2;
import n.f_2;
import n.t;

/**
 * Handles the outcome of the rating submission; both paths dismiss the dialog and, when
 * finishAfter is set, also close the home screen.
 */
class HomeActivity$RatingSubmitListener$FeedbackCallback implements f_2<ApiResponse> {
    final HomeActivity$RatingSubmitListener this$1;

    HomeActivity$RatingSubmitListener$FeedbackCallback(HomeActivity$RatingSubmitListener listener) {
        this.this$1 = listener;
    }

    @Override
    public void a(d_2<ApiResponse> call, Throwable throwable) {
        e_2.c(this.this$1.homeActivity.getApplicationContext(), this.this$1.homeActivity.getString(R.string.error_server), 0).show();
        this.this$1.dialog.dismiss();
        if (this.this$1.finishAfter) {
            this.this$1.homeActivity.finish();
        }
    }

    @Override
    public void b(d_2<ApiResponse> call, t<ApiResponse> response) {
        // Only when response.d() holds is the sent message shown; any other response gets the same
        // server error as a failure.
        if (response.d()) {
            e_2.g(this.this$1.homeActivity.getApplicationContext(), this.this$1.homeActivity.getResources().getString(R.string.message_sended), 0).show();
        } else {
            e_2.c(this.this$1.homeActivity.getApplicationContext(), this.this$1.homeActivity.getString(R.string.error_server), 0).show();
        }
        this.this$1.dialog.dismiss();
        if (this.this$1.finishAfter) {
            this.this$1.homeActivity.finish();
        }
    }
}
