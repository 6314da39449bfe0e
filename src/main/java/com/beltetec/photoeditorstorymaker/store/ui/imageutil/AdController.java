package com.beltetec.photoeditorstorymaker.store.ui.imageutil;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The "loading" dialog shown while an ad is asked for. One dialog at a time; the show methods open
 * it over the given activity and the hide methods close it.
 */
public class AdController {

    private static AdController instance;
    private ProgressDialog dialog;

    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void showProgress(Activity activity, String message) {
        hideProgress();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    // The names the callers use for the same two methods.
    public void showLoading(Activity activity) {
        showProgress(activity, "Loading Ad...");
    }

    public void showLoader(Activity activity) {
        showLoading(activity);
    }

    public void showAd(Activity activity) {
        showLoading(activity);
    }

    public void showInterstitial(Activity activity) {
        showLoading(activity);
    }

    public void hideLoading() {
        hideProgress();
    }

    public void hideLoader() {
        hideProgress();
    }

    public void hideAd() {
        hideProgress();
    }

    public void dismissLoading() {
        hideProgress();
    }

    public void onAdDismissed() {
        hideProgress();
    }

    public void loadInterstitial() {
        hideProgress();
    }
}
