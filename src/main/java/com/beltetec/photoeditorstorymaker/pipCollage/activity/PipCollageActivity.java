/*
 * Abstract editor screen that places picked photos into collage or picture-in-picture templates
 * and lets the user add image and text entities on top. Templates are built by loadTemplates into
 * templateItems and previewPaths. They come either from a JSON asset named by the "optionSelected"
 * extra, or from TemplateLoader when frameImage is true, and either way only those whose slot
 * count equals imageCount are kept. onCreate fills the selected template's slots with decoded
 * bitmaps, or restores them from saved state, and defers drawing to the subclass's applyTemplate
 * until the container has been laid out. Switching templates carries image paths across through
 * savedImagePaths. Touching an entity opens a menu that edits or removes it.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.templates.FrameOptions;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;
import com.beltetec.photoeditorstorymaker.core.widget.photo.EntityTouchListener;
import com.beltetec.photoeditorstorymaker.core.widget.photo.PhotoView;
import com.beltetec.photoeditorstorymaker.core.menu.EntityMenuDialog;
import com.beltetec.photoeditorstorymaker.core.menu.EntityMenuItem;
import com.beltetec.photoeditorstorymaker.utils.AddImageDialogFactory;
import com.beltetec.photoeditorstorymaker.utils.AppLogger;
import com.beltetec.photoeditorstorymaker.core.util.EntityHolder;
import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;
import com.beltetec.photoeditorstorymaker.core.util.template.TemplateLoader;
import com.beltetec.photoeditorstorymaker.mirror.BitmapLoader;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.CollageListener;
import com.beltetec.photoeditorstorymaker.pipCollage.model.TemplateItem;
import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.ImageEntity;
import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.MultiTouchEntity;
import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.TextEntity;
import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.TextStyle;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Subclasses supply the layout, render a template into the view (applyTemplate) and produce the
 * final image (captureBitmap). The layout must contain containerLayout, introView, saveButton,
 * backButton, addTextItem and aspectRatioButton.
 */
