/*
 * Lets the user type text, style it and place it as a movable text entity on a MotionView, then
 * hand the rendered text bitmap back through a BitmapCallback. onCreateView inflates the layout
 * and records the static instance, and onViewCreated binds views, builds the tab pager, gets the
 * input method service and attaches a TextWatcher. After a short delay a TextEntity is created
 * from the shared TextModelHolder text or from defaults. Each listener callback from the tab pages
 * changes that entity's TextLayer, calls updateEntity and invalidates the MotionView. The done
 * button passes the entity bitmap to the callback, or cancels when the text is empty.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.adapter.FontPicker;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.adapter.FontPagerAdapter;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.model.ColorItem;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.model.TextureItem;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment.ColorTab;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment.FontStyleTab;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment.FontTab;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment.FormatTab;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment.HighlightTab;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment.ShadowTab;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment.SpacingTab;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.IntValueListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.PaddingListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.ColorListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.TypefaceListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.ShadowListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.SizeListener;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.utils.TextModelHolder;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextFormat;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextLayer;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget.MotionView;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget.entity.TextEntity;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils.TextUtils;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import androidx.core.view.ViewCompat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the listener for every tool page and for the font picker, so all style edits pass
 * through its callbacks and act on the single currentEntity.
 */
public class AddTextFragment extends Fragment implements View.OnClickListener, FontPicker.OnItemClickListener, IntValueListener, ShadowListener, ColorListener, TypefaceListener, PaddingListener, SizeListener {

    /**
     * Typing here is copied into the current TextLayer by the TextWatcher set up in onViewCreated.
     */
    CustomEditText editText;

    private FontPicker fontPicker;

    /**
     * Assigned in onViewCreated after bindViews, so code reached before that point would see null.
     */
    public InputMethodManager inputMethodManager;

    ImageView keyboardButton;

    /**
     * Receives the finished bitmap or a cancel notice; set by the host through setCallback, and
     * the done-button branches call it without a null check.
     */
    private BitmapCallback bitmapCallback;

    /**
     * Built in setupData; it holds only the keyboard button.
     */
    private List<ImageView> toolButtons;

    MotionView motionView;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    LinearLayout textToolbar;

    ImageView doneButton, backButton;
    /**
     * Null until the delayed task in loadTextSticker runs, which is why every style callback
     * checks it before touching the layer.
     */
    TextEntity currentEntity;

    /**
     * Both lists are filled in setupData and are public so other code can read them; colorItems
     * holds ColorItem objects and textureList holds TextureItem objects.
     */
    public List<Object> colorItems;
    public List<Object> textureList;

    /**
     * Its height becomes the toolbar bottom margin when the keyboard editor is hidden.
     */
    RelativeLayout controlContainer;

    /**
     * Position of the last tab chosen, written by the tab listener in bindViews.
     */
    int selectedTab;

    /**
     * Set in onCreateView, so getInstance returns null until the view of some instance has been
     * created and then returns the most recent one.
     */
    private static AddTextFragment instance;

    public static AddTextFragment getInstance() {
        return instance;
    }

    /**
     * Starting colors; loadTextSticker overwrites textColor from the layer, and overwrites the
     * highlight and shadow colors only when the layer reports having them.
     */
    int textColor = -1;
    int highlightColor = 0xFF00FF00;
    int shadowColor = 0xFFFF0000;

    /**
     * Returns a new list each call, so the list held in toolButtons is whatever the most recent
     * setupData built.
     */
    private List<ImageView> createToolButtonList() {
        List<ImageView> buttons = new ArrayList<ImageView>();
        buttons.add(keyboardButton);
        return buttons;
    }

    /**
     * Needs bindViews to have run first, because the buttons it wires would otherwise be null.
     */
    private void setupData() {
        toolButtons = createToolButtonList();

        keyboardButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        colorItems = createColorList();
        textureList = loadTextureList();
    }


    /**
     * Sets only the look of the input box; the text drawn on the canvas takes its style from the
     * TextLayer, not from these values.
     */
    private void setupEditText() {
        editText.requestFocus();
        editText.setTextSize(20);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        editText.setTextColor(Color.parseColor("#424949"));
    }

