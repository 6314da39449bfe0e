/*
 * Binds a horizontal row of template thumbnails. For the "Collage Shapes" category each cell maps
 * one-to-one to a template, with its thumbnail read from assets. For any other category, cell 0 is
 * a store button and cell i shows template i-1, with a preview loaded by Picasso from
 * previewPaths. A tap reports the template and its index in templates to the PhotoCollageCallback
 * and records selectedPosition. Each template's enabled flag decides whether its selection overlay
 * shows.
 */
package com.beltetec.photoeditorstorymaker.templates;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pipCollage.model.TemplateItem;
import com.beltetec.photoeditorstorymaker.store.Application;
import com.beltetec.photoeditorstorymaker.store.ui.CategoryActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FrameOptions extends RecyclerView.Adapter<FrameOptions.TemplateViewHolder> {
    private final Activity activity;
    private final AssetManager assets;
    /**
     * Compared case-insensitively to the category names in binding, in item counting and in the
     * store button.
     */
    public String category;
    /**
     * Indexed by template index, that is cell i-1, so it must be at least as long as templates
     * outside Collage Shapes.
     */
    ArrayList<String> previewPaths;
    /**
     * Cell position of the last tap. Outside Collage Shapes this is one more than the template
     * index passed to the callback.
     */
    public int selectedPosition = 0;
    /**
     * May be null, in which case taps on template cells are ignored.
     */
    private final PhotoCollageCallback listener;
    private final ArrayList<TemplateItem> templates;

    /**
     * Holds the thumbnail and the overlay that shows when a template is enabled.
     */
    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        private final View selectedView;
        private final ImageView thumbnail;

        TemplateViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.imageView);
            this.selectedView = view.findViewById(R.id.selectedView);
        }
    }

    /**
     * Receives the tapped template and its index in the templates list.
     */
    public interface PhotoCollageCallback {
        void onTemplateClick(TemplateItem templateItem, int position);
    }

    public FrameOptions(ArrayList<TemplateItem> templates, PhotoCollageCallback listener, ArrayList<String> previewPaths, String category, Activity activity) {
        this.templates = templates;
        this.listener = listener;
        this.category = category;
        this.activity = activity;
        this.previewPaths = previewPaths;
        // Fetched once and used to read the Collage Shapes thumbnails.
        this.assets = activity.getAssets();
    }

    // Renders the drawable into a bitmap of its intrinsic size, inset by 50px on each side.
    public static Bitmap drawableToBitmap(Context context, int drawableRes) {
        Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableRes);
        // A drawable with an intrinsic width or height of zero or less makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Example: a 200x200 drawable is squeezed into the box from (50,50) to (150,150), leaving
        // a transparent 50px margin.
        drawable.setBounds(50, 50, canvas.getWidth() - 50, canvas.getHeight() - 50);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder templateViewHolder, int i) {
        if (this.category.equalsIgnoreCase("Collage Shapes")) {
            try (InputStream is = this.assets.open(this.templates.get(i).getPath().split(":", 2)[1].split("//", 2)[1])) {
                templateViewHolder.thumbnail.setImageBitmap(BitmapFactory.decodeStream(is));
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            if (this.templates.get(i).isEnabled()) {
                templateViewHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                templateViewHolder.selectedView.setVisibility(View.GONE);
            }
            // The handler uses the i captured at bind time. In this branch the template index and
            // selectedPosition are the same value.
            templateViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FrameOptions.this.listener != null) {
                        FrameOptions.this.listener.onTemplateClick((TemplateItem) FrameOptions.this.templates.get(i), i);
                        FrameOptions.this.selectedPosition = i;
                    }
                }
            });
        } else if (i == 0) {
            // The first cell opens the store for the current category.
            Bitmap bm = drawableToBitmap(this.activity.getApplicationContext(), R.drawable.ic_icon_store);
            templateViewHolder.thumbnail.setImageBitmap(bm);
            templateViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline, only a toast is shown. Otherwise each listed category opens
                    // CategoryActivity with its own id and title, scale-animated from the tapped
                    // view. The result comes back under request code 1110. Any other category does
                    // nothing.
                    if (Application.isOnline()) {
                        if (FrameOptions.this.category.equalsIgnoreCase("Smart Frame")) {
                            Intent intent = new Intent(FrameOptions.this.activity.getApplicationContext(), CategoryActivity.class);
                            intent.putExtra("id", 43);
                            intent.putExtra("title", "Smart Frame");
                            intent.putExtra("templeDetailsActivity", true);
                            FrameOptions.this.activity.startActivityForResult(intent, 1110, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
                        } else if (FrameOptions.this.category.equalsIgnoreCase("Collage Shapes")) {
                            Intent intent = new Intent(FrameOptions.this.activity.getApplicationContext(), CategoryActivity.class);
                            intent.putExtra("id", 38);
                            intent.putExtra("title", "Collage Shapes");
                            intent.putExtra("templeDetailsActivity", true);
                            FrameOptions.this.activity.startActivityForResult(intent, 1110, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
                        } else if (FrameOptions.this.category.equalsIgnoreCase("PIP Effects")) {
                            Intent intent = new Intent(FrameOptions.this.activity.getApplicationContext(), CategoryActivity.class);
                            intent.putExtra("id", 39);
                            intent.putExtra("title", "PIP Effects");
                            intent.putExtra("templeDetailsActivity", true);
                            FrameOptions.this.activity.startActivityForResult(intent, 1110, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
                        }
                    } else {
                        Toast.makeText(FrameOptions.this.activity, "Internet is no available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Cell i shows template i-1 because cell 0 is the store button.
            Picasso.get().load(this.previewPaths.get(i - 1)).into(templateViewHolder.thumbnail);
            if (this.templates.get(i - 1).isEnabled()) {
                templateViewHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                templateViewHolder.selectedView.setVisibility(View.GONE);
            }
            templateViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FrameOptions.this.listener != null && i > 0) {
                        // The callback gets template index i-1, while selectedPosition keeps cell
                        // index i.
                        FrameOptions.this.listener.onTemplateClick((TemplateItem) FrameOptions.this.templates.get(i - 1), i - 1);
                        FrameOptions.this.selectedPosition = i;
                    }
                }
            });
        }
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every cell, including the store button, uses the same horizontal preview layout.
        return new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_preview_template_hor, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the store button in every category except Collage Shapes. For example,
        // 5 templates give 6 cells.
        if (this.category.equalsIgnoreCase("Collage Shapes")) {
            return this.templates.size();
        }
        return this.templates.size() + 1;
    }
}
