/*
 * Shows a grid of thumbnails (frames, blenders, lights, overlays, emojis) read from files under
 * the app's external files directory, as listed in a JSON array, and posts the tapped image on the
 * EventBus. setup must run before onCreateView to supply the array, the column count, the host
 * activity and the mode. The prefix of each thumbnail file name picks its folder, and the same
 * mapping is repeated on bind and on click. A click wraps the decoded bitmap in an AdsEventMessage
 * tagged "image" in Emojis mode or "Blender" in Blender mode.
 */
package com.beltetec.photoeditorstorymaker.sticker.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class StickerFragment extends Fragment {

    /**
     * Number of grid columns; EffectPagerAdapter passes 3.
     */
    public int spanCount;
    public String mode;
    /**
     * Static, and rebuilt on every bind and every click as <external storage
     * root>/Android/data/<package>/files/.
     */
    public static String storagePath;
    /**
     * Read during binding only when localData is null, under the key image_file_thum instead of
     * thumbnailImageAddress.
     */
    public JSONArray remoteData;
    /**
     * Array of objects whose thumbnailImageAddress field holds the thumbnail file name; its length
     * sets the item count, and clicks always read from it.
     */
    JSONArray localData;
    public Activity host;
    public static ArrayList<CategoryItem> items;

    /**
     * Decodes the whole file at full size with BitmapFactory, which returns null when the file is
     * missing or cannot be decoded.
     */
    private Bitmap loadBitmap(File file) {
        return BitmapFactory.decodeFile(String.valueOf(file));
    }

    public StickerFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the state that onCreateView, the adapter and the click handler read later, so it must
     * run before the fragment's view is created.
     */
    public void setup(JSONArray data, int packs, Activity activity, String mode) {
        spanCount = packs;
        this.mode = mode;
        localData = data;
        host = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smile, container, false);
        // Any failure while building the list is logged, and the inflated layout is returned
        // without an adapter.
        try {
            RecyclerView recyclerView = view.findViewById(R.id.list);
            recyclerView.setLayoutManager(new GridLayoutManager(host, spanCount));
            recyclerView.setAdapter(new StickerAdapter(items));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        StickerAdapter(ArrayList<CategoryItem> data) {
        }

        @Override
        public int getItemCount() {
            // The count always comes from localData, whichever array the bind reads.
            return localData.length();
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(StickerViewHolder viewHolder, int position) {
            String dataItem = null;

            // Local data takes priority; the remote array is used only when no local array was
            // supplied, and each array uses its own key.
            if (localData != null) {
                try {
                    dataItem = localData.getJSONObject(position).getString("thumbnailImageAddress");
                    Log.d("ItemLoad", "from device");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    dataItem = remoteData.getJSONObject(position).getString("image_file_thum");
                    Log.d("ItemLoad", "from server");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            File imageFile = null;
            String packageName = getActivity().getPackageName();
            // Thumbnail folders sit under the app-specific external files directory, built from
            // the package name.
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/files/";

            // The first matching prefix picks the folder. For example, "blenderlight_3.png" does
            // not contain "blender_", so it skips that branch and loads from
            // Lightthumbnail/blenderlight_3.png. A name with no known prefix leaves the image view
            // as it is.
            if (dataItem.contains("frame_")) {
                imageFile = new File(storagePath + "Framesthumbnail/" + dataItem);
                Bitmap bitmap = loadBitmap(imageFile);
                // The bitmap is decoded synchronously during the bind, and Glide only places the
                // ready bitmap into the holder's image view.
                Glide.with(host).load(bitmap).into(viewHolder.frameImage);
            } else if (dataItem.contains("blender_")) {
                imageFile = new File(storagePath + "Blenderthumbnail/" + dataItem);
                Bitmap bitmap = loadBitmap(imageFile);
                Glide.with(host).load(bitmap).into(viewHolder.frameImage);
            } else if (dataItem.contains("blenderlight_")) {
                imageFile = new File(storagePath + "Lightthumbnail/" + dataItem);
                Bitmap bitmap = loadBitmap(imageFile);
                Glide.with(host).load(bitmap).into(viewHolder.frameImage);
            } else if (dataItem.contains("overlay_")) {
                imageFile = new File(storagePath + "Overlaysthumbnail/" + dataItem);
                Bitmap bitmap = loadBitmap(imageFile);
                Glide.with(host).load(bitmap).into(viewHolder.frameImage);
            } else if (dataItem.contains("emogi_")) {
                imageFile = new File(storagePath + "Stickerthumbnail/" + dataItem);
                Bitmap bitmap = loadBitmap(imageFile);
                Glide.with(host).load(bitmap).into(viewHolder.frameImage);
            }
        }
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Instance initializers run after the super(...) call, so itemView is already set when
         * findViewById runs here.
         */
        final ImageView frameImage = itemView.findViewById(R.id.frameImageView);

        StickerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_emoji_item_large, parent, false));

            frameImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File imageFile = null;
                    String imageName = null;
                    String packageName = getActivity().getPackageName();

                    storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/files/";

                    try {
                        // The holder's current layout position selects the entry, read from
                        // localData with the same key as the local bind path.
                        imageName = localData.getJSONObject(StickerViewHolder.this.getLayoutPosition()).getString("thumbnailImageAddress");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    if (imageName != null) {
                        // Same prefix-to-folder mapping as onBindViewHolder; an unknown prefix
                        // ends the click without posting anything.
                        if (imageName.contains("frame_")) {
                            imageFile = new File(storagePath + "Framesthumbnail/" + imageName);
                        } else if (imageName.contains("blender_")) {
                            imageFile = new File(storagePath + "Blenderthumbnail/" + imageName);
                        } else if (imageName.contains("blenderlight_")) {
                            imageFile = new File(storagePath + "Lightthumbnail/" + imageName);
                        } else if (imageName.contains("overlay_")) {
                            imageFile = new File(storagePath + "Overlaysthumbnail/" + imageName);
                        } else if (imageName.contains("emogi_")) {
                            imageFile = new File(storagePath + "Stickerthumbnail/" + imageName);
                        } else {
                            return;
                        }

                        Uri imgUri = Uri.fromFile(imageFile);

                        // If decoding fails, the event carries a null bitmap.
                        Bitmap bitmap = loadBitmap(imageFile);

                        // The mode selects the tag that subscribers receive: "image" for Emojis
                        // and "Blender" for Blender. Any other mode posts nothing.
                        if (mode.equals("Emojis")) {
                            AdsEventMessage event = new AdsEventMessage();
                            event.setBitmap(bitmap);
                            event.setTag("image");
                            EventBus.getDefault().post(event);
                        } else if (mode.equals("Blender")) {
                            AdsEventMessage event = new AdsEventMessage();
                            event.setBitmap(bitmap);
                            event.setTag("Blender");
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            });
        }
    }
}
