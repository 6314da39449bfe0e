/*
 * Runs the photo editor around one kept bitmap, workingBitmap, and one shown bitmap,
 * previewBitmap. onCreate decodes the image from the imageUri extra, capped at 3000 px and then
 * rotated, or takes ImagePicker's bitmap, and closes the screen if neither gives one. Choosing a
 * tool calls onPositionSelected, which first closes the previous tool and then opens panels,
 * pickers, layers or other screens; their callbacks change only the preview or add layers.
 * applyTool bakes the preview, the tool's layer and every sticker into workingBitmap, while
 * closeTool alone discards them. Results from other screens arrive through onActivityResult,
 * EventBus events and ImagePicker.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.adapters.AssetLoader;
import com.beltetec.photoeditorstorymaker.adapters.EditTool;
import com.beltetec.photoeditorstorymaker.adapters.EditToolsAdapter;
import com.beltetec.photoeditorstorymaker.adapters.ToolAdapter;
import com.beltetec.photoeditorstorymaker.blend.BrushOverlayView;
import com.beltetec.photoeditorstorymaker.editor.sticker.gallery.StickerGridFragment;
import com.beltetec.photoeditorstorymaker.frames.FrameAdapter;
import com.beltetec.photoeditorstorymaker.frames.FrameDialogFragment;
import com.beltetec.photoeditorstorymaker.media.BitmapLoader;
import com.beltetec.photoeditorstorymaker.media.ImageLoader;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.mirror.MirrorActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.blackWhite.BrushView;
import com.beltetec.photoeditorstorymaker.pLabEfect.blackWhite.TouchImageView;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.MotionEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.DripEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.NeonActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.WingsActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.addEmojiOnImage.customImageView.StickerItem;
import com.beltetec.photoeditorstorymaker.photoEditor.addEmojiOnImage.customImageView.StickerView;
import com.beltetec.photoeditorstorymaker.photoEditor.addTextOnImage.customTextView.ImageViewTouch;
import com.beltetec.photoeditorstorymaker.photoEditor.drawing.PaintView;
import com.beltetec.photoeditorstorymaker.photoEditor.drawing.PreviewView;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.AddTextFragment;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.TextImageView;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.TemplateDetailActivity;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.adapter.ColorAdapter;
import com.beltetec.photoeditorstorymaker.storage.adapter.ToolListAdapter;
import com.beltetec.photoeditorstorymaker.storage.adapter.ToolsAdapter;
import com.beltetec.photoeditorstorymaker.storage.callback.AdjustChangeListener;
import com.beltetec.photoeditorstorymaker.storage.callback.BackgroundListener;
import com.beltetec.photoeditorstorymaker.storage.callback.EffectSelectionListener;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.storage.effect.pager.EffectPagerAdapter;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundAdapter;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundItemAdapter;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.PremiumActivity;
import com.beltetec.photoeditorstorymaker.store.ui.StickerDetailsActivity;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AssetCatalog;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.isseiaoki.simplecropview.CropImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGENativeLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The photo editor. The image comes from the "imageUri" extra (turned by "rotation") or from
 * ImagePicker. A tool previews its change on the image or adds its layer; Apply keeps it, Back
 * drops it. Save flattens the image and hands it to SaveFragment.
 */
