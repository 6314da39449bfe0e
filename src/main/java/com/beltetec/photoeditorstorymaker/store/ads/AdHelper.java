/*
 * Loads and shows full-screen interstitial ads from AdMob, from Facebook, or from the two in turn.
 * It picks the source by the string stored under ADMIN_INTERSTITIAL_TYPE in AppPreferences. The
 * constructor calls load() once, and show() presents whatever is ready and then starts the next
 * request. The caller's StoreListener gets onLoadFinished after an ad is dismissed, and
 * onLoadStarted when nothing can be shown or showing fails. In BOTH mode, load() and show() both
 * read and flip the turn field, so the source used depends on the order in which they run.
 */
package com.beltetec.photoeditorstorymaker.store.ads;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;

/**
 * One helper is tied to one Activity and one listener; only the constructor sets them.
 */
public class AdHelper {
    private Activity activity;
    private StoreListener callback;
    private AppPreferences config;
    /**
     * Set only by a successful AdMob load callback and cleared by a failed one; show() treats null
     * as no ad ready.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobAd;
    /**
     * Replaced by a new object on every Facebook request in load(), and null until the first such
     * request.
     */
    private InterstitialAd facebookAd;
    // With type "BOTH": 1 = AdMob is next, 2 = Facebook is next
    private int turn = 1;

    /**
     * Because load() runs here, the first request is already started when the constructor returns;
     * with type BOTH it asks AdMob and leaves turn at 2.
     */
    public AdHelper(Activity activity, StoreListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.config = new AppPreferences(activity);
        load();
    }

    /**
     * Only starts a request; the ad arrives later through a callback, so a show() right after may
     * find nothing ready. A type matching none of the three strings requests nothing.
     */
    public void load() {
        if (config.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {
            // The initialization callback is empty, and the load below does not wait for it.
            MobileAds.initialize(activity, initializationStatus -> {
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            // The unit id comes from preferences, with the literal passed to getStringOrDefault as
            // the fallback.
            String id = config.getStringOrDefault("ADMIN_INTERSTITIAL_ADMOB_ID", "ca-app-pub-3940256099942544/1033173712");
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the field makes the next show() report onLoadStarted rather than
                    // reuse an earlier ad.
                    admobAd = null;
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    admobAd = interstitialAd;
                }
            });
        } else if(config.getString("ADMIN_INTERSTITIAL_TYPE").equals("FACEBOOK")) {
            // Each call builds a new Facebook ad object for the configured placement and starts
            // loading it; no listener is attached here.
            facebookAd = new InterstitialAd(activity, config.getStringOrDefault("ADMIN_INTERSTITIAL_FACEBOOK_ID", "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"));
            facebookAd.loadAd();
        } else if (config.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {
            // Request from the source turn points at, then flip turn so the next load() asks the
            // other one.
            if(turn == 1) {
                MobileAds.initialize(activity, initializationStatus -> {
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                String id = config.getStringOrDefault("ADMIN_INTERSTITIAL_ADMOB_ID", "ca-app-pub-3940256099942544/1033173712");
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admobAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        admobAd = interstitialAd;
                    }
                });
                turn = 2;
            } else if(turn == 2) {
                facebookAd = new InterstitialAd(activity, config.getStringOrDefault("ADMIN_INTERSTITIAL_FACEBOOK_ID", "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"));
                facebookAd.loadAd();
                turn = 1;
            }
        }
    }

    /**
     * Presents the ad prepared for the configured type, or releases the caller with onLoadStarted
     * at once when there is none.
     */
    public void show() {
        if (config.getString("ADMIN_INTERSTITIAL_TYPE").equals("ADMOB")) {
            if (admobAd != null) {
                admobAd.show(activity);
                // The content callback is attached right after show(activity); it maps dismissal
                // to onLoadFinished and a failure to show to onLoadStarted.
                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        callback.onLoadFinished();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);

                        callback.onLoadStarted();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                        // Showing requests the next ad by calling load().
                        load();
                    }
                });
            } else {
                // No AdMob ad is held, either because the request is still pending or because it
                // failed, so the caller is released immediately.
                callback.onLoadStarted();
            }
        } else if (config.getString("ADMIN_INTERSTITIAL_TYPE").equals("FACEBOOK")) {
            // Starts a new load on the current Facebook ad with a listener that shows it from
            // onAdLoaded and reports dismissal or errors to the caller.
            facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("ERRORTAG", "ADS DISPLAYED");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("ERRORTAG", "ADS CLOSED");

                    callback.onLoadFinished();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("ERRORTAG", adError.toString());

                    callback.onLoadStarted();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("ERRORTAG", "ADS LOADED");
                    ((InterstitialAd) ad).show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("ERRORTAG", "ADS CLICKED");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            }).build());
            AdSettings.addTestDevice(config.getStringOrDefault("ADMIN_INTERSTITIAL_FACEBOOK_ID", "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"));
            // The ad is shown from onAdLoaded once the request above finishes. This check does
            // not wait for the request above.
            if (facebookAd.isAdLoaded())
                facebookAd.show();
            // load() assigns a new object to facebookAd and starts its request, so the listener
            // set above stays on the previous object.
            load();
        } else if (config.getString("ADMIN_INTERSTITIAL_TYPE").equals("BOTH")) {
            // Uses the source turn points at, then switches turn to the other one.
            if(turn == 1) {
                if (admobAd != null) {
                    admobAd.show(activity);
                    admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            callback.onLoadFinished();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);

                            callback.onLoadStarted();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();

                            load();
                        }
                    });
                } else {
                    callback.onLoadStarted();
                }
                // Switched whether or not an ad was shown, so the next show() takes the Facebook
                // branch unless a load() runs in between and flips turn back to 1.
                turn = 2;
            } else if(turn == 2){
                if (facebookAd == null) {
                    // No Facebook ad was requested yet, so the caller is released at once.
                    callback.onLoadStarted();
                } else {
                // Same flow as the FACEBOOK branch: load with a listener that shows the ad from
                // onAdLoaded.
                facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.d("ERRORTAG", "ADS DISPLAYED");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.d("ERRORTAG", "ADS CLOSED");

                        callback.onLoadFinished();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("ERRORTAG", adError.toString());

                        callback.onLoadStarted();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("ERRORTAG", "ADS LOADED");
                        ((InterstitialAd) ad).show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("ERRORTAG", "ADS CLICKED");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }).build());
                AdSettings.addTestDevice(config.getStringOrDefault("ADMIN_INTERSTITIAL_FACEBOOK_ID", "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"));
                if (facebookAd.isAdLoaded())
                    facebookAd.show();
                }
                // Example: right after construction turn is 2 and facebookAd is null, so the
                // caller gets onLoadStarted; this load() then sees turn 2, requests a Facebook ad
                // and sets turn to 1, and the line below keeps it at 1.
                load();
                turn = 1;
            }
        } else {
            // Unknown type: nothing is shown and the caller is released at once.
            callback.onLoadStarted();
        }
    }

    // The names the callers use for show().
    public void showInterstitialAd() {
        show();
    }

    public void showAd() {
        show();
    }

    public void showInterstitial() {
        show();
    }

    public void showRewardedVideo() {
        show();
    }
}
