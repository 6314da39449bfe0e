/*
 * Shows one sticker category as a grid of thumbnails and lets the user pick one. configure must
 * supply the category JSON, the context, the activity and the display type before the view is
 * created. onCreateView takes the server sticker array from that JSON and looks up a locally
 * bundled list for the same category identifier. If the local list is missing, the download button
 * is shown instead. Thumbnails come from the local list when it exists, otherwise from the server
 * array. A non-zero aspect ratio remaps grid positions onto interleaved entries. Tapping a local
 * thumbnail decodes its bitmap and posts it on the EventBus, tagged according to the type.
 */
package com.beltetec.photoeditorstorymaker.editor.sticker.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerGridFragment extends Fragment {
     int lastCode ;
    /**
     * Static list handed to the adapter. The adapter reads its entries from localItems or stickers
     * instead.
     */
    public static ArrayList<CategoryItem> items;
    /**
     * 0 means no ratio filtering: grid position and array index are the same.
     */
    float aspectRatio = 0f;
    public Context context;
    public int spanCount;
    public String categoryId;
    TextView downloadButton;
    public String licenseWebsite;
    public JSONObject config;
    public Activity activity;
    public JSONArray stickers;
    public String type;

    /**
     * Must be called before the fragment's view is created, because onCreateView reads config,
     * context and spanCount without null checks.
     */
    public void configure(JSONObject config, int spanCount, Context context, Activity activity, String type, float f) {
        this.context = context;
        this.spanCount = spanCount;
        this.type = type;
        this.config = config;
        this.activity = activity;
        this.aspectRatio = f;

    }
    JSONArray localItems;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smile, container, false);

        // If either key is missing, the JSONException is only printed, and stickers or
        // licenseWebsite keep their previous values.
        try {
            stickers = config.getJSONArray("stickers");
            licenseWebsite = config.getString("license_agreement_website");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        downloadButton = view.findViewById(R.id.downloadButton);
        // Any JSONException here sets localItems to null and shows the download button: a missing
        // identifier, unparsable category JSON or no array for this category. A visible button
        // later blocks thumbnail taps.
        try {
            categoryId = config.getString("identifier");
            String json = AssetJsonReader.readJson(context,"Category");
            JSONObject jsonObject = new JSONObject(json);
            localItems = jsonObject.getJSONArray(categoryId);
        } catch (JSONException e) {
            localItems = null;
            downloadButton.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
        // Sets lastCode to 34 when licenseWebsite is "Emojis", then shows a toast naming the
        // category identifier and licenseWebsite.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("packId", licenseWebsite);
                if (licenseWebsite.equals("Emojis")){
                    lastCode = 34;
                }


                if (context != null) {
                    Toast.makeText(context, " effectId: " + categoryId + " categpry: "+licenseWebsite , Toast.LENGTH_LONG).show();
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(new StickerAdapter(StickerGridFragment.items));

        return view;
    }
    public class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        StickerAdapter(ArrayList<CategoryItem> items) {

        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            int pos = position;

            String url = null;
            // With a ratio set, 9:16 uses the even entries and other ratios the odd ones
            if ((aspectRatio!=0f)) {

                // Worked example: at position 2, a 9:16 ratio reads index 4 and any other non-zero
                // ratio reads index 5.
                if (aspectRatio == (9f / 16)) {
                    pos = pos * 2;
                } else {
                    pos = pos * 2 + 1; }
            }
                // If the computed index is past the array end, getJSONObject throws, the exception
                // is printed and url stays null.
                if (localItems != null) {
                    try {
                        url = localItems.getJSONObject(pos).getString("thumbnailImageAddress");
                        Log.d("ItemLoad", "from device");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        url = stickers.getJSONObject(pos).getString("image_file_thum");
                        Log.d("ItemLoad", "from server");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            // Glide is bound to the activity given in configure.
            Glide.with(activity).load(url).into(holder.imageView);

        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public int getItemCount() {
                // Both the 9:16 and 1.7778 ratios cap the grid at 6: with 10 stickers, 6 cells are
                // shown. The count always comes from the server array, even when thumbnails come
                // from localItems.
                if ((aspectRatio==(9f / 16))||(aspectRatio==1.7778f)){
                    if (stickers.length()>6){
                        return 6;
                    }else {
                        return stickers.length();
                    }
                }
                    return stickers.length();
        }
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        StickerViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.fragment_emoji_item_large, parent, false));
            imageView = itemView.findViewById(R.id.frameImageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is visible only when no local list was loaded, so taps are
                    // ignored exactly when localItems is null.
                    if (downloadButton.getVisibility()!= View.VISIBLE) {
                        Bitmap bitmap = null;
                        String url = null;
                        try {
                            // The same ratio mapping as in onBindViewHolder is applied here, so a
                            // tap resolves to the entry whose thumbnail was drawn.
                            int pos = getLayoutPosition();
                            if ((aspectRatio!=0f)) {

                                if (aspectRatio == (9f / 16)) {
                                    pos = pos * 2;
                                } else {
                                    pos = pos * 2 + 1; }
                            }
                            url = localItems.getJSONObject(pos).getString("thumbnailImageAddress");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (url != null) {
                            Uri myUri = Uri.parse(url);
                            // Bundled thumbnails are read from the assets, other addresses
                            // through the ContentResolver. On IOException bitmap stays null
                            // and is still posted.
                            try (InputStream in = url.contains("android_asset/")
                                    ? context.getAssets().open(url.substring(url.indexOf("android_asset/") + 14))
                                    : context.getContentResolver().openInputStream(myUri)) {
                                // decodeStream returns null when the stream is not a decodable
                                // image, and that null bitmap is posted too.
                                bitmap = BitmapFactory.decodeStream(in);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Only the "Emojis" and "Blender" types post an event, tagged "image"
                            // and "Blender" respectively. For any other type the tap has no
                            // effect.
                            if (type.equals("Emojis")) {
                                AdsEventMessage adsEventMessage = new AdsEventMessage();
                                adsEventMessage.setBitmap(bitmap);
                                adsEventMessage.setTag("image");
                                EventBus.getDefault().post(adsEventMessage);
                            } else if (type.equals("Blender")){
                                AdsEventMessage adsEventMessage = new AdsEventMessage();
                                adsEventMessage.setBitmap(bitmap);
                                adsEventMessage.setTag("Blender");
                                EventBus.getDefault().post(adsEventMessage);
                            }
                        }
                    }
                }
            });

        }
    }
}
