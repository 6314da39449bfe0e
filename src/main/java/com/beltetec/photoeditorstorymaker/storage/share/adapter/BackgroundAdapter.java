/*
 * Shows one row per CategoryItem and routes taps to the right background source. Each bind reads
 * the "Category" asset JSON and looks up an array keyed by the category's path. If the array
 * exists, the row shows its first entry's thumbnail; otherwise the row uses fixed titles for the
 * first five positions and the category's own URI. A row tap chooses its action by path. "store"
 * and "unsplash" start picker activities for a result, and "gallery" opens a single-image album
 * picker whose decoded bitmap goes to onBitmapReady. "colour" and "blur" send fixed placeholder
 * arrays, and any other path either sends arrays built from the JSON to onEffectsLoaded or, with
 * no array, calls onBackgroundSelected and opens StickerDetailsActivity. The JSON fields are
 * shared by all rows and are overwritten by every bind and click.
 */
package com.beltetec.photoeditorstorymaker.storage.share.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.callback.BackgroundListener;
import com.beltetec.photoeditorstorymaker.media.ImageLoader;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.store.ui.CategoryActivity;
import com.beltetec.photoeditorstorymaker.store.ui.StickerDetailsActivity;
import com.beltetec.photoeditorstorymaker.store.ui.UnsplashPhotoPickerActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.api.choice.ImageChoice;
import com.yanzhenjie.album.api.ImageSingleWrapper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.CategoryViewHolder> {
    /**
     * Request codes passed to startActivityForResult, so the activity's result handler can tell
     * which screen returned: StickerDetailsActivity, CategoryActivity or the Unsplash picker.
     */
    int REQUEST_STICKER_DETAILS = 123;
    int REQUEST_CATEGORY = 103;
    int REQUEST_UNSPLASH = 104;
    Activity activity;
    /**
     * Taken from BackgroundItemAdapter.sharedPicasso, so both adapters use the one Picasso built
     * on the application context.
     */
    private final Picasso picasso;
    BackgroundListener listener;
    ArrayList<CategoryItem> categories;
    /**
     * Scratch state shared by every row: each bind and each tap reparses the JSON into these two
     * fields, so they describe only the most recent row touched.
     */
    JSONObject categoryJson;
    JSONArray effectArray = null;
    /**
     * Hold the last arrays built from JSON and handed to onEffectsLoaded.
     */
    String[] effectStrings;
    String[] thumbnailUrls;
    /**
     * Set to the row position by every tap that loads effects.
     */
    private int selectedPosition;

    /**
     * The categories list is kept by reference, so getItemCount follows any later change to its
     * size.
     */
    public BackgroundAdapter(Activity activity, ArrayList<CategoryItem> categories, BackgroundListener listener) {
        this.activity = activity;
        this.picasso = BackgroundItemAdapter.sharedPicasso(activity);
        this.listener = listener;
        this.categories = categories;
        String categoryFilePath = this.activity.getFilesDir() + "/" + "stickers_asset";
    }

    /**
     * Removes every "<p>" and "</p>" occurrence and leaves any other markup. For example,
     * "<p>sepia</p>" becomes "sepia", but "<p class=a>" is kept. A null argument throws
     * NullPointerException.
     */
    public static String stripParagraphTags(String str) {
        String withoutClosingTag = str.replace("</p>", "");
        String withoutOpeningTag = withoutClosingTag.replace("<p>", "");
        return withoutOpeningTag;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        // With recycling off, this holder is not reused for another position, which matters
        // because the click listeners below capture this holder and position.
        holder.setIsRecyclable(false);
        if (holder != null) {
            // Clears a selected state left from earlier, so only a tap marks the thumbnail
            // selected.
            holder.thumbnail.setSelected(false);
        }

        // Reparsed on every bind. A path with no matching key makes getJSONArray throw
        // JSONException, which is caught and leaves effectArray null and picks the branch below.
        try {
            categoryJson = new JSONObject(AssetJsonReader.readJson(activity, "Category"));

            effectArray = categoryJson.getJSONArray(categories.get(position).getPath());
        } catch (JSONException e) {
            effectArray = null;
            e.printStackTrace();
        }
        // Without a JSON array, positions 0 to 4 get fixed labels with the select icon hidden. For
        // example, position 3 shows "Blur", while position 7 shows its own title with the select
        // icon visible.
        if (effectArray == null) {
            if (position == 0) {
                holder.selectImage.setVisibility(View.INVISIBLE);
                holder.title.setText("Store");
            } else if (position == 1) {
                holder.selectImage.setVisibility(View.INVISIBLE);
                holder.title.setText("Online");
            } else if (position == 2) {
                holder.selectImage.setVisibility(View.INVISIBLE);
                holder.title.setText("Gallery");
            } else if (position == 3) {
                holder.selectImage.setVisibility(View.INVISIBLE);
                holder.title.setText("Blur");
            } else if (position == 4) {
                holder.selectImage.setVisibility(View.INVISIBLE);
                holder.title.setText("Color");
            } else {
                holder.title.setText(categories.get(position).getTitle());
                holder.selectImage.setVisibility(View.VISIBLE);
            }

            // Decodes into a 180 by 180 bitmap, shows a loading drawable meanwhile, and shows the
            // error drawable if the load fails.
            RequestCreator request = picasso.load(categories.get(position).getUri()).resize(180, 180);
            request.placeholder(R.drawable.ic_loading);
            request.error(R.drawable.ic_error_loading);
            request.into(holder.thumbnail);
        } else {
            // Titles here follow position, not path: positions 0 and 1 are labelled "Blur" and
            // "Color", and the rest use the category title.
            if (position == 0) {
                holder.selectImage.setVisibility(View.INVISIBLE);
                holder.title.setText("Blur");
            } else if (position == 1) {
                holder.selectImage.setVisibility(View.INVISIBLE);
                holder.title.setText("Color");
            } else {
                holder.title.setText(categories.get(position).getTitle());
            }
            try {
                // The row's thumbnail is the first entry's thumbnailImageAddress. If the array is
                // empty or lacks that key, the exception is caught, no image loads, and
                // selectImage keeps its inflated visibility because the GONE call is skipped.
                JSONObject jsonObject = effectArray.getJSONObject(0);
                String strLink = jsonObject.getString("thumbnailImageAddress");

                RequestCreator requestCreator = picasso.load(strLink).resize(180, 180);
                requestCreator.placeholder(R.drawable.ic_loading);
                requestCreator.error(R.drawable.ic_error_loading);
                requestCreator.into(holder.thumbnail);
                holder.selectImage.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Taps are routed by the category path string rather than by position, so the order of
        // categories does not change which action runs.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (categories.get(position).getPath().equals("store")) {
                    // The fixed extras and REQUEST_CATEGORY go with this request. The scale-up
                    // animation starts from the tapped view's position and size.
                    Intent intent = new Intent(activity, CategoryActivity.class);
                    intent.putExtra("id", 42);
                    intent.putExtra("title", "Background");
                    intent.putExtra("templeDetailsActivity", true);
                    activity.startActivityForResult(intent, REQUEST_CATEGORY, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());

                } else if (categories.get(position).getPath().equals("unsplash")) {
                    Intent intent = new Intent(activity, UnsplashPhotoPickerActivity.class);
                    activity.startActivityForResult(intent, REQUEST_UNSPLASH, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());

                } else if (categories.get(position).getPath().equals("gallery")) {
                    // A single-choice image picker with three columns, no camera entry and white
                    // toolbar and status bar.
                    ImageSingleWrapper albumWrapper = new ImageChoice(activity).singleChoice();
                    albumWrapper.columnCount(3);
                    albumWrapper.camera(false);
                    Widget.Builder widgetBuilder = Widget.newLightBuilder(activity);
                    widgetBuilder.title("Image Selection");
                    // As an ARGB int, -1 is 0xFFFFFFFF, opaque white, matching the status bar
                    // color below.
                    widgetBuilder.toolBarColor(-1);
                    widgetBuilder.statusBarColor(Color.parseColor("#FFFFFF"));
                    albumWrapper.widget(widgetBuilder.build());
                    albumWrapper.onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(ArrayList<AlbumFile> result) {

                            // Only the first picked file is used. The bitmap is requested sampled
                            // against a 2380 by 2380 bound. Any decode exception is logged and
                            // leaves the bitmap null, so the listener is not called.
                            String path = result.get(0).getPath();
                            Uri imageUri = Uri.fromFile(new File(path));

                            Bitmap sourceBitmap = null;
                            try {
                                sourceBitmap = ImageLoader.getInstance().decodeSampledFromUri(activity, imageUri, 2380, 2380);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (sourceBitmap != null) {
                                listener.onBitmapReady(sourceBitmap);
                            }

                        }
                    });
                    albumWrapper.onCancel(new Action<String>() {
                        @Override
                        public void onAction(String result) {
                            // A cancelled pick only shows a toast and leaves the current
                            // background unchanged.
                            Toast.makeText(activity, "Canceled", Toast.LENGTH_LONG).show();
                        }
                    });
                    albumWrapper.start();

                } else if (categories.get(position).getPath().equals("colour")) {
                    // Colour sends three placeholder entries with index 1, and blur sends two with
                    // index 0. The listener gets these fixed indexes rather than the row position.
                    String[] effectString = {"colour", "colour", "colour"};
                    String[] thumbnailUrl = {"colour", "colour", "colour"};
                    listener.onEffectsLoaded(effectString, thumbnailUrl, 1);
                    holder.thumbnail.setSelected(true);
                    selectedPosition = position;
                } else if (categories.get(position).getPath().equals("blur")) {
                    String[] effectString = {"blur", "blur",};
                    String[] thumbnailUrl = {"blur", "blur"};
                    listener.onEffectsLoaded(effectString, thumbnailUrl, 0);
                    holder.thumbnail.setSelected(true);
                    selectedPosition = position;
                } else {
                    try {
                        // Parsed again because other rows' binds may have overwritten the shared
                        // effectArray since this row was bound.
                        categoryJson = new JSONObject(AssetJsonReader.readJson(activity, "Category"));

                        effectArray = categoryJson.getJSONArray(categories.get(position).getPath());
                    } catch (JSONException e) {
                        effectArray = null;
                        e.printStackTrace();
                    }


                    // With no JSON array for this path, the "Background" JSON is read only for
                    // logging. The row position goes to onBackgroundSelected, and
                    // StickerDetailsActivity opens with the path under "effectId" and "Background"
                    // under the "categpry" key.
                    if (effectArray == null) {
                        String jsonString = AssetJsonReader.readJson(activity, "Background");
                        Log.d("EffectData", jsonString);
                        listener.onBackgroundSelected(position);
                        Intent intent = new Intent(activity, StickerDetailsActivity.class);
                        intent.putExtra("effectId", categories.get(position).getPath());
                        intent.putExtra("categpry", "Background");
                        activity.startActivityForResult(intent, REQUEST_STICKER_DETAILS, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
                    } else {
                        // The arrays are one longer than the JSON. With 4 entries, both have
                        // length 5: entries 0 to 3 fill slots 1 to 4, thumbnailUrls[0] is "" and
                        // effectStrings[0] stays null. An entry that fails to parse leaves its
                        // slot null.
                        effectStrings = new String[effectArray.length() + 1];
                        thumbnailUrls = new String[effectArray.length() + 1];
                        thumbnailUrls[0] = "";
                        // Slot 0 is reserved, so the JSON entries fill from index 1.
                        for (int i = 1; i <= effectArray.length(); i++) {
                            try {
                                JSONObject jsonObject = effectArray.getJSONObject(i - 1);
                                effectStrings[i] = stripParagraphTags(jsonObject.getString("effectString"));
                                thumbnailUrls[i] = jsonObject.getString("thumbnailImageAddress");
                                Log.d("JsonObjectNew", jsonObject.getString("thumbnailImageAddress"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        listener.onEffectsLoaded(effectStrings, thumbnailUrls, position);
                        holder.thumbnail.setSelected(true);
                        selectedPosition = position;
                    }
                }
            }
        });

        // The select icon repeats the row tap with some differences. "store" does nothing, and
        // "colour" sends three "gallery" strings. Any other path, "unsplash" and "gallery"
        // included, goes through the JSON lookup.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!categories.get(position).getPath().equals("store")) {

                    if (categories.get(position).getPath().equals("colour")) {
                        String[] effectString = {"gallery", "gallery", "gallery"};
                        String[] thumbnailUrl = {"gallery", "gallery", "gallery"};
                        listener.onEffectsLoaded(effectString, thumbnailUrl, 1);
                        holder.thumbnail.setSelected(true);
                        selectedPosition = position;
                    } else if (categories.get(position).getPath().equals("blur")) {
                        String[] effectString = {"blur", "blur"};
                        String[] thumbnailUrl = {"blur", "blur"};
                        listener.onEffectsLoaded(effectString, thumbnailUrl, 0);
                        holder.thumbnail.setSelected(true);
                        selectedPosition = position;
                    } else {
                        try {
                            categoryJson = new JSONObject(AssetJsonReader.readJson(activity, "Category"));

                            effectArray = categoryJson.getJSONArray(categories.get(position).getPath());
                        } catch (JSONException e) {
                            effectArray = null;
                            e.printStackTrace();
                        }


                        if (effectArray == null) {
                            String jsonString = AssetJsonReader.readJson(activity, "Background");
                            Log.d("EffectData", jsonString);
                            listener.onBackgroundSelected(position);
                            Intent intent = new Intent(activity, StickerDetailsActivity.class);
                            intent.putExtra("effectId", categories.get(position).getPath());
                            intent.putExtra("categpry", "Background");
                            activity.startActivityForResult(intent, REQUEST_STICKER_DETAILS, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
                        } else {
                            // The same slot-0-reserved layout as in the row tap, sent with the row
                            // position.
                            effectStrings = new String[effectArray.length() + 1];
                            thumbnailUrls = new String[effectArray.length() + 1];
                            thumbnailUrls[0] = "";
                            for (int i = 1; i <= effectArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = effectArray.getJSONObject(i - 1);
                                    effectStrings[i] = stripParagraphTags(jsonObject.getString("effectString"));
                                    thumbnailUrls[i] = jsonObject.getString("thumbnailImageAddress");
                                    Log.d("JsonObjectNew", jsonObject.getString("thumbnailImageAddress"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            listener.onEffectsLoaded(effectStrings, thumbnailUrls, position);
                            holder.thumbnail.setSelected(true);
                            selectedPosition = position;
                        }

                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View adapter_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.fit_adapter, parent, false);
        return new CategoryViewHolder(adapter_layout);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Caches the row's views. The container takes row taps, and selectImage takes its own separate
     * taps.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectImage;
        TextView title;
        LinearLayout container;

        CategoryViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fitBackgroundLinear);
            thumbnail = itemView.findViewById(R.id.imageView1);
            selectImage = itemView.findViewById(R.id.imageView2);
            title = itemView.findViewById(R.id.effectName);
        }
    }
}