public abstract class PipCollageActivity extends BaseCollageActivity2 implements FrameOptions.PhotoCollageCallback,
        CollageListener, EntityTouchListener, StoreListener {
    /**
     * Built in onCreate with its camera and gallery rows hidden; both dismiss paths swallow any
     * exception thrown while closing it.
     */
    protected Dialog addImageDialog;

    /**
     * Holds the same templateItems and previewPaths lists, so code that refills those lists in
     * place must call notifyDataSetChanged afterwards.
     */
    public FrameOptions templateAdapter;
    /**
     * Taken from the "imagePaths" extra; an entry equal to "It is a Bitmap" means that slot's
     * image comes from the ImagePicker singleton rather than from a file.
     */
    ArrayList<String> imagePaths;
    AppPreferences storeConfig;
    LinearLayout introView;

    protected RelativeLayout containerLayout;
    protected PhotoView photoView;
    protected View addImageView;
    /**
     * The only template flagged enabled; onTemplateClick clears the flag on the old one before
     * moving it to the new one.
     */
    protected TemplateItem selectedTemplate;
    protected SharedPreferences photoCollagePrefs;

    private final String tag = PipCollageActivity.class.getSimpleName();
    /**
     * Emptied and refilled by loadTemplates on every refresh and shared with templateAdapter.
     */
    protected ArrayList<TemplateItem> templateItems = new ArrayList<>();
    /**
     * Index-aligned with slot index: entry i remembers the last non-empty path seen in slot i of
     * any template, so photos survive a switch to a template with more or fewer slots.
     */
    protected List<String> savedImagePaths = new ArrayList<>();
    /**
     * Index into the aspect-ratio choices built in onCreate (0 = fit, 1 = "1:1", 2 = "1:2" …),
     * persisted under "ratio" in templateDetailPrefs and defaulting to 1.
     */
    protected int ratio = 1;
    /**
     * Set by onEntityTouched and read by both menu listeners when the user picks edit or delete.
     */
    private ImageEntity selectedEntity = null;
    /**
     * Chooses the template source for loadTemplates: true uses TemplateLoader, false parses the
     * JSON asset.
     */
    private boolean frameImage = false;
    AlertDialog exitDialog;
    private SharedPreferences templateDetailPrefs;
    public LinearLayout saveButton;
    public LinearLayout backButton;
    public LinearLayout addTextItem;
    public LinearLayout aspectRatioButton;
    private Dialog aspectRatioDialog;
    private EntityMenuDialog entityMenu;
    private EntityMenuDialog entityMenuCompact;
    private AdHelper adHelper;
    /**
     * Number of photos in play; templates with a different slot count are filtered out.
     */
    private int imageCount = 0;
    /**
     * Preview paths filled by the JSON path in the same order as the templates it builds; the
     * TemplateLoader path leaves it empty.
     */
    ArrayList<String> previewPaths = new ArrayList<>();
    ArrayList<String> pendingPaths = new ArrayList<>();
    /**
     * Set when the direct-save choice opens SaveFragment; persisted across recreation and cleared
     * on the next onResume.
     */
    public boolean shareClicked = false;
    /**
     * Set to 2.0 just before the first applyTemplate once layout has finished.
     */
    protected float scale = 1.0F;

    public Bitmap backgroundBitmap = null;
    /**
     * Used both as the asset file name for AssetJsonReader and as the mode compared against "Smart
     * Frame" and "PIP Effects" when picking decode sizes, so it must be non-null.
     */
    String optionSelected = "";
    /**
     * Flat list of the template objects from every matching group, rebuilt on each JSON load.
     */
    JSONArray pipArray = new JSONArray();
    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Reused scratch list: cleared and refilled with slot paths on each onSaveInstanceState.
     */
    ArrayList<String> savedPaths = new ArrayList<>();
    /**
     * Counts template clicks so that an interstitial is shown on every N-th click.
     */
    int adCounter = 0;

    /**
     * Builds two menus that share the same item objects: the full one (edit, delete, cancel) for
     * text entities and the compact one (delete, cancel) for other entities. It must run before
     * any entity can be touched, because onEntityTouched uses both menus.
     */
    private void setupEntityMenus() {
        EntityMenuItem editItem = new EntityMenuItem(1, getString(R.string.edit),
                getResources().getDrawable(R.drawable.menu_edit));

        EntityMenuItem deleteItem = new EntityMenuItem(2, getString(R.string.delete),
                getResources().getDrawable(R.drawable.menu_delete));

        EntityMenuItem cancelItem = new EntityMenuItem(3, getString(R.string.cancel),
                getResources().getDrawable(R.drawable.menu_cancel));

        editItem.setSticky(true);
        this.entityMenu = new EntityMenuDialog(this, 0);
        this.entityMenuCompact = new EntityMenuDialog(this, 0);
        this.entityMenu.addItem(editItem);
        this.entityMenu.addItem(deleteItem);
        this.entityMenu.addItem(cancelItem);
        this.entityMenuCompact.addItem(deleteItem);
        this.entityMenuCompact.addItem(cancelItem);
        // action ids: 1 = edit, 2 = delete, 3 = cancel
        this.entityMenu.setOnItemClickListener(new EntityMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(EntityMenuDialog entityMenuDialog, int pos, int actionId) {
                PipCollageActivity.this.entityMenu.getItem(pos);
                PipCollageActivity.this.entityMenu.dismissMenu();
                if (actionId == 2) {
                    // Removes whichever entity onEntityTouched last stored.
                    PipCollageActivity.this.photoView.removeEntity(PipCollageActivity.this.selectedEntity);
                } else if (actionId == 1 && (PipCollageActivity.this.selectedEntity instanceof TextEntity)) {
                    TextStyle textStyle = ((TextEntity) PipCollageActivity.this.selectedEntity).getStyle();
                    PipCollageActivity.this.showTextEditor(textStyle.getText(), textStyle.getTextColor(), textStyle.getFontPath());
                }
            }
        });
        // Only delete needs handling here; cancel just closes the menu, which the line above
        // already does.
        this.entityMenuCompact.setOnItemClickListener(new EntityMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(EntityMenuDialog menu, int pos, int actionId) {
                PipCollageActivity.this.entityMenuCompact.getItem(pos);
                PipCollageActivity.this.entityMenuCompact.dismissMenu();
                if (actionId == 2) {
                    PipCollageActivity.this.photoView.removeEntity(PipCollageActivity.this.selectedEntity);
                }
            }
        });
        this.entityMenu.setOnMenuDismissListener(new EntityMenuDialog.OnMenuDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Both container sizes read zero until the first layout pass, and computeFitSize divides by
     * them.
     */
    private int getContainerHeight() {
        return this.containerLayout.getHeight();
    }

    private int getContainerWidth() {
        return this.containerLayout.getWidth();
    }

    /**
     * For JSON, the asset holds an object whose "pipArray" is an array of groups, and each group
     * is an array of template objects. The "size" field of a group's first object gives the slot
     * count, and only groups whose size equals imageCount are flattened into pipArray. Each object
     * then becomes a TemplateItem: preview from "<name>_preview", foreground from "<name>_fg",
     * slot i's mask from "<name>_i", and slot positions from "points". For example, name "pip1",
     * size "2" and points "<p>10,20,30,40</p>" give slots at (10,20) and (30,40).
     */
    private void loadTemplates(boolean loadFromAssets) {
        // Reset first so that repeated refreshes do not pile up objects from earlier loads.
        pipArray = new JSONArray();
        ArrayList<TemplateItem> allTemplateItemList = new ArrayList<>();
        if (!loadFromAssets) {
            ArrayList<TemplateItem> temp = new ArrayList<>();
            String jsonPipApplyKey = "size";
            try {
                JSONObject obj = new JSONObject(AssetJsonReader.readJson(PipCollageActivity.this, optionSelected));
                Log.d("JsonReadingError", obj.toString());
                JSONArray jsonMainNode = obj.getJSONArray("pipArray");
                JSONArray jsonPipApply;
                // keep only the groups whose slot count matches the number of images
                for (int lv1Index = 0; lv1Index < jsonMainNode.length(); lv1Index++) {
                    jsonPipApply = jsonMainNode.getJSONArray(lv1Index);
                    // "size" is stored as a string; a non-numeric value throws
                    // NumberFormatException, which the JSONException handler below does not catch.
                    int photosCountInImage = Integer.parseInt(jsonPipApply.getJSONObject(0).getString(jsonPipApplyKey));
                    if (photosCountInImage == imageCount) {
                        for (int lv2Index = 0; lv2Index < jsonPipApply.length(); lv2Index++) {
                            Log.d("pipPack", jsonPipApply.getJSONObject(lv2Index).toString());
                            pipArray.put(jsonPipApply.getJSONObject(lv2Index));
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("JsonReadingError", e.getMessage());
                e.printStackTrace();
            }
            Log.d("pipPack", this.pipArray.toString());
            if (pipArray != null) {
                previewPaths.clear();
                for (int j = 0; j < pipArray.length(); j++) {
                    try {
                        JSONObject jsonPipApply = pipArray.getJSONObject(j);
                        String tempName = jsonPipApply.getString("templateName");
                        int numOfSlot = Integer.parseInt(jsonPipApply.getString(jsonPipApplyKey));
                        // "points" holds an x,y pair for every slot
                        String[] startPoints = stripParagraphTags(jsonPipApply.getString("points")).split(",");
                        TemplateItem templateItem = new TemplateItem();
                        previewPaths.add(jsonPipApply.getString(tempName + "_preview"));
                        templateItem.setPreviewPath(jsonPipApply.getString(tempName + "_preview"));
                        templateItem.setPath(jsonPipApply.getString(tempName + "_fg"));
                        templateItem.setTitle(tempName);
                        int point = 0;
                        for (int slotNI = 0; slotNI < numOfSlot; slotNI++) {
                            TemplateSlot slot = new TemplateSlot();
                            slot.index = slotNI;
                            slot.maskPath = jsonPipApply.getString(tempName + "_" + slotNI);
                            slot.x = Integer.parseInt(startPoints[point]);
                            // Line breaks are removed from the y value only, since a point value
                            // may end with a newline or carriage return.
                            slot.y = Integer.parseInt(startPoints[point + 1].replace("\n", "").replace("\r", ""));
                            point += 2;
                            templateItem.getFrames().add(slot);
                        }
                        temp.add(templateItem);
                    } catch (JSONException e6) {
                        e6.printStackTrace();
                    }
                }
            }
            allTemplateItemList.addAll(temp);
        } else {
            previewPaths.clear();
            allTemplateItemList.addAll(TemplateLoader.loadTemplates(this));
        }
        templateItems.clear();
        // The JSON path already filtered by group size, so only the TemplateLoader list still
        // needs its frame count checked against imageCount.
        if (allTemplateItemList.size() > 0) {
            for (TemplateItem templateItem2 : allTemplateItemList) {
                if (loadFromAssets) {
                    if (templateItem2.getFrames().size() == imageCount) {
                        templateItems.add(templateItem2);
                    }
                } else {
                    templateItems.add(templateItem2);
                }
            }
        } else {
            templateItems.addAll(allTemplateItemList);
        }
        Log.d("CollageInfo", "mAllTemplateItemList: " + templateItems.size());
    }

    @Override
    public void refreshTemplates() {
        super.refreshTemplates();
        pendingPaths.clear();
        templateItems.clear();
        previewPaths.clear();
        loadTemplates(frameImage);
        templateAdapter.notifyDataSetChanged();
    }

    /**
     * Called after the first layout, after every template click and after every aspect-ratio
     * change.
     */
    protected abstract void applyTemplate(TemplateItem templateItem);

    /**
     * Used for both exits from showGotoEditorDialog: handing off to the full editor and direct
     * saving.
     */
    protected abstract Bitmap captureBitmap();

    @Override
    public void onBackPressed() {
         if (this.getFragmentManager().getBackStackEntryCount() > 0) {
             this.getFragmentManager().popBackStack();
         } else if (this.imagePaths != null) {
             if (this.imagePaths.get(0).equals("It is a Bitmap")) {
                 this.finish();
             } else {
                 this.showBackConfirmDialog();
             }
         } else {
             this.showBackConfirmDialog();
         }
    }

    protected abstract int getLayoutId();

    /**
     * Subscribed users never see the ad. For others a loading overlay appears, and 2000 ms later,
     * on the main thread, the interstitial is shown; onLoadFinished or onAdDismissed hides the
     * overlay.
     */
    private void showInterstitialAd() {
        if (!isSubscribed()) {
            AdController.getInstance().showLoading(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PipCollageActivity.this.adHelper.showInterstitial();
                    PipCollageActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                }
            }, 2000);
        }
    }

    @Override
    public void onAddImageCancelled() {
    }

    @Override
    public void onAddImageDismissed() {
        handleAddImageDismiss();
        try {
            this.addImageDialog.dismiss();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onTemplateClick(TemplateItem templateItem, int index) {
        this.selectedTemplate.setEnabled(false);
        for (int i = 0; i < this.selectedTemplate.getFrames().size(); i++) {
            TemplateSlot slot = this.selectedTemplate.getFrames().get(i);
            if (slot.imagePath != null && slot.imagePath.length() > 0) {
                if (i < this.savedImagePaths.size()) {
                    this.savedImagePaths.set(i, slot.imagePath);
                } else {
                    this.savedImagePaths.add(slot.imagePath);
                }
            }
        }
        int len = Math.min(this.savedImagePaths.size(), templateItem.getFrames().size());
        for (int i2 = 0; i2 < len; i2++) {
            TemplateSlot slot2 = templateItem.getFrames().get(i2);
            if (slot2.imagePath == null || slot2.imagePath.length() < 1) {
                slot2.imagePath = this.savedImagePaths.get(i2);
            }
        }
        this.selectedTemplate = templateItem;
        this.selectedTemplate.setEnabled(true);
        this.templateAdapter.notifyDataSetChanged();
        applyTemplate(this.selectedTemplate);
        adCounter++;
        // With the default count "10", the interstitial appears on clicks 10, 20, 30 and so on.
        // The stored value must parse to a positive integer, or parseInt or the modulo throws.
        if (adCounter % Integer.parseInt(storeConfig.getStringOrDefault("GOOGLE_ADS_INTER_ADS_EDITOR_COUNT", "10")) == 0) {
            showInterstitialAd();
        }
    }

    @Override
    public void closeAddImageDialog() {
        onAddImageCancelled();
        try {
            this.addImageDialog.dismiss();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onImagesPicked(Uri[] imageUris) {
        super.addPickedImages(imageUris);
        int length = imageUris.length;
        Log.d("ImageEntity", imageUris.length + " ");
        for (int i = 0; i < length; i++) {
            Log.d("ImageEntity", imageUris[i].getPath());
            ImageEntity entity = new ImageEntity(imageUris[i], getResources());
            entity.setFitRatio(0.25d);
            entity.placeAt(this, (this.photoView.getWidth() - entity.getWidth()) / 2, (this.photoView.getHeight() - entity.getHeight()) / 2, (float) ((((double) i) * 3.141592653589793d) / 20.0d));
            this.photoView.addEntity(entity);
            if (EntityHolder.getInstance().getEntities() != null) {
                EntityHolder.getInstance().getEntities().add(entity);
            }
        }
    }

    /**
     * Scales the image to fit the container while keeping its aspect ratio, driven by whichever
     * side overflows more. Example: container 1000x800 and image 2000x1000 give ratios 2 and 1.25,
     * so the result is 1000x500; image 500x1000 gives 0.5 and 1.25, so the result is 400x800. It
     * must be called after layout, since zero container sizes make both ratios infinite.
     */
    public int[] computeFitSize(int imageWidth, int imageHeight) {
        int[] result = new int[2];
        float widthRatio = ((float) imageWidth) / ((float) getContainerWidth());
        float heightRatio = ((float) imageHeight) / ((float) getContainerHeight());
        float maxRatio = Math.max(widthRatio, heightRatio);
        if (maxRatio == widthRatio) {
            result[0] = getContainerWidth();
            result[1] = (int) (((float) imageHeight) / maxRatio);
        } else {
            result[0] = (int) (((float) imageWidth) / maxRatio);
            result[1] = getContainerHeight();
        }
        return result;
    }

    /**
     * The dialog layout is given a minimum width of 80% of the visible window. Discard closes the
     * dialog and finishes the activity; cancel only closes the dialog. Any failure while building
     * it is printed and no dialog appears.
     */
    public void showBackConfirmDialog() {
        try {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.back_alart_dialog, null);
            layout.setMinimumWidth((int) (((float) rect.width()) * 0.8f));
            final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialogStyle).create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.getWindow().setBackgroundDrawableResource(17170445);
            alertDialog.setView(layout);
            layout.findViewById(R.id.discurdChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    PipCollageActivity.this.finish();
                }
            });
            layout.findViewById(R.id.discurdCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logFirst("PhotoCollageFragment.onPause", "onPause: width=" + this.photoView.getWidth() + ", height = " + this.photoView.getHeight());
        this.photoView.unloadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logFirst("PhotoCollageFragment.onResume", "onResume: width=" + this.photoView.getWidth() + ", height = " + this.photoView.getHeight());
        this.photoView.loadImages(this);
        this.photoView.invalidate();
          if (this.shareClicked) {
              this.shareClicked = false;
          }
        refreshTemplates();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int selectedTemplateItemIndex = this.templateItems.indexOf(this.selectedTemplate);
        if (selectedTemplateItemIndex < 0) {
            selectedTemplateItemIndex = 0;
        }
        AppLogger.logFirst(tag, "onSaveInstanceState, idx=" + selectedTemplateItemIndex);
        outState.putInt("mSelectedTemplateItemIndex", selectedTemplateItemIndex);
        savedPaths.clear();
        for (TemplateSlot slot : this.selectedTemplate.getFrames()) {
            if (slot.imagePath == null) {
                slot.imagePath = "";
            }
            savedPaths.add(slot.imagePath);
        }
        outState.putStringArrayList("photoItemImagePaths", this.savedPaths);
        outState.putParcelableArrayList("mPhotoViewImageEntities", this.photoView.getImageEntities());
        outState.putInt("mImageInTemplateCount", imageCount);
        outState.putBoolean("mIsFrameImage", frameImage);
        outState.putBoolean("mClickedShareButton", shareClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logFirst(tag, "onCreate, savedInstanceState=" + savedInstanceState);
        setContentView(getLayoutId());
        // When the stored language is "ar" the window switches to right-to-left layout.
        if (LocaleHelper.getLanguage(this, "edfadn").equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        storeConfig = new AppPreferences(this);
        templateDetailPrefs = getSharedPreferences("templateDetailPref", 0);
        adHelper = new AdHelper(this, this);
        // The aspect-ratio choice persists across sessions through templateDetailPrefs.
        ratio = templateDetailPrefs.getInt("ratio", 1);
        imageCount = getIntent().getIntExtra("imageInTemplateCount", 0);
        frameImage = getIntent().getBooleanExtra("frameImage", false);
        getIntent().getBooleanExtra("mIsMirrorImage", false);
        getIntent().getIntExtra("selectedTemplateIndex", 0);
        imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        getIntent().getStringArrayExtra("collageString");
        optionSelected = getIntent().getStringExtra("optionSelected");
        Log.d("CategoryName",optionSelected);

        photoCollagePrefs = getSharedPreferences("photocollagePrefs", 0);
        containerLayout = this.findViewById(R.id.containerLayout);
        introView = this.findViewById(R.id.introView);
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introView.setVisibility(View.GONE);
            }
        });
        photoView = new PhotoView(this);
        this.photoView.setOnDoubleClickListener(this);
        setupEntityMenus();
        AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        this.addImageDialog = AddImageDialogFactory.create(this, this, false);
        this.addImageDialog.findViewById(R.id.cameraView).setVisibility(View.GONE);
        this.addImageDialog.findViewById(R.id.dividerCameraView).setVisibility(View.GONE);
        this.addImageDialog.findViewById(R.id.galleryView).setVisibility(View.GONE);
        this.addImageDialog.findViewById(R.id.dividerGalleryView).setVisibility(View.GONE);
        this.addImageView = this.addImageDialog.findViewById(R.id.dialogAddImage);
        // Restore path: templates are reloaded with the saved count and source, and the first
        // template is selected. Saved slot paths are re-decoded at up to 1500x1500 into as many
        // slots as both lists cover.
        if (savedInstanceState != null) {
            shareClicked = savedInstanceState.getBoolean("mClickedShareButton", false);
            imageCount = savedInstanceState.getInt("mImageInTemplateCount", 0);
            frameImage = savedInstanceState.getBoolean("mIsFrameImage", false);

            loadTemplates(frameImage);
            if (templateItems.size() > 0) {
                selectedTemplate = templateItems.get(0);
            }
            if (selectedTemplate != null) {
                ArrayList<String> savedPathList = savedInstanceState.getStringArrayList("photoItemImagePaths");
                if (savedPathList != null) {
                    int len = Math.min(savedPathList.size(), selectedTemplate.getFrames().size());
                    for (int i = 0; i < len; i++) {
                        selectedTemplate.getFrames().get(i).imagePath = savedPathList.get(i);
                        selectedTemplate.getFrames().get(i).bitmap = BitmapLoader.getInstance().decodeUri(this, Uri.fromFile(new File(savedPathList.get(i))), 1500, 1500);
                    }
                }
            }
            // The background is rebuilt from the first saved path, decoded at up to 3000x3000 and
            // run through the native filter library's blur effect string. Any failure, such as an
            // empty list or path, is printed and leaves backgroundBitmap unchanged.
            ArrayList<String> restoredPaths = savedInstanceState.getStringArrayList("photoItemImagePaths");
            if (restoredPaths != null) {
                try {
                    String srcImagePath = restoredPaths.get(0);
                    Bitmap srcBitmap = BitmapLoader.getInstance().decodeUri(PipCollageActivity.this, Uri.fromFile(new File(srcImagePath)), 3000, 3000);
                    backgroundBitmap = srcBitmap;
                    backgroundBitmap = CGENativeLibrary.filterImage_MultipleEffects(backgroundBitmap, "#unpack @blur lerp 1.0", 1.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ArrayList photoViewImageEntities = savedInstanceState.getParcelableArrayList("mPhotoViewImageEntities");
            if (photoViewImageEntities != null) {
                this.photoView.setImageEntities(photoViewImageEntities);
            }
        } else {
            // Fresh start: a bundled drawable scaled to 3000x3000 is the default background.
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_5);
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 3000, 3000, false);
            loadTemplates(frameImage);
            // Index 1 is selected, so the filtered list must hold at least two templates or this
            // throws.
            selectedTemplate = templateItems.get(1);
            selectedTemplate.setEnabled(true);
            if (imagePaths != null) {
                // Only as many images are placed as the template has slots; extra paths are
                // ignored.
                int maxImageCount = Math.min(imagePaths.size(), selectedTemplate.getFrames().size());
                // decode size depends on the chosen option and on how many photos are placed
                int size = 1500;
                if (optionSelected.equals("Smart Frame")) {
                    if (maxImageCount != 1) {
                        if (maxImageCount != 2) {
                            if (maxImageCount != 3) {
                                size = 500;
                            } else {
                                size = 1000;
                            }
                        }
                    } else {
                        size = 3000;
                    }
                } else if (optionSelected.equals("PIP Effects")) {
                    if (maxImageCount != 1) {
                        if (maxImageCount != 2) {
                            if (maxImageCount != 3) {
                                size = 500;
                            } else {
                                size = 1000;
                            }
                        }
                    } else {
                        size = 3000;
                    }
                } else {
                    if (maxImageCount != 2) {
                        if (maxImageCount == 3 || maxImageCount == 4 || maxImageCount == 5) {
                            size = 640;
                        } else if (maxImageCount == 6) {
                            size = 580;
                        } else if (!(maxImageCount == 7 || maxImageCount == 8 || maxImageCount == 9 || maxImageCount == 10)) {
                            size = 500;
                        } else {
                            size = 480;
                        }
                    } else {
                        size = 900;
                    }
                }
                for (int i = 0; i < maxImageCount; i++) {
                    // For the marker entry the bitmap comes from ImagePicker; if that is null the
                    // slot is left without bitmap or path and nothing is added to bitmaps.
                    if (imagePaths.get(i).equals("It is a Bitmap")) {
                        if (ImagePicker.getInstance().getBitmap() != null) {
                            Bitmap bitmap = ImagePicker.getInstance().getBitmap();
                            selectedTemplate.getFrames().get(i).bitmap = bitmap;
                            bitmaps.add(bitmap);
                            selectedTemplate.getFrames().get(i).imagePath = imagePaths.get(i);
                        }
                    } else {
                        Bitmap bitmap = BitmapLoader.getInstance().decodeUri(PipCollageActivity.this, Uri.fromFile(new File(imagePaths.get(i))), size, size);
                        selectedTemplate.getFrames().get(i).bitmap = bitmap;
                        bitmaps.add(bitmap);
                        selectedTemplate.getFrames().get(i).imagePath = imagePaths.get(i);
                    }
                }
            }
        }
        // Created only after templateItems and previewPaths are final for this start.
        templateAdapter = new FrameOptions(templateItems, this, this.previewPaths,optionSelected,this);
        // Container sizes are only known after layout, so the first render waits for the global
        // layout callback; the listener removes itself so it runs only once.
        this.containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scale = 2.0F;
                applyTemplate(selectedTemplate);
                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setDialogItemsVisible(false, false);
        saveButton = findViewById(R.id.saveButton);
        backButton = findViewById(R.id.backButton);
        addTextItem = findViewById(R.id.addTextItem);
        addTextItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a text entity with a fixed default text, red colour and a font from the
                // assets folder.
                addTextEntity("Happy Christmas Day 2020 \n How Are you?", Color.RED, "assets://fonts/font1.ttf");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackConfirmDialog();
            }
        });
        aspectRatioButton = findViewById(R.id.aspectRatioButton);
        aspectRatioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused. A choice is written with commit, which
                // writes synchronously, and ratio is updated before the template is redrawn, so
                // the redraw sees the new value.
                if (aspectRatioDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PipCollageActivity.this, R.style.MyAlertDialogStyle);
                    String[] itemArray = new String[]{getString(R.string.fit), "1:1", "1:2", "2:3", "3:2", "3:4", "4:3", "5:4", "9:16", "16:9"};
                    builder.setTitle(R.string.select_ratio);
                    builder.setSingleChoiceItems(itemArray, templateDetailPrefs.getInt("ratio", 1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            templateDetailPrefs.edit().putInt("ratio", which).commit();
                            ratio = which;
                            dialog.dismiss();
                            applyTemplate(selectedTemplate);
                        }
                    });
                    aspectRatioDialog = builder.create();
                }
                aspectRatioDialog.show();
            }
        });
    }

    public boolean isSubscribed() {
        // Subscription counts only when the stored "SUBSCRIBED" value is exactly "TRUE".
        return new AppPreferences(getApplicationContext()).getString("SUBSCRIBED").equals("TRUE");
    }

    /**
     * Counterpart to the click listener set in onCreate, which hides introView when it is tapped.
     */
    public void showIntroView() {
        introView.setVisibility(View.VISIBLE);
    }

    /**
     * Example: "<p>10,20</p>" becomes "10,20"; tags anywhere in the string are removed.
     */
    public String stripParagraphTags(String value) {
        return value.replace("</p>", "").replace("<p>", "");
    }

    @Override
    public void onLoadFinished() {
        AdController.getInstance().hideLoading();
    }

    /**
     * The text starts at size 112 with a minimum of 90. It is placed at x = 100 and centred
     * vertically in photoView, and registered in EntityHolder like picked images.
     */
    protected void addTextEntity(String text, int color, String font) {
        TextEntity textEntity = new TextEntity(text, getResources());
        textEntity.setTextColor(color);
        textEntity.setFontPath(font);
        textEntity.setTextSize(112.0F);
        textEntity.setMinTextSize(90.0F);
        int posx = (int) ((photoView.getWidth() - textEntity.getWidth()) / 2);
        int dpouDraggedX = 100;
        int posy = (int) ((photoView.getHeight() - textEntity.getHeight()) / 2);
        textEntity.loadAt(this, dpouDraggedX, posy);
        textEntity.setSticker(false);
        textEntity.setTextMode(true);
        this.photoView.addEntity(textEntity);

        if (EntityHolder.getInstance().getEntities() != null) {
            EntityHolder.getInstance().getEntities().add(textEntity);
        }
    }

    /**
     * Offers three choices. More customization captures the collage, passes it through the
     * ImagePicker singleton and opens ImageProcessingActivity only if the capture is non-null.
     * Direct save sets shareClicked and adds SaveFragment to pip_frame_container on the back
     * stack, so back closes it (see onBackPressed). Close only dismisses. Any failure is printed
     * and no dialog appears.
     */
    public void showGotoEditorDialog() {
        try {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.goto_editor_window_dialog, null);
            layout.setMinimumWidth((int) (((float) rect.width()) * 0.8f));
            final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialogStyle).create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.getWindow().setBackgroundDrawableResource(17170445);
            alertDialog.setView(layout);
            layout.findViewById(R.id.moreCustomization).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap tempBitmap = captureBitmap();
                    ImagePicker.getInstance().setBitmap(tempBitmap);
                    if (ImagePicker.getInstance().getBitmap() != null) {
                        Intent intent = new Intent(PipCollageActivity.this, ImageProcessingActivity.class);
                        intent.putExtra("saveState", false);
                        intent.putExtra("camera_open_mode", "from_home");
                        intent.putExtra("template_details_open_mode", "null");
                        PipCollageActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        PipCollageActivity.this.startActivity(intent);
                    }
                    alertDialog.dismiss();
                }
            });
            layout.findViewById(R.id.directSave).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareClicked = true;
                    SaveFragment saveFragment = new SaveFragment();
                    saveFragment.setImage(captureBitmap(), PipCollageActivity.this);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right, R.animator.exit_out_right, R.animator.exit_out_right);
                    transaction.add(R.id.pip_frame_container, saveFragment, "TAG_FRAGMENT");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    alertDialog.dismiss();
                }
            });
            layout.findViewById(R.id.closeDialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextClicked() {
    }

    /**
     * Also hides the loading overlay, covering the case where the ad is closed rather than
     * finishing its load.
     */
    public void onAdDismissed() {
        AdController.getInstance().hideLoading();
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onEntityTouched(PhotoView image, MultiTouchEntity currentEntity) {
        if (Build.VERSION.SDK_INT >= 27) {
            ImageEntity entity = (ImageEntity) currentEntity;
            this.selectedEntity = entity;
            if (entity instanceof TextEntity) {
                this.entityMenu.showAt(image, (int) entity.getCenterX(), (int) this.selectedEntity.getCenterY());
            } else {
                this.entityMenuCompact.showAt(image, (int) entity.getCenterX(), (int) this.selectedEntity.getCenterY());
            }
        }
    }

}
