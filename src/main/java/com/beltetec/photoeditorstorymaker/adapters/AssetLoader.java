/*
 * Feeds a RecyclerView of category tiles and turns a tap on a tile into either a new screen or a
 * set of effects for the caller. Position 0 is a fixed Store tile that opens CategoryActivity.
 * Position 1 is an Original tile showing the supplied bitmap. Every later position uses its
 * category path as a key into the JSON read from the "Category" file. When that key holds an
 * array, the tile shows the first entry's thumbnail, and a tap hands parallel arrays of effect
 * strings and thumbnail URLs to the BackgroundListener. Otherwise the tile loads the category's
 * own URI, and a tap opens StickerDetailsActivity. Binding and tapping both re-read the JSON into
 * the shared categoriesJson and categoryArray fields. selectedPosition remembers the last tile
 * whose effects were loaded, so its icon can be unselected later.
 */
package com.beltetec.photoeditorstorymaker.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundItemAdapter;
import com.beltetec.photoeditorstorymaker.storage.callback.BackgroundListener;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.store.ui.CategoryActivity;
import com.beltetec.photoeditorstorymaker.store.ui.StickerDetailsActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetLoader extends RecyclerView.Adapter<AssetLoader.CategoryViewHolder> {

    /**
     * Filled on each tap of a JSON-backed tile; index 0 is left unset, and entries from 1 on hold
     * the effect strings with paragraph tags removed.
     */
    String[] effectStrings;
    /**
     * Parallel to effectStrings: index 0 is an empty string and index k holds the thumbnail
     * address of array entry k-1.
     */
    String[] thumbnailUrls;
    int requestCode = 124;
    String categoryName;
    Activity activity;
    ArrayList<CategoryItem> categories;
    BackgroundListener listener;
    Bitmap originalBitmap;
    JSONArray categoryArray = null;
    JSONObject categoriesJson;
    private CategoryLoader categoryLoader;
    private ArrayList<String[]> effectsCache;
    private ArrayList<String[]> thumbnailsCache;
    /**
     * Adapter position of the last tile whose effects were loaded; -1 means none, so no holder is
     * found to unselect.
     */
    private int selectedPosition = -1;
    private final RecyclerView recyclerView;
    private final Picasso picasso;

    public AssetLoader(Activity activity, RecyclerView recyclerView, ArrayList<CategoryItem> categories, String categoryName, Bitmap originalBitmap, BackgroundListener listener) {

        this.activity = activity;
        this.originalBitmap = originalBitmap;
        this.picasso = BackgroundItemAdapter.sharedPicasso(activity);
        this.recyclerView = recyclerView;
        categoryLoader = new CategoryLoader(this.activity);
        this.listener = listener;
        this.categories = categories;
        String folderPath = activity.getFilesDir() + "/stickers_asset";
        this.categoryName = categoryName;
        if (effectsCache == null)
            effectsCache = categoryLoader.getEffects();
        if (thumbnailsCache == null)
            thumbnailsCache = categoryLoader.getThumbnails();

    }

    /**
     * Removes only the literal "<p>" and "</p>" markers, so "<p>Glow</p>" becomes "Glow" while any
     * other tag stays in place.
     */
    public static String stripHtmlTags(String html) {
        return html.replace("</p>", "").replace("<p>", "");
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {

        // The first two positions have fixed content and need no JSON lookup.
        if (position == 0) {
            holder.icon.setImageResource(R.drawable.ic_icon_store);
            holder.name.setText("Store");
            holder.selectionIcon.setVisibility(View.GONE);
        } else if (position == 1) {
            // With a bitmap, the tile is a 180 x 180 center crop of it; without one, the bundled
            // square_sample drawable is loaded at the same size.
            if (originalBitmap != null) {

                Bitmap resultBitmap = centerCrop(originalBitmap, 180, 180);

                holder.icon.setImageBitmap(resultBitmap);
                holder.name.setText("Original");
                holder.selectionIcon.setVisibility(View.GONE);

            } else {

                RequestCreator creator = picasso.load(R.drawable.square_sample);
                creator.resize(180, 180);
                creator.error(R.drawable.ic_error_loading);
                creator.into(holder.icon);
                holder.name.setText("Original");
                holder.selectionIcon.setVisibility(View.GONE);
            }
        } else {
            try {
                // If the Category file is missing, readJson returns an empty string and new
                // JSONObject throws, so the tile falls to the URI branch below; a missing or
                // non-array key for the path lands in the same place.
                categoriesJson = new JSONObject(AssetJsonReader.readJson(activity, "Category"));
                Log.d("CategotyJson", categoriesJson.toString());
                categoryArray = categoriesJson.getJSONArray(categories.get(position).getPath());
            } catch (JSONException e) {
                categoryArray = null;
                e.printStackTrace();
            }
            // Without an array, the tile loads the category's own URI and shows the selection
            // icon.
            if (categoryArray == null) {
                holder.selectionIcon.setVisibility(View.VISIBLE);
                RequestCreator creator = picasso.load(categories.get(position).getUri());
                creator.resize(180, 180);
                creator.error(R.drawable.ic_error_loading);
                creator.into(holder.icon);
            } else {
                try {
                    // An empty array throws here, and the icon then shows the error drawable.
                    JSONObject thumbObject = categoryArray.getJSONObject(0);

                    RequestCreator creator = picasso.load(thumbObject.getString("thumbnailImageAddress"));
                    creator.resize(180, 180);
                    creator.error(R.drawable.ic_error_loading);
                    creator.into(holder.icon);

                    holder.selectionIcon.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // Cancelling any pending Picasso load keeps a late result from replacing the
                    // error image on a recycled holder.
                    picasso.cancelRequest(holder.icon);
                    holder.icon.setImageResource(R.drawable.ic_error_loading);
                    holder.selectionIcon.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
            holder.name.setText(categories.get(position).getTitle());
        }

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts every category entry, including entries 0 and 1, whose content this adapter never
        // reads because it draws the Store and Original tiles there instead.
        return categories.size();
    }

    /**
     * Scales by the larger of the two ratios so the image covers the whole target, then centres it
     * and lets the overflow fall outside the canvas. For a 360 x 240 bitmap into 180 x 180, the
     * ratios are 0.5 and 0.75, so the scale is 0.75 and the scaled size is 270 x 180. The left
     * offset is (180 - 270) / 2 = -45, giving the rect (-45, 0, 225, 180), so 45 px are cut from
     * each side.
     */
    public Bitmap centerCrop(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        float scaleBy = Math.max(scaleWidth, scaleHeight);

        scaleWidth = scaleBy * width;
        scaleHeight = scaleBy * height;
        float leftTrans = (newWidth - scaleWidth) / 2;
        float topTrans = (newHeight - scaleHeight) / 2;

        RectF targetRect = new RectF(leftTrans, topTrans, scaleWidth + leftTrans, scaleHeight
                + topTrans);
        // The new bitmap copies the source's config; drawing with a null source rect uses the
        // whole source bitmap.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(bitmap, null, targetRect, null);
        return dest;
    }

    /**
     * Tapping anywhere in the row's root layout runs onClick, which reads the adapter position at
     * tap time rather than at bind time.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        ImageView selectionIcon;
        LinearLayout root;
        TextView name;

        CategoryViewHolder(View v) {
            super(v);

            root = v.findViewById(R.id.LinearLayout);
            icon = v.findViewById(R.id.imageView1);
            selectionIcon = v.findViewById(R.id.imageView2);

            name = v.findViewById(R.id.itemName);

            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == 0) {

                Intent visit = new Intent(activity, CategoryActivity.class);
                visit.putExtra("id", 32);
                visit.putExtra("title", "Effects");
                visit.putExtra("templeDetailsActivity", true);
                // The scale-up animation starts from the tapped view's position and size.
                activity.startActivityForResult((visit), requestCode, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) (v.getX()),
                        (int) (v.getY()), (int) (v.getWidth()), (int) (v.getHeight())).toBundle());
            } else if (position == 1) {
                // The Original tile only reports its position to the listener; no screen opens.
                listener.onBackgroundSelected(position);

            } else {
                // Clears the highlight on the previously loaded tile if it is still on screen; an
                // off-screen or unset position gives null and is skipped.
                CategoryViewHolder viewHolder = (CategoryViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                if (viewHolder != null)
                    viewHolder.icon.setSelected(false);
                try {
                    // The JSON is parsed again here rather than reused from binding, so a tap sees
                    // the file as it is at that moment.
                    categoriesJson = new JSONObject(AssetJsonReader.readJson(activity, "Category"));
                    Log.d("CategotyJsonN", categoriesJson.toString());
                    categoryArray = categoriesJson.getJSONArray(categories.get(position).getPath());
                } catch (JSONException e) {
                    categoryArray = null;
                    e.printStackTrace();
                }
                // A category without an array is reported to the listener and opens its details
                // screen; selectedPosition is left unchanged on this path.
                if (categoryArray == null) {
                    listener.onBackgroundSelected(position);
                    Log.d("EffectData", AssetJsonReader.readJson(activity, categoryName));
                    Intent i = new Intent(activity, StickerDetailsActivity.class);
                    i.putExtra("effectId", categories.get(position).getPath());
                    i.putExtra("categpry", categoryName);
                    activity.startActivityForResult(i, requestCode, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) (v.getX()),
                            (int) (v.getY()), (int) (v.getWidth()), (int) (v.getHeight())).toBundle());

                } else {
                    // Slot 0 of both arrays is reserved, so an array of 2 entries gives length 3,
                    // and k = 1 and 2 read entries 0 and 1.
                    effectStrings = new String[categoryArray.length()+1];
                    thumbnailUrls = new String[categoryArray.length()+1];
                    thumbnailUrls[0] = "";
                    for (int k =1;k<=categoryArray.length();k++) {
                        // A bad entry is logged and skipped: if effectString is missing, both
                        // slots stay null, and if only thumbnailImageAddress is missing, the
                        // effect slot is filled and the thumbnail slot stays null.
                        try {
                            JSONObject object = categoryArray.getJSONObject(k-1);
                            effectStrings[k] = stripHtmlTags(object.getString("effectString"));
                            thumbnailUrls[k] = object.getString("thumbnailImageAddress");
                            Log.d("JsonObjectNew", object.getString("thumbnailImageAddress"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onEffectsLoaded(effectStrings, thumbnailUrls,position);

                    // icon is this holder's own view; setting it selected marks the tapped tile,
                    // and selectedPosition lets the next tap unselect it.
                    icon.setSelected(true);

                    selectedPosition = position;


                }
            }
        }
    }
}
