/*
 * Builds a collage from the image files named in the "imagePaths" extra, each decoded through
 * BitmapLoader with 900, 900 and kept in bitmaps by slot index. Only templates whose frame count
 * equals the photo count are offered through FrameOptions in a tabbed pager, and the first one is
 * shown once the container has a size. Changes to shape or ratio rebuild the whole CollageView
 * through applyTemplate, while corner and space changes go into the existing view and are also
 * stored so a rebuild keeps them. Pager settings arrive as EventBus AdsEventMessage tags between
 * onStart and onStop, and slot taps run through BasePickerActivity's picker back to
 * onGalleryImageReturned.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;
import com.beltetec.photoeditorstorymaker.core.util.template.TemplateLoader;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.mirror.BitmapLoader;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.CollageListener;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.CollagePagerAdapter;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.RatioFragment;
import com.beltetec.photoeditorstorymaker.pipCollage.model.TemplateItem;
import com.beltetec.photoeditorstorymaker.pipCollage.views.CollageView;
import com.beltetec.photoeditorstorymaker.pipCollage.views.PendingFrameView;
import com.beltetec.photoeditorstorymaker.pipCollage.views.PhotoItemView;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.templates.FrameOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wysaid.nativePort.CGENativeLibrary;

import java.io.File;
import java.util.ArrayList;

/**
 * The "Collage Shapes" editor: the picked photos in one of the shapes for their count, with tabs
 * for the shape, corner, space and background and a ratio bar (square, fit to the first photo,
 * golden). Save hands the collage back through ImagePicker with result "image".
 */