    /**
     * Must run after tabLayout.setupWithViewPager, because the tabs it decorates are created from
     * the adapter pages; requireNonNull throws if a position has no tab.
     */
    private void setupTabs() {

        //1
        TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
        tabOne.setText("Font");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.text, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(tabOne);

        //2
        TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
        tabTwo.setText("Font");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.text, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(tabTwo);

        //3
        TextView tabThree = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
        tabThree.setText("Format");
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.format, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setCustomView(tabThree);

        //4
        TextView tabFour = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
        tabFour.setText("Color");
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.color, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(3)).setCustomView(tabFour);

        //5
        TextView tabFive = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
        tabFive.setText("Highlight");
        tabFive.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_highlight_text, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(4)).setCustomView(tabFive);

        //6
        TextView tabSix = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
        tabSix.setText("Shadow");
        tabSix.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shadow, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(5)).setCustomView(tabSix);

        //7
        if(Build.VERSION.SDK_INT>=21) {
            TextView tabSeven = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_layout, null);
            tabSeven.setText("Spacing");
            tabSeven.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.spacing, 0, 0);
            Objects.requireNonNull(tabLayout.getTabAt(6)).setCustomView(tabSeven);
        }
    }



    /**
     * The order of addFragment calls fixes the page positions 0 to 6 that setupTabs and
     * tab.getPosition rely on, so reordering here means reordering there too.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager so the tool pages are managed inside this fragment.
        FontPagerAdapter tabPagerAdapter = new FontPagerAdapter(getChildFragmentManager());

        FontTab fontTab = new FontTab();
        fontTab.setListener(this);
        tabPagerAdapter.addFragment(fontTab, "Font");
        FontStyleTab fontStyleTab = new FontStyleTab();
        fontStyleTab.setListener(this);
        tabPagerAdapter.addFragment(fontStyleTab, "Font");
        FormatTab textFormatTab = new FormatTab();
        tabPagerAdapter.addFragment(textFormatTab, "Format");
        textFormatTab.setListener(this);
        ColorTab favoriteColorTab = new ColorTab();
        tabPagerAdapter.addFragment(favoriteColorTab, "Color");
        favoriteColorTab.setListener(this);
        HighlightTab highlightTab = new HighlightTab();
        tabPagerAdapter.addFragment(highlightTab, "Highlight");
        highlightTab.setListener(this);
        ShadowTab shadowTab = new ShadowTab();
        tabPagerAdapter.addFragment(shadowTab, "Shadow");
        shadowTab.setListener(this);
        // The spacing page is added only on API 21 and above, so older devices get six pages.
        if(Build.VERSION.SDK_INT>=21) {
            SpacingTab spacingTab = new SpacingTab();
            tabPagerAdapter.addFragment(spacingTab, "Spacing");
            spacingTab.setListener(this);
        }

        // A large offscreen limit keeps every tool page alive while the user switches tabs, so
        // page state is not rebuilt.
        if(Build.VERSION.SDK_INT>=21) {
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(tabPagerAdapter);
        } else {
            viewPager.setOffscreenPageLimit(7);
            viewPager.setAdapter(tabPagerAdapter);
        }
    }

    /**
     * Makes the input box accept focus and clicks again; the show-keyboard button calls it with
     * true.
     */
    private void setEditTextEnabled(boolean isEnabled) {
        editText.setFocusable(isEnabled);
        editText.setFocusableInTouchMode(isEnabled);
        editText.setClickable(isEnabled);
    }

    /**
     * Runs after a 300 ms delay on the current thread's looper so the MotionView has been laid out
     * and getWidth and getHeight return its real size when the entity is built.
     */
    private void loadTextSticker() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                final TextLayer textLayer = obtainTextConfig();

                // Syncs the fragment's color fields with the layer so later edits start from the
                // layer's values.
                textColor = textLayer.getTextFormat().getColor();

                if (textLayer.hasShadow()) {
                    shadowColor = textLayer.getShadowColor();
                }
                if (textLayer.hasHighlight()) {
                    highlightColor = textLayer.getHighlightColor();
                }

                // The entity is sized against the MotionView, so a view that has not yet been laid
                // out would give it a zero size.
                currentEntity = new TextEntity(textLayer, motionView.getWidth(), motionView.getHeight());

                motionView.addEntity(currentEntity);

                // Halving the y coordinate moves the entity upward; for example a center at y =
                // 800 moves to y = 400, while x stays the same.
                PointF pointF = currentEntity.getCenter();
                pointF.y = pointF.y * 0.5F;
                currentEntity.moveCenterTo(pointF);

                motionView.invalidate();

                // Each SRC_IN pass recolors every opaque or partly opaque pixel and keeps its
                // alpha, so after the three passes the shape carries shadowColor.
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.profile);
                bitmap = tintBitmap(bitmap, textColor);
                bitmap = tintBitmap(bitmap, highlightColor);
                bitmap = tintBitmap(bitmap, shadowColor);

                // Setting the text fires the TextWatcher, whose equality check sees the layer
                // already holds this text and skips a second update.
                editText.setText(textLayer.getText());
            }
        }, 300L);

    }

    /**
     * Draws src onto a new ARGB_8888 bitmap of the same size through a SRC_IN color filter, so
     * each pixel takes the given color at the source pixel's alpha; for example a pixel at alpha
     * 128 comes out as the color at alpha 128. src is not modified.
     */
    public static Bitmap tintBitmap(Bitmap src, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap resultBitmap = Bitmap.createBitmap(src.getWidth(),
                src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(src, 0, 0, paint);
        return resultBitmap;
    }
    

    /**
     * Prefers the text held in TextModelHolder, so an existing text is reopened for editing;
     * otherwise it builds a new layer with color -1 and size 0.1F. The cast fails if the holder
     * stores an object that is not a TextLayer.
     */
    private TextLayer obtainTextConfig() {
        TextLayer textConfig = null;

        if (TextModelHolder.getInstance().getCurrentText() != null) {
            textConfig = (TextLayer) TextModelHolder.getInstance().getCurrentText();
        }

        if (textConfig == null) {
            textConfig = new TextLayer();

            TextFormat textFormat = new TextFormat();
            textFormat.setColor(-1);
            textFormat.setSize(0.1F);
            textConfig.setTextFormat(textFormat);
        }

        return textConfig;
    }

    /**
     * Lets the host cancel from outside; it does nothing when no callback has been set.
     */
    public void cancelCallback() {
        if (bitmapCallback != null) {
            bitmapCallback.onCancelled();
        }
    }

    /**
     * Implemented by the host to receive the result of this screen: onBitmapReady with the entity
     * bitmap, or onCancelled when the user finishes with empty text or cancelCallback is called.
     */
    public interface BitmapCallback {

        void onBitmapReady(Bitmap bitmap);

        void onCancelled();

    }

    /**
     * Builds a new list of 37 ColorItem entries on each call, in a fixed order that color pages
     * can index by position.
     */
    public List<Object> createColorList() {
        final List<Object> colorItems = new ArrayList<>();

        colorItems.add( new ColorItem("#f1948a"));
        colorItems.add( new ColorItem("#e74c3c"));
        colorItems.add( new ColorItem("#DC143C"));
        colorItems.add( new ColorItem("#FF0000"));

        colorItems.add( new ColorItem("#bb8fce"));
        colorItems.add( new ColorItem("#8e44ad"));
        colorItems.add( new ColorItem("#6c3483"));
        colorItems.add( new ColorItem("#FF00FF"));

        colorItems.add( new ColorItem("#3498db"));
        colorItems.add( new ColorItem("#2874a6"));
        colorItems.add( new ColorItem("#1b4f72"));
        colorItems.add( new ColorItem("#0000FF"));

        colorItems.add( new ColorItem("#73c6b6"));
        colorItems.add( new ColorItem("#16a085"));
        colorItems.add( new ColorItem("#117a65"));
        colorItems.add( new ColorItem("#0b5345"));

        colorItems.add( new ColorItem("#ffffff"));
        colorItems.add( new ColorItem("#d7dbdd"));
        colorItems.add( new ColorItem("#bdc3c7"));
        colorItems.add( new ColorItem("#909497"));

        colorItems.add( new ColorItem("#626567"));
        colorItems.add( new ColorItem("#000000"));
        colorItems.add( new ColorItem("#239b56"));
        colorItems.add( new ColorItem("#186a3b"));

        colorItems.add( new ColorItem("#f8c471"));
        colorItems.add( new ColorItem("#f39c12"));
        colorItems.add( new ColorItem("#FFA500"));
        colorItems.add( new ColorItem("#FFFF00"));

        colorItems.add( new ColorItem("#7e5109"));
        colorItems.add( new ColorItem("#e59866"));
        colorItems.add( new ColorItem("#d35400"));
        colorItems.add( new ColorItem("#a04000"));

        colorItems.add( new ColorItem("#6e2c00"));
        colorItems.add( new ColorItem("#808b96"));
        colorItems.add( new ColorItem("#2c3e50"));
        colorItems.add( new ColorItem("#212f3d"));

        colorItems.add( new ColorItem("#17202a"));

        return colorItems;
    }

    /**
     * Tries text_texture/1.jpg through text_texture/15.jpg from the app assets; any file that
     * fails to open or decode is skipped, so the list can be shorter than 15 and later textures
     * move to lower indices.
     */
    public List<Object> loadTextureList() {
        final List<Object> textureItems = new ArrayList<>();

        for (int i = 0; i < 15; i++) {
            try {
                // get input stream
                AssetManager ims = getActivity().getAssets();
                String path = "text_texture/" + (i + 1) + ".jpg";
                // try-with-resources closes each asset stream even when decoding throws.
                try (InputStream is = ims.open(path)) {
                    Drawable d = Drawable.createFromStream(is, null);
                    textureItems.add(new TextureItem(d));
                }
            } catch (Exception e) {
            }
        }

        return textureItems;
    }

    /**
     * Hides the keyboard and the input box, then lifts the toolbar by the control container's
     * height so it sits above the tool pages instead of above the keyboard.
     */
    public void hideEditor(View v){
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        editText.setVisibility(View.GONE);
        setToolbarBottomMargin(controlContainer.getHeight());
    }

    /**
     * Called from onViewCreated; besides binding views it schedules the entity load and builds the
     * tab pager and tab listener, so the view must already be inflated.
     */
    public void bindViews(final View v) {
        this.editText = v.findViewById(R.id.add_text_edit_text);
        this.keyboardButton = v.findViewById(R.id.showKeyboard);
        this.textToolbar = v.findViewById(R.id.add_text_toolbar);
        RelativeLayout relativeLayout = v.findViewById(R.id.layoutPreview);
        this.motionView = v.findViewById(R.id.mainMotionView);
        this.tabLayout = v.findViewById(R.id.tablayoutTextTools);
        this.viewPager = v.findViewById(R.id.viewpagerTextTools);
        this.doneButton = v.findViewById(R.id.doneButton);
        this.backButton = v.findViewById(R.id.backButton);
        this.controlContainer = v.findViewById(R.id.viewpagerTextControl);

        // Only schedules the delayed load, so currentEntity is still null when this method
        // returns.
        loadTextSticker();

        onViewsBound();

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        // The listener is added after setupWithViewPager, and any tab change, in or out, closes
        // the text editor; v is kept to get the window token.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                hideEditor(v);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                hideEditor(v);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Loads a typeface from a font file path and applies it to the current entity; it does nothing
     * when no entity exists yet.
     */
    public void setFontFromFile(String path) {
        if (currentEntity != null) {
            TextLayer textLayer = currentEntity.getLayer();

            Typeface typeface = Typeface.createFromFile(path);
            textLayer.setTypeface(typeface);

            currentEntity.updateEntity();

            motionView.invalidate();
        }
    }

    /**
     * Should be set before the done button is pressed, since the done branches call the callback
     * directly.
     */
    public void setCallback(final BitmapCallback callback) {
        this.bitmapCallback = callback;
    }

    /**
     * The change is posted so it runs after the current message, once layout is settled; it
     * assumes the toolbar's parent is a ConstraintLayout, otherwise the cast throws.
     */
    public void setToolbarBottomMargin(final int bottomMargin) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                        textToolbar.getLayoutParams();

                params.bottomMargin = bottomMargin;
                textToolbar.setLayoutParams(params);
                textToolbar.invalidate();
            }
        });
    }

    /**
     * The picker position is turned into a typeface by TextUtils.getTypeface and applied to the
     * current entity.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        if (currentEntity != null) {
            TextLayer textLayer = currentEntity.getLayer();
            Typeface typeface = TextUtils.getTypeface(getActivity(), position);
            textLayer.setTypeface(typeface);

            currentEntity.updateEntity();

            motionView.invalidate();
        }
    }

    /**
     * Each style callback below follows the same pattern: change the layer, let updateEntity
     * rebuild the entity from it, then invalidate the MotionView to redraw.
     */
    @Override
    public void onTextColorChanged(int color) {
        if (currentEntity != null) {
            currentEntity.getLayer().getTextFormat().setColor(color);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }
    @Override
    public void onBackgroundColorChanged(int color) {
        if (currentEntity != null) {
            currentEntity.getLayer().setBackgroundColor(color);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * A null typeface is ignored, so the layer keeps its previous font.
     */
    @Override
    public void onFontChanged(Typeface typeface) {
        if (typeface != null) {
            if (currentEntity != null) {
                currentEntity.getLayer().setTypeface(typeface);
                currentEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int fontSize) {
        if (currentEntity != null) {
            currentEntity.getLayer().setFontSize(fontSize);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }
    /**
     * Moves the slider value down by 400 before storing it; for example 400 becomes 0, 0 becomes
     * -400 and 800 becomes 400.
     */
    @Override
    public void onOffsetChanged(int xOffset) {

        int xValue = xOffset-400;

        if (currentEntity != null) {
            currentEntity.getLayer().setTextOffset(xValue);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }
    @Override
    public void onStrokeChanged(int strokeStep) {
        if (currentEntity != null) {
            currentEntity.getLayer().setStrokeWidth(strokeStep);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }
    /**
     * Values 1 and 2 are stored as they are, 3 is stored as 0, and any other value leaves the
     * layer unchanged.
     */
    @Override
    public void onHighlightStyleChanged(int highlightStyle) {

        if (highlightStyle == 1) {
            if (currentEntity != null) {
                currentEntity.getLayer().setHighlightStyle(1);
                currentEntity.updateEntity();
                motionView.invalidate();
            }
        } else if (highlightStyle == 2) {
            if (currentEntity != null) {
                currentEntity.getLayer().setHighlightStyle(2);
                currentEntity.updateEntity();
                motionView.invalidate();
            }
        } else if (highlightStyle == 3) {
            if (currentEntity != null) {
                currentEntity.getLayer().setHighlightStyle(0);
                currentEntity.updateEntity();
                motionView.invalidate();
            }
        }

    }

    /**
     * Turns a 0 to 255 alpha into a 0 to 1 opacity; for example 255 gives 1.0 and 128 gives about
     * 0.502.
     */
    @Override
    public void onOpacityChanged(int alpha) {
        if (currentEntity != null) {
            currentEntity.getLayer().setOpacity(((float) alpha) / 255.0F);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Accepts the activity but takes no action.
     */
    public void onAttachActivity(ImageProcessingActivity activity) {
        // do nothing
    }

    /**
     * Dispatches on view id among back, done and show-keyboard; other ids fall through with no
     * effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                getActivity().onBackPressed();
                break;

                case R.id.doneButton:
                // Null or empty text counts as cancel: the callback hears onCancelled and the
                // activity handles back, and no bitmap is produced.
                if (currentEntity == null || currentEntity.getLayer().getText() == null || currentEntity.getLayer().getText().length() == 0) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    bitmapCallback.onCancelled();
                    getActivity().onBackPressed();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Bitmap bitmap = null;
                    // Only a non-null bitmap reaches onBitmapReady, but the back stack is popped
                    // either way.
                    if (currentEntity != null) {
                        bitmap = currentEntity.getBitmap();
                    }
                    if (bitmap != null) {
                        bitmapCallback.onBitmapReady(bitmap);
                    }
                    getActivity().getFragmentManager().popBackStack();
                }
                break;
            // Reverses hideEditor: re-enables and shows the input box, focuses it and forces the
            // soft keyboard open.
            case R.id.showKeyboard:
                setEditTextEnabled(true);
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                textToolbar.invalidate();
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
        }
    }

    /**
     * Records this fragment as the static instance when its view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_text_dialog, container, false);
        instance = this;

        return view;
    }

    /**
     * Rebuilds the window insets with the top inset set to 0 while keeping left, right and bottom,
     * so the layout is not pushed down at the top but still reacts to bottom insets such as the
     * keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();

        ViewCompat.setOnApplyWindowInsetsListener(Objects.requireNonNull(getView()), (v, insets) -> ViewCompat.onApplyWindowInsets(Objects.requireNonNull(getView()), insets
                .replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom())));
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters here: bindViews must come before setupData and setupEditText, because both use
     * the views it finds.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        editText.setDialogFragment(this);

        setupData();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        // Assigned before the first toggleSoftInput call below, which forces the keyboard open as
        // the screen appears.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        setupEditText();

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // The picker is built from TextUtils.getFonts, and its item clicks come back to
        // onItemClick.
        fontPicker = new FontPicker(getActivity(), TextUtils.getFonts());
        fontPicker.setOnItemClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                if (currentEntity != null) {
                    TextLayer textLayer = currentEntity.getLayer();

                    // Updates only when the text really differs, which skips the redraw when the
                    // entity itself wrote the text back into the box.
                    if (!text.equals(textLayer.getText())) {
                        textLayer.setText(text);

                        currentEntity.updateEntity();

                        motionView.invalidate();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // A keyboard height stored earlier in AppPreferences lifts the toolbar above the keyboard
        // at once; with no stored height, which is 0 or less, the margin is left as laid out.
        if(AppPreferences.getKeyboardHeight(Objects.requireNonNull(getActivity()))>0) {

            setToolbarBottomMargin(AppPreferences.getKeyboardHeight(getActivity()));
        }

    }

    @Override
    public void onShadowColorChanged(int color) {
        if (currentEntity != null) {
            currentEntity.getLayer().setShadowColor(color);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    @Override
    public void onShadowOffsetChanged(int xOffset) {
        // The shadow offset is passed through unchanged, unlike the text offset, which is shifted
        // by 400.
        int xValue = xOffset;
        if (currentEntity != null) {
            currentEntity.getLayer().setShadowOffset(xValue);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * The same value is stored as both shadow style and shadow radius.
     */
    @Override
    public void onShadowStyleChanged(int shadowStyle) {
        if (currentEntity != null) {
            currentEntity.getLayer().setShadowStyle(shadowStyle);
            currentEntity.getLayer().setShadowRadius(shadowStyle);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * The value is divided by 100 as a float; for example 150 becomes 1.5.
     */
    @Override
    public void onLineSpacingChanged(float lineSpacing) {
        if (currentEntity != null) {
            currentEntity.getLayer().setLineSpacing(lineSpacing/100);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    @Override
    public void onTextAlphaChanged(int alpha) {
        if (currentEntity != null) {
            currentEntity.getLayer().setTextAlpha(alpha);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Values 1, 2 and 3 map to normal, center and opposite alignment; any other value leaves the
     * layer unchanged.
     */
    @Override
    public void onTextAlignmentChanged(int alignment) {
        if (alignment == 1) {
            if (currentEntity != null) {
                currentEntity.getLayer().setAlignment(Layout.Alignment.ALIGN_NORMAL);
                currentEntity.updateEntity();
                motionView.invalidate();
            }
        } else if (alignment == 2) {
            if (currentEntity != null) {
                currentEntity.getLayer().setAlignment(Layout.Alignment.ALIGN_CENTER);
                currentEntity.updateEntity();
                motionView.invalidate();
            }
        } else if (alignment == 3) {
            if (currentEntity != null) {
                currentEntity.getLayer().setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                currentEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }

    /**
     * The same value is stored as both background style and background border.
     */
    @Override
    public void onBackgroundStyleChanged(int backgroundStyle) {
        if (currentEntity != null) {
            currentEntity.getLayer().setBackgroundStyle(backgroundStyle);
            currentEntity.getLayer().setBackgroundBorder(backgroundStyle);
            currentEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Called from bindViews after the entity load is scheduled; its body is empty.
     */
    private void onViewsBound() {
    }
}