public class ImageProcessingActivity extends AppCompatActivity implements com.beltetec.photoeditorstorymaker.storage.callback.EditorCallback,
        EditToolsAdapter.EditorCallback, BackgroundListener, BackgroundItemAdapter.StickerCallback, ColorAdapter.ColorClickListener,
        EffectSelectionListener, AddTextFragment.BitmapCallback, FrameDialogFragment.FrameClickListener, AdjustChangeListener {

    /**
     * True from onCreate until the current instance is destroyed.
     */
    public static boolean isPermissionGranted = false;
    /**
     * The running editor; the AfterAd and reset methods forward to it. onDestroy clears it only
     * while it still points at the instance being destroyed.
     */
    public static ImageProcessingActivity activityInstance;
    /**
     * Hidden while the save fragment is shown, and shown again when onBackPressed pops a fragment.
     */
    public static RelativeLayout effectContainer;
    /**
     * Replaced by a new empty list each time an editor opens, so names from a former session never
     * reach SaveFragment.
     */
    public static ArrayList<String> appliedEffects = new ArrayList<>();

    /**
     * Tool ids are the positions passed to onPositionSelected and the indexes into TOOL_NAMES, so
     * the two must stay in the same order.
     */
    static final int TOOL_ADJUST = 0, TOOL_EFFECTS = 1, TOOL_GLITCH = 2, TOOL_FIT = 3, TOOL_CROP = 4, TOOL_ROTATE = 5,
            TOOL_FRAME = 6, TOOL_DRAW = 7, TOOL_TEXT = 8, TOOL_EMOJI = 9, TOOL_BLUR = 10, TOOL_BLENDER = 11,
            TOOL_OVERLAY = 12, TOOL_LIGHT_FX = 13, TOOL_PIP = 14, TOOL_SMART_FRAME = 15, TOOL_MIRROR = 16,
            TOOL_NEON = 17, TOOL_DRIP = 18, TOOL_WINGS = 19, TOOL_MOTION = 20, TOOL_BLACK_WHITE = 21;
    /**
     * The name each tool leaves in appliedEffects; SaveFragment asks for premium on SmartFrame,
     * Blender and Fit.
     */
    static final String[] TOOL_NAMES = {"Adjust", "Effects", "Glitch", "Fit", "Crop", "Rotate", "Frame", "Draw", "Text",
            "Emoji", "Blur", "Blender", "Overlay", "LightFx", "PIP", "SmartFrame", "Mirror", "Neon", "Drip", "Wings",
            "Motion", "BlackWhite"};
    /**
     * Request codes tell onActivityResult which screen answered and how to read its result.
     */
    static final int REQUEST_MIRROR = 121, REQUEST_TEMPLATE = 122, REQUEST_STORE = 124, REQUEST_CATEGORY = 103,
            REQUEST_UNSPLASH_BACKGROUND = 104, REQUEST_UNSPLASH = 105, REQUEST_STICKER_DETAILS = 123;

    String cameraOpenMode;
    String templateDetailsOpenMode;
    boolean saveState;
    boolean fromMemories;
    ImageViewTouch mainImageView;
    StickerView stickerView;
    TextImageView blenderView;
    PaintView paintView;
    PreviewView brushPreview;
    CropImageView cropView;
    FrameLayout glitchContainer;
    BrushOverlayView glitchView;
    BrushView brushView;
    TouchImageView touchImageView;
    RecyclerView toolsRecycler;
    RecyclerView optionRecycler;
    RecyclerView itemRecycler;
    SeekBar editorSeekBar;
    ViewPager stickerPager;
    View applyButton;
    View undoButton;
    /** The kept image, and the one shown while a tool previews its change. */
    Bitmap workingBitmap;
    Bitmap previewBitmap;
    /**
     * -1 whenever no tool is open; onCancelled, onBitmapReady and closeTool all set it back.
     */
    int currentTool = -1;
    EditTool currentAdjust;
    /**
     * Slider value per adjustment, with 100 meaning no change; adjustRule turns them all into one
     * rule, so several adjustments stack on the kept image.
     */
    final Map<EditTool, Integer> adjustValues = new EnumMap<>(EditTool.class);
    /** The stickers on the photo when the open tool opened; closing it drops the ones it added. */
    List<Integer> stickersAtOpen = new ArrayList<>();
    /** The last saved image when the editor opened; a newer one goes back to the caller. */
    Uri startUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_processing);
        activityInstance = this;
        startUri = ImagePicker.getInstance().getUri();
        isPermissionGranted = true;
        // A new list for this session, so the names of tools applied in an earlier editor are not
        // handed to SaveFragment.
        appliedEffects = new ArrayList<>();
        Intent intent = getIntent();
        saveState = intent.getBooleanExtra("saveState", false);
        cameraOpenMode = intent.getStringExtra("camera_open_mode");
        templateDetailsOpenMode = intent.getStringExtra("template_details_open_mode");
        fromMemories = intent.getBooleanExtra("Memories", false);
        Uri imageUri = intent.getParcelableExtra("imageUri");
        int rotation = intent.getIntExtra("rotation", 0);

        effectContainer = findViewById(R.id.effectContainer);
        mainImageView = findViewById(R.id.mainImageView);
        stickerView = findViewById(R.id.stickerView);
        blenderView = findViewById(R.id.blenderView);
        paintView = findViewById(R.id.paintView);
        cropView = findViewById(R.id.cropView);
        glitchContainer = findViewById(R.id.glitchContainer);
        brushView = findViewById(R.id.brushView);
        touchImageView = findViewById(R.id.touchImageView);
        toolsRecycler = findViewById(R.id.toolsRecycler);
        optionRecycler = findViewById(R.id.optionRecycler);
        itemRecycler = findViewById(R.id.itemRecycler);
        editorSeekBar = findViewById(R.id.editorSeekBar);
        stickerPager = findViewById(R.id.stickerPager);
        applyButton = findViewById(R.id.editorApplyButton);
        undoButton = findViewById(R.id.drawUndoButton);
        optionRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        itemRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        toolsRecycler.setAdapter(new ToolsAdapter(this, this, AssetCatalog.getInstance().getToolIconIds(),
                AssetCatalog.getInstance().getToolLabelIds()));
        brushPreview = new PreviewView(this, null);

        Bitmap bitmap = null;
        if (imageUri != null) {
            // Decoded with limits of 3000 by 3000.
            bitmap = ImageLoader.getInstance().decodeSampledFromUri(this, imageUri, 3000, 3000);
            if (bitmap != null && rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // createBitmap with a rotation matrix returns a new bitmap whose width and height
                // swap for 90 or 270 degrees; filter true smooths other angles.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        // ImagePicker's bitmap is used when there is no URI or it did not decode.
        if (bitmap == null) {
            bitmap = ImagePicker.getInstance().getBitmap();
        }
        if (bitmap == null) {
            // Without an image the screen closes, and the return stops the rest of setup from
            // using a null bitmap.
            finish();
            return;
        }
        // A mutable ARGB copy, so tools can draw on it without changing the bitmap it came from.
        workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        showPreview(workingBitmap);

        findViewById(R.id.editorBackButton).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.editorSaveButton).setOnClickListener(v -> openSave());
        applyButton.setOnClickListener(v -> applyTool());
        // PaintView's startNewGroup() takes the last stroke away; its undo() puts it back.
        undoButton.setOnClickListener(v -> paintView.startNewGroup());
        editorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onSeekValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Needed for onEvent to receive picker results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // A photo picked from the PIP or Smart Frame template screen comes back here to be framed.
        if ("pip".equals(templateDetailsOpenMode)) {
            onPositionSelected(TOOL_PIP);
        } else if ("smart_frame".equals(templateDetailsOpenMode)) {
            onPositionSelected(TOOL_SMART_FRAME);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Only the instance the statics point at resets them, so an older editor closing late
        // leaves a newer one's statics in place.
        if (activityInstance == this) {
            isPermissionGranted = false;
            activityInstance = null;
            effectContainer = null;
        }
        super.onDestroy();
    }

    private void showPreview(Bitmap bitmap) {
        previewBitmap = bitmap;
        mainImageView.setImageBitmap(bitmap);
        // The sticker layer is given the same bitmap and image view as the preview.
        stickerView.sourceBitmap = bitmap;
        stickerView.imageView = mainImageView;
    }

    private boolean isSubscribed() {
        // The user counts as subscribed only when the stored string is exactly TRUE.
        return new AppPreferences(getApplicationContext()).getString("SUBSCRIBED").equals("TRUE");
    }

    /** Closes the open tool's panels and layers; the preview goes back to the kept image. */
    private void closeTool() {
        optionRecycler.setVisibility(View.GONE);
        itemRecycler.setVisibility(View.GONE);
        editorSeekBar.setVisibility(View.GONE);
        stickerPager.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);
        paintView.setVisibility(View.GONE);
        // The drawing is cleared as well, so the strokes of a Draw tool not applied are lost.
        paintView.clear();
        undoButton.setVisibility(View.GONE);
        blenderView.setVisibility(View.GONE);
        brushView.setVisibility(View.GONE);
        touchImageView.setVisibility(View.GONE);
        if (currentTool >= 0) {
            // retainAll on the key set removes the other entries from the bank map itself,
            // dropping stickers the open tool added without Apply; with no tool open (-1) every
            // sticker stays.
            stickerView.getBank().keySet().retainAll(stickersAtOpen);
            stickerView.invalidate();
        }
        // Adjust values last only for one tool session: reopening Adjust starts every bar at 100.
        adjustValues.clear();
        glitchContainer.removeAllViews();
        glitchView = null;
        applyButton.setVisibility(View.GONE);
        currentTool = -1;
        currentAdjust = null;
        // The preview goes back to the kept image, dropping any change that was not applied.
        showPreview(workingBitmap);
    }

    private void openPanel(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
    }

    private void showSeekBar(int progress) {
        editorSeekBar.setProgress(progress);
        editorSeekBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositionSelected(int position) {
        // The previous tool is closed without being applied, so its unapplied preview and layers
        // are lost.
        closeTool();
        // Snapshot of sticker ids at open time; closeTool keeps only these.
        stickersAtOpen = new ArrayList<>(stickerView.getBank().keySet());
        currentTool = position;
        applyButton.setVisibility(View.VISIBLE);
        switch (position) {
            case TOOL_ADJUST:
                openPanel(optionRecycler, new EditToolsAdapter(this, this));
                break;
            case TOOL_EFFECTS:
                // Effects lists the store and original rows, then the Category.json keys 3, 4, 5
                // and 11, then the store's Effects packs.
                openPanel(optionRecycler, new AssetLoader(this, optionRecycler,
                        loadCategories("Effects", new String[]{"store", "original"}, "3", "4", "5", "11"), "Effects", workingBitmap, this));
                break;
            case TOOL_GLITCH:
                // The offset bar moves the layers once the view has drawn them.
                showSeekBar(110);
                // The glitch layer is a full-size view over the image; applyTool draws it and maps
                // it onto the image.
                glitchView = new BrushOverlayView(this);
                glitchContainer.addView(glitchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                glitchView.setEffect(workingBitmap, 0);
                break;
            case TOOL_FIT:
                openPanel(optionRecycler, new BackgroundAdapter(this,
                        loadCategories("Background", new String[]{"store", "unsplash", "gallery", "blur", "colour"}, "1"), this));
                break;
            case TOOL_CROP:
                cropView.setImageBitmap(workingBitmap);
                cropView.setCropMode(CropImageView.CropMode.FREE);
                cropView.setVisibility(View.VISIBLE);
                openPanel(optionRecycler, new ToolListAdapter(this, this));
                break;
            case TOOL_ROTATE:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Rotate applies at once: the rotated copy is shown and applyTool keeps it, so
                // each tap turns the image 90 degrees clockwise and closes the tool.
                showPreview(Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true));
                applyTool();
                break;
            case TOOL_FRAME:
                FrameDialogFragment.newInstance(this, loadCategories("Frames", new String[0], "10"), this)
                        .show(getSupportFragmentManager(), "frames");
                // The frame list dialog and the Frames picker open together; a frame picked in
                // either reaches frameOn, through onItemClick or addBlenderImage.
                openPicker("Blender", "Frames");
                break;
            case TOOL_DRAW:
                // Brush 0 is set on the preview first, so the paint view takes that brush's paint
                // and number.
                brushPreview.setBrush(0);
                paintView.setMagicPaint(brushPreview.getMagicPaint());
                paintView.setBrushNumber(brushPreview.getBrush());
                paintView.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                openPanel(optionRecycler, new ColorAdapter(this, this));
                break;
            case TOOL_TEXT:
                AddTextFragment textFragment = new AddTextFragment();
                textFragment.setCallback(this);
                getFragmentManager().beginTransaction().add(R.id.textFragmentContainer, textFragment, "TEXT_FRAGMENT")
                        .addToBackStack(null).commit();
                break;
            case TOOL_EMOJI:
                // Emoji pages come from Category.json key 9, the store's Emojis packs and the
                // Sticker download folder.
                openPicker("Emojis", "Emojis", "9");
                break;
            case TOOL_BLUR:
                showSeekBar(0);
                break;
            case TOOL_BLENDER:
            case TOOL_OVERLAY:
            case TOOL_LIGHT_FX:
                // Blender uses keys 6 and 7 and Light Fx key 8, while Overlay has no bundled keys
                // and shows only downloaded and store packs.
                openPicker("Blender", position == TOOL_BLENDER ? "Blender" : position == TOOL_OVERLAY ? "Overlay" : "Light Fx",
                        position == TOOL_BLENDER ? new String[]{"6", "7"} : position == TOOL_LIGHT_FX ? new String[]{"8"} : new String[0]);
                break;
            case TOOL_PIP:
            case TOOL_SMART_FRAME:
                // The image travels through the ImagePicker singleton; the template screen gets a
                // count of 1 and a one-entry path list.
                ImagePicker.getInstance().setBitmap(workingBitmap);
                ArrayList<String> imagePaths = new ArrayList<>();
                imagePaths.add("It is a Bitmap");
                Intent template = new Intent(this, TemplateDetailActivity.class);
                template.putExtra("imageInTemplateCount", 1);
                template.putExtra("imagePaths", imagePaths);
                template.putExtra("optionSelected", position == TOOL_PIP ? "PIP Effects" : "Smart Frame");
                template.putExtra("extra_tmplate_detail", position == TOOL_PIP ? "pip" : "smart_frame");
                // The framed image comes back in onActivityResult through ImagePicker.
                startActivityForResult(template, REQUEST_TEMPLATE);
                break;
            case TOOL_MIRROR:
                ImagePicker.getInstance().setBitmap(workingBitmap);
                startActivityForResult(new Intent(this, MirrorActivity.class), REQUEST_MIRROR);
                break;
            case TOOL_NEON:
                // Neon, Drip, Wings and Motion take the image through a static setter and are
                // started without a request code, so onActivityResult gets nothing from them.
                NeonActivity.setPendingBitmap(workingBitmap);
                Intent neon = new Intent(this, NeonActivity.class);
                neon.putExtra("neon_mode", "neon");
                neon.putExtra("neon_mode_for_action", "neon_from_editor");
                neon.putExtra("item_title", "");
                neon.putExtra("item_title_from", "editor");
                startActivity(neon);
                break;
            case TOOL_DRIP:
                DripEffectActivity.setPendingBitmap(workingBitmap);
                Intent drip = new Intent(this, DripEffectActivity.class);
                drip.putExtra("drip_mode_for_action", "drip_from_editor");
                drip.putExtra("item_title", "");
                drip.putExtra("item_title_from", "editor");
                drip.putExtra("drip_open_with_item", "null");
                startActivity(drip);
                break;
            case TOOL_WINGS:
                WingsActivity.setInitialBitmap(workingBitmap);
                Intent wings = new Intent(this, WingsActivity.class);
                wings.putExtra("wings_mode_for_action", "wings_from_editor");
                wings.putExtra("item_title", "");
                wings.putExtra("item_title_from", "editor");
                startActivity(wings);
                break;
            case TOOL_MOTION:
                MotionEffectActivity.setSourceBitmap(workingBitmap);
                startActivity(new Intent(this, MotionEffectActivity.class));
                break;
            case TOOL_BLACK_WHITE:
                // The grey copy becomes the preview, and TouchImageView gets it together with the
                // colour image. The bar starts at 200, which onSeekValue turns into brush size
                // 100, matching the preset.
                showPreview(CGENativeLibrary.filterImage_MultipleEffects(workingBitmap, "@adjust saturation 0", 1f));
                touchImageView.setBitmaps(previewBitmap, workingBitmap);
                touchImageView.setVisibility(View.VISIBLE);
                brushView.setShapeRadiusRatio(1f);
                brushView.setVisibility(View.VISIBLE);
                TouchImageView.brushSize = 100f;
                showSeekBar(200);
                break;
            default:
                break;
        }
    }

    private void onSeekValue(int progress) {
        if (currentAdjust != null) {
            adjustValues.put(currentAdjust, progress);
            // The whole rule is rebuilt from workingBitmap on each change, so moving a bar never
            // stacks on its own earlier output.
            showPreview(CGENativeLibrary.filterImage_MultipleEffects(workingBitmap, adjustRule(), 1f));
        } else if (currentTool == TOOL_GLITCH && glitchView != null) {
            // Integer division maps the bar to -10 to 10: 0 gives -10, 200 gives 10, and the start
            // value 110 gives 1.
            glitchView.applyOffset(progress / 10 - 10);
        } else if (currentTool == TOOL_BLUR) {
            // Blur strength is the bar over 200; for example, 100 gives blur lerp 0.5.
            showPreview(CGENativeLibrary.filterImage_MultipleEffects(workingBitmap, "@blur lerp " + progress / 200f, 1f));
        } else if (currentTool == TOOL_EMOJI) {
            // Maps the bar to alpha; 200 gives 255, and 100 gives 127 by integer division.
            stickerView.setOpacity(progress * 255 / 200);
        } else if (currentTool == TOOL_BLENDER || currentTool == TOOL_OVERLAY || currentTool == TOOL_LIGHT_FX) {
            blenderView.setAlphaNew(progress * 255 / 200);
            blenderView.invalidate();
        } else if (currentTool == TOOL_BLACK_WHITE) {
            // The brush size is half the bar value; for example, 120 gives 60.
            TouchImageView.brushSize = progress / 2f;
            brushView.invalidate();
        }
    }

    /** One CGE rule for all adjustments; 100 on the bar is no change. */
    String adjustRule() {
        StringBuilder rule = new StringBuilder();
        for (Map.Entry<EditTool, Integer> entry : adjustValues.entrySet()) {
            // v runs from -1 at 0 through 0 at 100 to 1 at 200; bar 150 gives 0.5, so contrast 1.5
            // and brightness 0.25.
            float v = (entry.getValue() - 100) / 100f;
            switch (entry.getKey()) {
                case BRIGHTNESS: rule.append("@adjust brightness ").append(v / 2); break;
                case CONTRAST: rule.append("@adjust contrast ").append(1 + v); break;
                case SATURATION: rule.append("@adjust saturation ").append(1 + v); break;
                case EXPOSURE: rule.append("@adjust exposure ").append(v); break;
                case TEMPERATURE: rule.append("@adjust whitebalance ").append(v).append(" 1"); break;
                case TINT: rule.append("@adjust whitebalance 0 ").append(1 + v); break;
                // Hue spans -180 to 180 degrees over the bar.
                case HUG: rule.append("@adjust hue ").append(v * 180); break;
                case HIGHLIGHT: rule.append("@adjust shadowhighlight 0 ").append(v * 100); break;
                case SHADOW: rule.append("@adjust shadowhighlight ").append(v * 100).append(" 0"); break;
                case SHARPEN: rule.append("@adjust sharpen ").append(1 + v); break;
                // Smooth and vignette clamp at 0, so bar values below 100 have no effect.
                case SMOOTH: rule.append("@blur lerp ").append(Math.max(0f, v)); break;
                case VIGNETTE: rule.append("@vignette ").append(Math.max(0f, v)).append(" 0.8"); break;
                case COLOR_BALANCE: rule.append("@adjust colorbalance ").append(v).append(" 0 0"); break;
                case HSL: rule.append("@adjust hsl ").append(v).append(" 0 0"); break;
                case DLG: rule.append("@adjust level 0 ").append(1 + v).append(" 1"); break;
                // Any other tool becomes an at sign, its name in lower case, and v.
                default: rule.append("@").append(entry.getKey().name().toLowerCase()).append(" ").append(v); break;
            }
            // The parts are separated by spaces and passed as one rule string.
            rule.append(' ');
        }
        return rule.toString();
    }

    @Override
    public void onToolClick(EditTool editTool) {
        // These three need a subscription; without one the premium screen opens instead and the
        // bar is left alone.
        boolean pro = editTool == EditTool.COLOR_BALANCE || editTool == EditTool.HSL || editTool == EditTool.DLG;
        if (pro && !isSubscribed()) {
            startActivity(new Intent(this, PremiumActivity.class));
            return;
        }
        openAdjust(editTool);
    }

    private void openAdjust(EditTool editTool) {
        currentAdjust = editTool;
        Integer value = adjustValues.get(editTool);
        // A tool not yet set starts at 100, the neutral value.
        editorSeekBar.setProgress(value == null ? 100 : value);
        editorSeekBar.setVisibility(View.VISIBLE);
    }

    private void resetAdjust(EditTool editTool) {
        adjustValues.remove(editTool);
        // The bar is reset only when the reset tool is the one on the bar; the preview is rebuilt
        // either way without that tool.
        if (currentAdjust == editTool) {
            editorSeekBar.setProgress(100);
        }
        showPreview(CGENativeLibrary.filterImage_MultipleEffects(workingBitmap, adjustRule(), 1f));
    }

    // Called on a new instance after a rewarded ad: they act on the running editor.
    public void openDialogAfterAd() {
        if (activityInstance != null) activityInstance.openAdjust(EditTool.DLG);
    }

    public void openHslAfterAd() {
        if (activityInstance != null) activityInstance.openAdjust(EditTool.HSL);
    }

    public void openColorBalanceAfterAd() {
        if (activityInstance != null) activityInstance.openAdjust(EditTool.COLOR_BALANCE);
    }

    /**
     * Reset removes the tool from the rule of the running editor, so it no longer contributes to
     * the preview.
     */
    public void resetDialogAdjust() {
        if (activityInstance != null) activityInstance.resetAdjust(EditTool.DLG);
    }

    public void resetHslAdjust() {
        if (activityInstance != null) activityInstance.resetAdjust(EditTool.HSL);
    }

    public void resetColorBalance() {
        if (activityInstance != null) activityInstance.resetAdjust(EditTool.COLOR_BALANCE);
    }

    /**
     * The tool's fixed rows, then the bundled packs (keys of Category.json), then the packs the
     * store saved in "<category>.json".
     */
    ArrayList<CategoryItem> loadCategories(String category, String[] fixedPaths, String... localPaths) {
        ArrayList<CategoryItem> items = new ArrayList<>();
        for (String path : fixedPaths) {
            // Fixed rows point at asset paths and use the path as both name and key.
            items.add(new CategoryItem(path, Uri.parse("file:///android_asset/" + path), path));
        }
        JSONObject local = readJsonObject("Category");
        for (String path : localPaths) {
            JSONArray array = local.optJSONArray(path);
            // A bundled pack's thumbnail is the thumbnailImageAddress of its first entry; a key
            // missing from Category.json gives an empty URI.
            String thumbnail = array == null ? "" : array.optJSONObject(0).optString("thumbnailImageAddress");
            // The row name is the category and the key, for example Effects 3.
            items.add(new CategoryItem(category + " " + path, Uri.parse(thumbnail), path));
        }
        JSONArray packs = readJsonObject(category).optJSONArray(category);
        for (int i = 0; packs != null && i < packs.length(); i++) {
            JSONObject pack = packs.optJSONObject(i);
            // Store packs use their name, tray image and numeric id as the key.
            items.add(new CategoryItem(pack.optString("name"), Uri.parse(pack.optString("tray_image")), String.valueOf(pack.optInt("id"))));
        }
        return items;
    }

    private JSONObject readJsonObject(String name) {
        try {
            // Malformed JSON falls back to an empty object, so callers can use the opt methods and
            // get null or defaults.
            return new JSONObject(AssetJsonReader.readJson(this, name));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The Emoji, Blender and Frame pickers: import, downloaded items, then one grid per pack. */
    private void openPicker(String type, String category, String... localPaths) {
        List<StickerGridFragment> pages = new ArrayList<>();
        pages.add(new StickerGridFragment());
        pages.add(new StickerGridFragment());
        JSONObject local = readJsonObject("Category");
        ArrayList<JSONObject> configs = new ArrayList<>();
        JSONArray downloaded = new JSONArray();
        try {
            // The downloaded page: what the download service saved in the tool's <folder>thumbnail/.
            String folder = category.equals("Emojis") ? "Sticker" : category.equals("Overlay") ? "Overlays" : category.equals("Light Fx") ? "Light" : category;
            // Folder names differ from category names for Emojis, Overlay and Light Fx; a missing
            // folder lists null and adds no downloaded items.
            String[] names = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + folder + "thumbnail").list();
            for (int i = 0; names != null && i < names.length; i++) {
                downloaded.put(new JSONObject().put("thumbnailImageAddress", names[i]));
            }
            for (String path : localPaths) {
                JSONArray array = local.optJSONArray(path);
                JSONArray stickers = new JSONArray();
                for (int i = 0; array != null && i < array.length(); i++) {
                    stickers.put(new JSONObject().put("image_file_thum", array.getJSONObject(i).optString("thumbnailImageAddress")));
                }
                // A config names the pack by its key, carries the category in
                // license_agreement_website, and lists its thumbnails under stickers.
                configs.add(new JSONObject().put("identifier", path).put("license_agreement_website", category).put("stickers", stickers));
            }
            JSONArray packs = readJsonObject(category).optJSONArray(category);
            for (int i = 0; packs != null && i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                configs.add(new JSONObject().put("identifier", String.valueOf(pack.optInt("id")))
                        .put("license_agreement_website", category).put("stickers", pack.optJSONArray("stickers")));
            }
        } catch (JSONException e) {
            // A JSON error stops building configs; the configs built so far still get pages.
            e.printStackTrace();
        }
        for (JSONObject config : configs) {
            StickerGridFragment page = new StickerGridFragment();
            page.configure(config, 3, this, this, type, 0f);
            pages.add(page);
        }
        // The pager gets every page together with the downloaded names and the picker type.
        stickerPager.setAdapter(new EffectPagerAdapter(getFragmentManager(), pages, downloaded, type, this));
        stickerPager.setVisibility(View.VISIBLE);
        if (!type.equals("Emojis")) {
            // Blend mode by tool: SCREEN for Light Fx, OVERLAY for Overlay, and DST_OVER for
            // Blender and the Frames picker.
            blenderView.setImageMode(currentTool == TOOL_LIGHT_FX ? PorterDuff.Mode.SCREEN
                    : currentTool == TOOL_OVERLAY ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.DST_OVER);
        }
    }

    public void addEmojiImage(Bitmap bitmap) {
        stickerView.addSticker(bitmap);
        // Each new sticker shows the opacity bar at 200, which onSeekValue turns into alpha 255.
        showSeekBar(200);
    }

    public void addBlenderImage(Bitmap bitmap) {
        if (currentTool == TOOL_FRAME) {
            showPreview(frameOn(bitmap));
            return;
        }
        // The picked image becomes a movable layer over the kept image at half alpha; the bar at
        // 100 matches alpha 127.
        blenderView.setBitmaps(workingBitmap, bitmap);
        blenderView.setTransformMode(true);
        blenderView.setVisibility(View.VISIBLE);
        showSeekBar(100);
        blenderView.setAlphaNew(127);
    }

    @Subscribe
    public void onEvent(AdsEventMessage message) {
        String tag = message.getTag();
        // Events come from the pickers; the tag chooses the path, and image events without a
        // bitmap are ignored.
        if ("image".equals(tag) && message.getBitmap() != null) {
            addEmojiImage(message.getBitmap());
        } else if ("Blender".equals(tag) && message.getBitmap() != null) {
            addBlenderImage(message.getBitmap());
        } else if ("numberOfEmoji".equals(tag)) {
            // The opacity bar shows only when the event's index is 1.
            editorSeekBar.setVisibility(message.getIndex() == 1 ? View.VISIBLE : View.GONE);
        } else if ("effect".equals(tag)) {
            if ("closerecyclerVIew".equals(message.getName())) {
                itemRecycler.setVisibility(View.GONE);
            } else if (message.getName() != null) {
                // An effect event carries a CGE rule in its name, which is applied to the kept
                // image.
                showPreview(CGENativeLibrary.filterImage_MultipleEffects(workingBitmap, message.getName(), 1f));
            }
        }
    }

    @Override
    public void onBackgroundSelected(int position) {
        // Row 1 of the effect strip is the original image.
        if (currentTool == TOOL_EFFECTS && position == 1) {
            showPreview(workingBitmap);
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Text goes straight into the sticker layer and counts as applied. Setting currentTool to
        // -1 instead of calling closeTool keeps the sticker, and the next applyTool flattens it.
        if (currentTool == TOOL_TEXT) {
            stickerView.addSticker(bitmap);
            appliedEffects.add(TOOL_NAMES[TOOL_TEXT]);
            currentTool = -1;
            applyButton.setVisibility(View.GONE);
        } else {
            // With any other tool open, the bitmap becomes the Fit background.
            showPreview(fitOn(bitmap, 0));
        }
    }

    @Override
    public void onCancelled() {
        // Clears the tool state without closeTool, so panels and the preview stay as they are.
        currentTool = -1;
        applyButton.setVisibility(View.GONE);
    }

    @Override
    public void onEffectsLoaded(String[] effects, String[] thumbnail, int position) {
        // One callback serves Effects, which lists effect rows, and Fit, where the first name
        // picks blur, colour, gallery or a background list.
        if (currentTool == TOOL_EFFECTS) {
            openPanel(itemRecycler, new ToolAdapter(this, effects, thumbnail));
        } else if ("blur".equals(effects[0])) {
            // For the blur fit, a fully blurred copy of the kept image becomes its own background.
            showPreview(fitOn(CGENativeLibrary.filterImage_MultipleEffects(workingBitmap, "@blur lerp 1.0", 1f), 0));
        } else if ("colour".equals(effects[0]) || "gallery".equals(effects[0])) {
            openPanel(itemRecycler, new ColorAdapter(this, this));
        } else {
            openPanel(itemRecycler, new BackgroundItemAdapter(this, this, effects, thumbnail));
        }
    }

    @Override
    public void onEffectClick(String str) {
        if ("closerecyclerVIew".equals(str)) {
            itemRecycler.setVisibility(View.GONE);
            return;
        }
        // str names the background for BitmapLoader; if it does not load, the preview stays as it
        // is.
        Bitmap background = BitmapLoader.loadBitmap(this, str);
        if (background != null) {
            showPreview(fitOn(background, 0));
        }
    }

    @Override
    public void onColorSelected(int color) {
        // A colour of 0 hides the item list instead of filling the background.
        if (color == 0) {
            itemRecycler.setVisibility(View.GONE);
        } else if (currentTool == TOOL_DRAW) {
            paintView.setDrowColor(color);
            brushPreview.reset();
            brushPreview.setColor(color);
            paintView.setMagicPaint(brushPreview.getMagicPaint());
        } else {
            // Outside Draw, a colour is a plain Fit background.
            showPreview(fitOn(null, color));
        }
    }

    /** The image centred on a square of the background bitmap (cropped to cover) or colour. */
    Bitmap fitOn(Bitmap background, int color) {
        // The square's side is the longer side of the image; a 1200x800 image gives 1200, leaving
        // 200 px bands above and below.
        int side = Math.max(workingBitmap.getWidth(), workingBitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        if (background != null) {
            // The larger ratio makes the background cover the square, with the overflow cropped
            // equally on both sides.
            float scale = Math.max(side / (float) background.getWidth(), side / (float) background.getHeight());
            float w = background.getWidth() * scale, h = background.getHeight() * scale;
            canvas.drawBitmap(background, null, new RectF((side - w) / 2, (side - h) / 2, (side + w) / 2, (side + h) / 2), null);
        }
        // The image is drawn at its full size in the centre, so Fit never scales it.
        canvas.drawBitmap(workingBitmap, (side - workingBitmap.getWidth()) / 2f, (side - workingBitmap.getHeight()) / 2f, null);
        return out;
    }

    @Override
    public void onValueSelected(String value) {
        switch (value) {
            // Named ratios are width to height; for example, Story is 9:16.
            case "Free": cropView.setCropMode(CropImageView.CropMode.FREE); break;
            case "Profile": cropView.setCustomRatio(1, 1); break;
            case "Cover": cropView.setCustomRatio(2, 1); break;
            case "Story": cropView.setCustomRatio(9, 16); break;
            case "Post": cropView.setCustomRatio(5, 3); break;
            default:
                // Any other value must be two integers with a colon between them, or split and
                // parseInt fail.
                String[] ratio = value.split(":");
                cropView.setCustomRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
                break;
        }
    }

    @Override
    public void onCategoryClick(int position) {
        // Rebuilds the same list the frame dialog shows, to map the clicked row to its key.
        ArrayList<CategoryItem> frames = loadCategories("Frames", new String[0], "10");
        if (position < 0 || position >= frames.size()) {
            return;
        }
        JSONArray array = readJsonObject("Category").optJSONArray(frames.get(position).getPath());
        // A key not in Category.json belongs to a store pack: its details screen opens, and
        // onActivityResult rebuilds the tool on return.
        if (array == null) {
            Intent details = new Intent(this, StickerDetailsActivity.class);
            details.putExtra("effectId", frames.get(position).getPath());
            details.putExtra("categpry", "Frames");
            startActivityForResult(details, REQUEST_STORE);
            return;
        }
        String[] urls = new String[array.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = array.optJSONObject(i).optString("thumbnailImageAddress");
        }
        openPanel(optionRecycler, new FrameAdapter(this, urls));
        // The URLs are kept in the list's tag so onItemClick can find the clicked frame.
        optionRecycler.setTag(urls);
    }

    @Override
    public void onItemClick(int position, View child, int selectedTabPosition, int selectedEffectPosition) {
        // This depends on onCategoryClick having set the tag to the same list.
        String[] urls = (String[]) optionRecycler.getTag();
        Bitmap frame = BitmapLoader.loadBitmap(this, urls[position]);
        if (frame == null) {
            return;
        }
        showPreview(frameOn(frame));
    }

    /** The frame stretched over the kept image. */
    private Bitmap frameOn(Bitmap frame) {
        Bitmap out = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The frame is stretched over the whole image, so its aspect is not kept.
        new Canvas(out).drawBitmap(frame, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return out;
    }

    /** Keeps the preview and every layer the tool added in the image. */
    void applyTool() {
        // Starts from a copy of the preview; tools with their own output replace it below.
        Bitmap result = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (currentTool == TOOL_CROP) {
            // Crop takes its result from the crop view rather than from the preview.
            result = cropView.getCroppedBitmap();
        } else if (currentTool == TOOL_GLITCH && glitchView != null && glitchView.getWidth() > 0) {
            // The glitch view is drawn into a bitmap of the view's size, then mapped onto the
            // image.
            Bitmap layer = Bitmap.createBitmap(glitchView.getWidth(), glitchView.getHeight(), Bitmap.Config.ARGB_8888);
            glitchView.draw(new Canvas(layer));
            result = drawOnImage(result, layer);
        } else if ((currentTool == TOOL_BLENDER || currentTool == TOOL_OVERLAY || currentTool == TOOL_LIGHT_FX)
                && blenderView.getVisibility() == View.VISIBLE) {
            // The blender view's bitmap already holds the kept image with the blended layer.
            result = blenderView.getBitmap();
        } else if (currentTool == TOOL_DRAW && paintView.getBitmap() != null) {
            result = drawOnImage(result, paintView.getBitmap());
        } else if (currentTool == TOOL_BLACK_WHITE) {
            result = touchImageView.getBitmap();
        }
        // Stickers are baked in for every tool, and also when no tool is open.
        result = flattenStickers(result);
        // Each name is added once here; with no tool open (-1) none is added.
        if (currentTool >= 0 && !appliedEffects.contains(TOOL_NAMES[currentTool])) {
            appliedEffects.add(TOOL_NAMES[currentTool]);
        }
        workingBitmap = result;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean("stateSave", true);
        edit.commit();
        // closeTool then shows the new workingBitmap as the preview.
        closeTool();
    }

    /** Maps a layer drawn in view coordinates onto the image. */
    private Bitmap drawOnImage(Bitmap image, Bitmap viewLayer) {
        Matrix toImage = new Matrix();
        // The image view's matrix maps image pixels to view pixels, so its inverse maps a
        // view-sized layer back onto the image.
        mainImageView.getImageMatrix().invert(toImage);
        Canvas canvas = new Canvas(image);
        canvas.concat(toImage);
        canvas.drawBitmap(viewLayer, 0, 0, null);
        return image;
    }

    private Bitmap flattenStickers(Bitmap image) {
        if (stickerView.getBank().isEmpty()) {
            return image;
        }
        Matrix toImage = new Matrix();
        mainImageView.getImageMatrix().invert(toImage);
        Canvas canvas = new Canvas(image);
        canvas.concat(toImage);
        for (Iterator<StickerItem> it = stickerView.getBank().values().iterator(); it.hasNext(); ) {
            StickerItem item = it.next();
            Paint paint = new Paint();
            // Each sticker keeps its own alpha and its own matrix in view coordinates.
            paint.setAlpha(item.alpha);
            canvas.drawBitmap(item.bitmap, item.matrix, paint);
        }
        // The stickers are now part of the image, so the layer is emptied.
        stickerView.clearStickers();
        return image;
    }

    void openSave() {
        // Save applies the open tool first, so what is saved is what is shown.
        applyTool();
        SaveFragment saveFragment = new SaveFragment();
        saveFragment.setImage(workingBitmap, this);
        saveFragment.setCallerName("ImageProcessingActivity");
        saveFragment.setEffectNames(appliedEffects);
        // The effect container is hidden while the save fragment shows; onBackPressed shows it
        // again when it pops the fragment.
        effectContainer.setVisibility(View.GONE);
        getFragmentManager().beginTransaction().add(R.id.saveFragmentContainer, saveFragment, "TAG_FRAGMENT")
                .addToBackStack(null).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if ((requestCode == REQUEST_MIRROR || requestCode == REQUEST_TEMPLATE) && data != null
                && "image".equals(data.getStringExtra("result")) && ImagePicker.getInstance().getBitmap() != null) {
            // The Mirror and template screens return their image through ImagePicker, with result
            // set to image.
            workingBitmap = ImagePicker.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            // The name comes from the request: Mirror, or else PIP or SmartFrame by currentTool,
            // which is still the tool that started the template screen.
            appliedEffects.add(TOOL_NAMES[requestCode == REQUEST_MIRROR ? TOOL_MIRROR : currentTool == TOOL_PIP ? TOOL_PIP : TOOL_SMART_FRAME]);
            closeTool();
        } else if ((requestCode == REQUEST_UNSPLASH || requestCode == REQUEST_UNSPLASH_BACKGROUND) && data != null && data.getData() != null) {
            // Decoded with limits of 2380 by 2380.
            Bitmap picked = ImageLoader.getInstance().decodeSampledFromUri(this, data.getData(), 2380, 2380);
            if (picked == null) {
                return;
            }
            if (requestCode == REQUEST_UNSPLASH_BACKGROUND) {
                // A background pick goes through onBitmapReady, which fits the image on it unless
                // Text is open.
                onBitmapReady(picked);
            } else {
                addBlenderImage(picked);
            }
        } else if (requestCode == REQUEST_STORE || requestCode == REQUEST_CATEGORY || requestCode == REQUEST_STICKER_DETAILS) {
            // New packs may have been downloaded: the tool's lists are built again.
            if (currentTool >= 0 && (data == null || !"closeActivity".equals(data.getStringExtra("result")))) {
                onPositionSelected(currentTool);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the topmost fragment, text or save, then the open tool, and only then
        // leaves the editor.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            effectContainer.setVisibility(View.VISIBLE);
        } else if (currentTool >= 0) {
            closeTool();
        } else {
            // The URIs are compared by reference, so only a different Uri object from the one at
            // start is returned as a new image.
            if (ImagePicker.getInstance().getUri() != null && ImagePicker.getInstance().getUri() != startUri) {
                setResult(RESULT_OK, new Intent().setData(ImagePicker.getInstance().getUri()));
            }
            super.onBackPressed();
        }
    }
}
