/*
 * Lists frame choices in a horizontal RecyclerView, using a FrameOptions object that the caller
 * injects as the adapter. setContext and setFrameOptions must both be called before the view is
 * created, because onCreateView reads both fields.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.templates.FrameOptions;

public class FrameChoiceFragment extends Fragment {
    public FrameOptions frameOptions;
    public Context context;
    private RecyclerView templateList;

    public void setContext (Context context)
    {
        this.context = context;
    }
    public void setFrameOptions(FrameOptions frameOptions)
    {
        this.frameOptions = frameOptions;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_choice, container, false);
        templateList = view.findViewById(R.id.templateView);

        // Built from the injected context, not from the fragment's own host.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        templateList.setLayoutManager(linearLayoutManager);
        // FrameOptions is used directly as the RecyclerView adapter.
        templateList.setAdapter(frameOptions);

        return view;
    }
}
