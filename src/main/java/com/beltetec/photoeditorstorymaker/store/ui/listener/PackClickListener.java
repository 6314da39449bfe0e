/*
 * Pack click callback carrying a position, publisher and pack name, plus a download layout and
 * ProgressBar.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

public interface PackClickListener {
    void onPackClick(int firstVisibleItemPosition, String publisher, String packName, LinearLayout downloadLayout, ProgressBar progressBar);
}
