/*
 * Shows a bottom sheet grid of frame categories, passes the tapped position to a
 * FrameClickListener and then closes. newInstance stores the categories, listener and activity in
 * static fields, and the grid built in onViewCreated reads whatever the last call stored. Each
 * cell looks up the category's path as a key in the "Category" JSON asset. If the key exists, the
 * first entry's thumbnail is shown and the download button hidden. Otherwise the button is shown
 * and the category's own URI is loaded. The adapter's private Picasso is shut down in
 * onDestroyView, and the statics are cleared when the host activity finishes or changes
 * configuration.
 */
package com.beltetec.photoeditorstorymaker.frames;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameDialogFragment extends BottomSheetDialogFragment {

    /**
     * Static, so these outlive any one fragment instance and are shared by all of them.
     */
    public static ArrayList<CategoryItem> categories;
    public static FrameClickListener categoryListener;
    public static Activity hostActivity;

    public FrameDialogFragment() {
        new ArrayList<>();
    }

    /**
     * Sets the statics before returning the fragment, so onViewCreated finds the categories; a
     * fragment built with the no-argument constructor alone sees whatever an earlier call left
     * there.
     */
    public static FrameDialogFragment newInstance(Activity activity, ArrayList<CategoryItem> categorIds, FrameClickListener listener) {
        categoryListener = listener;
        categories = categorIds;
        hostActivity = activity;
        return new FrameDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = getContext().getFilesDir() + "/stickers_asset";
        return inflater.inflate(R.layout.fragment_category_frames, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The cast expects the inflated root to be the RecyclerView, as onViewCreated does; the
        // instanceof check skips the shutdown when no CategoryAdapter was set.
        RecyclerView list = (RecyclerView) getView();
        if (list != null && list.getAdapter() instanceof CategoryAdapter) {
            ((CategoryAdapter) list.getAdapter()).picasso.shutdown();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        // Clears the statics only when the destroyed fragment's activity is the one stored, so a
        // later newInstance call with another activity is not undone.
        if (activity != null && activity == hostActivity && (activity.isFinishing() || activity.isChangingConfigurations())) {
            hostActivity = null;
            categoryListener = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) view;
        // Three cells per row.
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(new CategoryAdapter(categories));
    }

    public interface FrameClickListener {
        void onCategoryClick(int position);

    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout frameLayout;
        final ImageView frameImage;
        final TextView downloadButton;
        final TextView frameTitle;

        CategoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_category_frame, parent, false));
            frameLayout = itemView.findViewById(R.id.frameRelativeLayout);
            frameImage = itemView.findViewById(R.id.frameImageView);
            downloadButton = itemView.findViewById(R.id.downloadButton);
            frameTitle = itemView.findViewById(R.id.frameTextView);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the static listener once into a local; after onDestroy has cleared it,
                    // a tap does nothing and the sheet stays open.
                    final FrameClickListener listener = categoryListener;
                    if (listener != null) {
                        // getAdapterPosition gives the holder's current position, or
                        // RecyclerView.NO_POSITION when the item is being removed.
                        listener.onCategoryClick(getAdapterPosition());
                        FrameDialogFragment.this.dismiss();
                    }
                }
            });
        }
    }


    private class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        ArrayList<CategoryItem> categories;
        /**
         * Built from the fragment's context when the adapter is created in onViewCreated, and shut
         * down with the view.
         */
        private final Picasso picasso = new Picasso.Builder(getContext()).build();

        CategoryAdapter(ArrayList<CategoryItem> categories) {
            this.categories = categories;
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            try {
                // The whole asset is parsed again for every bind; if the key is missing,
                // getJSONArray throws, jsonArray stays null and the cell falls through to the
                // download branch.
                jsonObject = new JSONObject(AssetJsonReader.readJson(holder.itemView.getContext(), "Category"));
                jsonArray = jsonObject.getJSONArray(FrameDialogFragment.categories.get(position).getPath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                try {
                    // Only the first entry of the category's array supplies the thumbnail.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String imagePath = jsonObject1.getString("thumbnailImageAddress");
                    picasso.load(imagePath).into(holder.frameImage);
                    holder.frameTitle.setText(categories.get(position).getTitle());
                    holder.downloadButton.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    // Only the path value "-100" changes the button label; any other path keeps
                    // the text from the layout.
                    if (categories.get(position).getPath().equals("-100")) {
                        holder.downloadButton.setText("Get More");
                    }
                    picasso.load(categories.get(position).getUri()).into(holder.frameImage);
                    holder.frameTitle.setText(categories.get(position).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