public class FrameDetailActivity extends BasePickerActivity implements FrameOptions.PhotoCollageCallback,
        CollageListener, CollageView.CollageListener {
    private RelativeLayout containerLayout;
    private CollageView collageView;
    /**
     * Only the templates with as many frames as there are photos.
     */
    private final ArrayList<TemplateItem> templateItems = new ArrayList<>();
    /**
     * Decoded photos by slot index; read when slots are built, for the blur and for the "fit"
     * ratio.
     */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private FrameOptions frameOptions;
    private TemplateItem selectedTemplate;
    private PhotoItemView selectedPhotoView;
    /**
     * Chosen background image, reapplied to every rebuilt CollageView.
     */
    private Bitmap backgroundBitmap;
    /**
     * Blurred first photo; when non-null a rebuilt view shows it instead of backgroundImage.
     */
    private Bitmap blurredBitmap;
    /**
     * Canvas height over width; slot y and height are multiplied by it.
     */
    private float ratio = 1f;
    private int corner = 0;
    private int space = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before the layout is inflated.
        setTheme(R.style.AppDarkTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_detail);
        containerLayout = findViewById(R.id.containerLayout);
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        for (String path : imagePaths) {
            bitmaps.add(BitmapLoader.getInstance().decodeUri(this, Uri.fromFile(new File(path)), 900, 900));
        }
        for (TemplateItem item : TemplateLoader.loadTemplates(this)) {
            if (item.getFrames().size() == bitmaps.size()) {
                templateItems.add(item);
            }
        }
        // Needs at least one template matching the photo count; with none, get(0) throws.
        selectedTemplate = templateItems.get(0);
        selectedTemplate.setEnabled(true);
        frameOptions = new FrameOptions(templateItems, this, new ArrayList<String>(), "Collage Shapes", this);

        ArrayList<CategoryItem> backgrounds = new ArrayList<>();
        backgrounds.add(new CategoryItem("Blur", null, "blur"));
        backgrounds.add(new CategoryItem("Colour", null, "colour"));
        backgrounds.add(new CategoryItem("Love", null, "1"));
        ViewPager viewPager = findViewById(R.id.collageViewpager);
        viewPager.setAdapter(new CollagePagerAdapter(getSupportFragmentManager(), frameOptions, this, -1, null, backgrounds, this));
        TabLayout tabLayout = findViewById(R.id.collageTabLayout);
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.blurRatioControlBar).setVisibility(View.GONE);
        findViewById(R.id.addTextItem).setVisibility(View.GONE);
        findViewById(R.id.aspectRatioButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitNow adds the ratio fragment at once instead of on a later pass.
                getSupportFragmentManager().beginTransaction().replace(R.id.ratio_container, new RatioFragment()).commitNow();
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is handed over through ImagePicker; the result intent only carries
                // "image" as the kind.
                ImagePicker.getInstance().setBitmap(captureBitmap());
                Intent intent = new Intent();
                intent.putExtra("result", "image");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // applyTemplate needs the container's measured size, which is zero before the first
        // layout.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the layout that applyTemplate triggers does not call it again.
                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applyTemplate();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so onEvent only runs while the activity is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** Lays the selected shape out on a canvas of the current ratio, fitted into the container. */
    private void applyTemplate() {
        int canvasWidth = TemplateLoader.CANVAS;
        // Only the height follows the ratio: with ratio 1.618 a canvas CANVAS wide is round(CANVAS
        // * 1.618) high.
        int canvasHeight = Math.round(TemplateLoader.CANVAS * ratio);
        ArrayList<TemplateSlot> slots = new ArrayList<>();
        for (TemplateSlot shape : selectedTemplate.getFrames()) {
            TemplateSlot slot = new TemplateSlot();
            slot.index = shape.index;
            slot.x = shape.x;
            // Slots are copied rather than changed, so the template's own frames stay unscaled for
            // the next ratio.
            slot.y = Math.round(shape.y * ratio);
            slot.width = shape.width;
            slot.height = Math.round(shape.height * ratio);
            // A slot with no photo gets a null bitmap, which CollageView shows as a
            // PendingFrameView.
            slot.bitmap = shape.index < bitmaps.size() ? bitmaps.get(shape.index) : null;
            slots.add(slot);
        }
        // Fits the canvas inside the container: a 1080 x 1200 container and a canvas 1000 wide at
        // ratio 1 give fit = min(1.08, 1.2) = 1.08 and a 1080 x 1080 view.
        float fit = Math.min(containerLayout.getWidth() / (float) canvasWidth, containerLayout.getHeight() / (float) canvasHeight);
        // The minimum of 1 keeps the sizes positive when the container has no size.
        int width = Math.max(1, Math.round(canvasWidth * fit));
        int height = Math.max(1, Math.round(canvasHeight * fit));
        // A new view also gets a new Renderer, so the blur below has to be applied again.
        collageView = new CollageView(this, slots, Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888), corner);
        collageView.blurEnabled = blurredBitmap != null;
        collageView.setBackgroundImage(backgroundBitmap);
        collageView.setQuickActionClickListener(this);
        collageView.setCanvasSize(width, height, 1f, this);
        collageView.setSpace(space);
        if (blurredBitmap != null) {
            collageView.renderer.applyBitmap(blurredBitmap, width, height, 1f);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Drops the previous CollageView so only the rebuilt one is shown.
        containerLayout.removeAllViews();
        containerLayout.addView(collageView, lp);
    }

    private Bitmap captureBitmap() {
        // Draws the view at its on-screen size, so the saved image has the view's pixels, not the
        // canvas's.
        Bitmap bitmap = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(), Bitmap.Config.ARGB_8888);
        collageView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onTemplateClick(TemplateItem templateItem, int position) {
        // Exactly one template is enabled at a time; notifyDataSetChanged lets the list redraw the
        // selection.
        selectedTemplate.setEnabled(false);
        selectedTemplate = templateItem;
        selectedTemplate.setEnabled(true);
        frameOptions.notifyDataSetChanged();
        applyTemplate();
    }

    @Override
    public void onSpaceChanged(int space) {
        // Stored so the next applyTemplate passes the same space to the new view.
        this.space = space;
        collageView.setSpace(space);
    }

    @Override
    public void onCornerChanged(int corner) {
        this.corner = corner;
        collageView.setCorner(corner);
    }

    @Subscribe
    public void onEvent(AdsEventMessage message) {
        String tag = message.getTag();
        // The index carries the value for each tag: the corner radius here, the blur amount for
        // the blur tag.
        if ("onchangeCorner".equals(tag)) {
            onCornerChanged(message.getIndex());
        } else if ("collageBackgroundBlur".equals(tag)) {
            // blur of the first photo, value 0..100 as "lerp" 0..1
            blurredBitmap = CGENativeLibrary.filterImage_MultipleEffects(bitmaps.get(0),
                    "#unpack @blur lerp " + message.getIndex() / 100f, 1.0f);
            // Blur is taken from bitmaps.get(0), which onGalleryImageReturned keeps up to date
            // with the first slot.
            collageView.blurEnabled = true;
            collageView.renderer.applyBitmap(blurredBitmap, collageView.getWidth(), collageView.getHeight(), 1f);
        } else if ("setBackground".equals(tag) || "collageBackground".equals(tag)) {
            // Clearing the blur lets CollageView.onDraw fall through to the background image.
            backgroundBitmap = message.getBitmap();
            blurredBitmap = null;
            collageView.blurEnabled = false;
            collageView.setBackgroundImage(backgroundBitmap);
        } else if ("square".equals(tag)) {
            ratio = 1f;
            applyTemplate();
        } else if ("fit".equals(tag)) {
            // Takes the first photo's aspect: a 900 x 600 photo gives 600 / 900 = 0.667, a wide
            // canvas.
            ratio = bitmaps.get(0).getHeight() / (float) bitmaps.get(0).getWidth();
            applyTemplate();
        } else if ("goldenration".equals(tag)) {
            ratio = 1.618f;
            applyTemplate();
        }
    }

    @Override
    public void onPhotoItemChosen(PhotoItemView photoItemView) {
        // Remembered so the picked image goes to this slot when the picker returns.
        selectedPhotoView = photoItemView;
        openImageChooser();
    }

    @Override
    public void onPendingViewReady(PendingFrameView pendingFrameView) {
        // Empty slots go through the same picker as filled ones.
        selectedPhotoView = pendingFrameView;
        openImageChooser();
    }

    @Override
    public void onCollageConfirmed(PhotoItemView photoItemView) {
    }

    @Override
    protected void onGalleryImageReturned(Uri uri) {
        // Null when the picker was not opened from a slot.
        if (selectedPhotoView != null) {
            Bitmap bitmap = BitmapLoader.getInstance().decodeUri(this, uri, 900, 900);
            selectedPhotoView.setPhoto(this, bitmap);
            int index = selectedPhotoView.getPhotoItem().index;
            // Keeps bitmaps in step with the views, so a rebuild, the blur and "fit" use the new
            // photo; an index past the list only changes the view.
            if (index < bitmaps.size()) {
                bitmaps.set(index, bitmap);
            }
        }
    }
}
