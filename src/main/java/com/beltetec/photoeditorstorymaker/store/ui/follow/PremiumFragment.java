/*
 * Shows the fixed fragment_premium layout, inflating it into the given container without attaching
 * it, and adds no behavior of its own.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.beltetec.photoeditorstorymaker.R;

public class PremiumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_premium, container, false);
    }
}
