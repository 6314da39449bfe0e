package com.beltetec.photoeditorstorymaker.store.ui;

import com.beltetec.photoeditorstorymaker.R;

/**
 * Terms of use page: the policy page with another title and address.
 */
public class TermsOfUseActivity extends PolicyActivity {

    @Override
    protected int pageTitle() {
        return R.string.terms_of_use;
    }

    @Override
    protected int pageUrl() {
        return R.string.terms_of_use_url;
    }
}
