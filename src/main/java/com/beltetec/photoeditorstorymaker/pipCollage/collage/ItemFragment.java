package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.data.template.CollageTemplate;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid page of sticker or collage thumbnails for one category entry. configure must run before
 * onCreateView, because itemData, context, spanCount and listener are read from there on.
 */
public class ItemFragment extends Fragment {

    public JSONObject itemData;
    private JSONArray stickerArray;
    public int spanCount;
    public Context context;
    public String category;
    public ItemListener listener;
    public int position;
    private String identifier;
    JSONArray items;
    String[] effectStrings;
    String[] thumbnailAddresses;
    int itemSize = 0;

    // This method is used to strip the paragraph tags and spaces from the effect string
    public static String stripParagraphTags(String input) {
        // Tags are removed first, then all whitespace, including spaces inside the text; "<p> a b
        // </p>" becomes "ab".
        return input.replace("</p>", "").replace("<p>", "").replaceAll("\\s+", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "stickers" key is only logged here, and stickerArray stays null.
        try {
            stickerArray = itemData != null ? itemData.getJSONArray("stickers") : new JSONArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inflater.inflate(R.layout.fragment_item_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);


        // spanCount comes from configure, so one grid layout serves every category.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, spanCount)));
        recyclerView.setAdapter(new StickerAdapter());
    }

    // Grid adapter showing the sticker thumbnails
    private class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        @NonNull
        @Override
        public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new StickerViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
            String imageUrl = null;
            try {
                // Each cell reads the thumbnail under "image_file_thum"; if the key is missing,
                // imageUrl stays null when passed to Picasso.
                JSONObject stickerObject = stickerArray.getJSONObject(position);
                imageUrl = stickerObject.getString("image_file_thum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Load image using Picasso
            Picasso.get()
                    .load(imageUrl)
                    .into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return stickerArray.length();
        }
    }

    private class StickerViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        // Constructor for the StickerViewHolder
        StickerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_viewer, parent, false));
            imageView = itemView.findViewById(R.id.frameImageView);
            // The click listener is attached once per holder, not per bind. In onClick, position
            // is the fragment's position field, so every thumbnail in this grid reports the same
            // value.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrieve the 'identifier' field from the 'itemData' JSONObject
                    try {
                        // The "identifier" of itemData is the key into the "Category" asset JSON;
                        // the array under that key drives both branches below.
                        identifier = itemData.getString("identifier");
                        JSONObject jsonObject = new JSONObject(AssetJsonReader.readJson(context, "Category"));
                        items = jsonObject.getJSONArray(identifier);

                    } catch (JSONException e) {
                        e.printStackTrace();

                        Intent intent = new Intent();
                        intent.setPackage("com.abc.photozenpro");
                        intent.setClassName("com.abc.photozenpro", "com.abc.photozenpro.store.ui.StickerDetailsActivity");
                        intent.putExtra("effectId", identifier);
                        intent.putExtra("categpry", category);
                        startActivity(intent);

                    }
                    // Check if the category is "Collage Shapes"
                    if (category.equals("Collage Shapes")) {
                        // Check if 'items' is not null
                        if (items != null) {
                            // Initialize arrays to store effect strings and thumbnail addresses
                            effectStrings = new String[items.length()];
                            // effectStrings and thumbnailAddresses are parallel arrays of
                            // items.length(); an entry whose JSON read fails stays null in both.
                            thumbnailAddresses = new String[items.length()];
                            thumbnailAddresses[0] = "";

                            // Loop through all the items in the 'items' array
                            for (int i = 0; i < items.length(); i++) {
                                try {
                                    // Retrieve an individual item from the 'items' array
                                    JSONObject item = items.getJSONObject(i);

                                    // Strip paragraph tags from the 'effectString' and store it
                                    effectStrings[i] = stripParagraphTags(item.getString("effectString"));

                                    // Store the 'thumbnailImageAddress'
                                    thumbnailAddresses[i] = item.getString("thumbnailImageAddress");

                                    // Log the 'thumbnailImageAddress' and 'effectString' for debugging
                                    Log.d("JsonObjectNew", item.getString("thumbnailImageAddress"));
                                    Log.d("JsonObjectNew", stripParagraphTags(item.getString("effectString")));

                                } catch (JSONException e) {
                                    // A failed item is skipped, not removed, so indexes still line
                                    // up with the items array.
                                    e.printStackTrace();  // Log the error
                                }
                            }

                            // Log the position for debugging
                            Log.d("ViewpagerPositon", "Positon " + position);

                            // Notify the listener about the selected sticker
                            listener.onStickerSelected(position, effectStrings, thumbnailAddresses, identifier, -1);
                        }
                    } else {
                        // Check if 'items' is not null
                        if (items != null) {
                            // Initialize a list to hold CollageTemplate objects
                            List<CollageTemplate> collageTemplateList = new ArrayList<>();

                            // Loop through all the items in the 'items' array
                            for (int i = 0; i < items.length(); i++) {
                                try {
                                    // Create a new CollageTemplate object
                                    CollageTemplate collageTemplate = new CollageTemplate();

                                    // Retrieve an individual item from the 'items' array
                                    JSONObject collageItem = items.getJSONObject(i);

                                    // Get the 'templateName' and other details
                                    String templateName = collageItem.getString("templateName");
                                    // Every later key is built from templateName. For a name "t1",
                                    // the keys are "t1_preview", "t1_fg" and "t1_0" …
                                    // "t1_(size-1)".
                                    collageTemplate.setTemplateName(collageItem.getString("templateName"));
                                    collageTemplate.setTitle(collageItem.getString("title"));
                                    collageTemplate.setPoints(collageItem.getString("points"));
                                    collageTemplate.setPreview(collageItem.getString(templateName + "_preview"));
                                    collageTemplate.setForeground(collageItem.getString(templateName + "_fg"));

                                    // Create a list to hold the slot image strings
                                    List<String> templateSlotItems = new ArrayList<>();
                                    // "size" is stored as a string and gives the number of slot
                                    // keys to read.
                                    int size = Integer.parseInt(collageItem.getString("size"));
                                    // itemSize keeps the size of the last item parsed without
                                    // error, and it persists across clicks. It is what the
                                    // listener receives.
                                    itemSize = size;

                                    // Loop through all the slots and store them
                                    for (int j = 0; j < size; j++) {
                                        templateSlotItems.add(collageItem.getString(templateName + "_" + j));
                                    }

                                    // Set the templateSlotItems in the CollageTemplate
                                    collageTemplate.setSlots(templateSlotItems);

                                    // Add the CollageTemplate to the list
                                    collageTemplateList.add(collageTemplate);

                                    // Log the JSON object for debugging
                                    Log.d("JsonObjectNew", collageItem.toString());
                                } catch (JSONException e) {
                                    // A template missing any key is skipped whole; the list holds
                                    // only complete templates.
                                    Log.d("JsonObjectNew", e.toString());  // Log the error
                                    e.printStackTrace();
                                }
                            }

                            // Notify the listener about the selected sticker
                            listener.onStickerSelected(position, null, null, identifier, itemSize);
                        }
                    }

                }
            });
        }
    }

    /**
     * Stores references only; nothing is read until the view is created.
     */
    public void configure(JSONObject itemData, int spanCount, Context context, ItemListener listener, String category, int position) {
        this.context = context;
        this.spanCount = spanCount;
        this.category = category;
        this.listener = listener;
        this.itemData = itemData;
        this.position = position;

    }

    /**
     * The shapes path sends both arrays with size -1. The template path sends null arrays with the
     * parsed slot count.
     */
    public interface ItemListener {
        void onStickerSelected(int position, String[] effectStrings, String[] thumbnailAddresses, String identifier, int size);
    }
}
