// Stand-in for the Google consent SDK (com.google.android.ads.consent:consent-library): not served
// by Maven Central and it asks Google's servers; offline the update and the form fail, so callers go on.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
