/*
 * Shows a two-level background picker for the collage: a horizontal category list, and in its
 * place either a blur slider, a colour list or a list of background images, depending on the
 * category tapped. Each choice is posted as an AdsEventMessage on the default EventBus instead of
 * being returned, tagged "setBackground", "collageBackground" or "collageBackgroundBlur", and
 * whichever subscriber handles those tags applies it. newInstance fills the static context and
 * category list, and onCreateView reads them. The category and item lists swap visibility as the
 * user drills in and backs out. Between onStart and onStop the fragment also listens on the bus,
 * and an "updateBackground" message refreshes the categories.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.storage.adapter.ColorAdapter;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.storage.callback.BackgroundListener;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundAdapter;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundItemAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BackgroundChoiceFragment extends Fragment {

    /**
     * Shared by all instances and set by newInstance. It is cast to Activity when the adapters are
     * built, so it must be an Activity context.
     */
    public static Context appContext;
    /**
     * Categories handed to BackgroundAdapter. Because the field is static, the last newInstance
     * call sets them for every instance.
     */
    public static ArrayList<CategoryItem> photos;

    RecyclerView categoryView, itemView;
    RelativeLayout blurLayout;
    //blur
    ImageView blurDoneButton;
    SeekBar blurSeekBar;
    /**
     * Current blur strength. The starting 50 is sent when blur is first chosen, before the slider
     * has been moved.
     */
    int blurAmount = 50;
    /**
     * Kept as a field so onEvent can refresh the category list.
     */
    BackgroundAdapter backgroundAdapter;

    /**
     * Stores the arguments in static fields rather than a Bundle, so it must run before this
     * fragment's view is created. The returned fragment carries no state of its own.
     */
    public static BackgroundChoiceFragment newInstance(Context context, ArrayList<CategoryItem> photoss) {
        BackgroundChoiceFragment templateChoiceFragment = new BackgroundChoiceFragment();
        appContext = context;
        photos = photoss;
        return templateChoiceFragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_choice, container, false);

        String path = appContext.getFilesDir() + "/stickers_asset";

        categoryView = view.findViewById(R.id.categoryBackGround);
        itemView = view.findViewById(R.id.itemBackGround);
        blurLayout = view.findViewById(R.id.blurBackground);
        blurSeekBar = view.findViewById(R.id.blurBackgroundSeekBar);
        blurDoneButton = view.findViewById(R.id.blurBackgroundDone);
        // Done only hides the slider and brings the categories back. It posts nothing, because
        // each slider release has already sent its value.
        blurDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryView.setVisibility(View.VISIBLE);
                blurLayout.setVisibility(View.INVISIBLE);
            }
        });
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the release posts, so one drag sends a single "collageBackgroundBlur" event
            // with the final progress rather than one event per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurAmount = seekBar.getProgress();
                AdsEventMessage eventMessage = new AdsEventMessage();
                eventMessage.setTag("collageBackgroundBlur");
                eventMessage.setIndex(blurAmount);
                EventBus.getDefault().post(eventMessage);
                }
        });

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        categoryView.setLayoutManager(layoutManager);
        // A tapped category reports through three callbacks: onBitmapReady for a ready image,
        // onEffectsLoaded for a set of item ids and types, and onBackgroundSelected, which does
        // nothing here.
        backgroundAdapter = new BackgroundAdapter((Activity) appContext, photos, new BackgroundListener() {
            @Override
            public void onBitmapReady(Bitmap g) {
                final Bitmap bitmap = g;
                // Shows the height and width of the received bitmap in a short toast.
                Toast.makeText(appContext, "Image size H: "+bitmap.getHeight()+" W: "+bitmap.getWidth(), Toast.LENGTH_SHORT).show();
                // "setBackground" is posted 300 ms later, through a Handler bound to the looper of
                // the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdsEventMessage eventMessage = new AdsEventMessage();
                        eventMessage.setTag("setBackground");
                        eventMessage.setBitmap(bitmap);
                        EventBus.getDefault().post(eventMessage);
                    }
                },300);

            }

            @Override
            public void onEffectsLoaded(String[] id, String[] type, int i) {
                // Only the first entry of type decides the branch: "blur" shows the slider,
                // "colour" shows the colour list, and any other value shows the image list.
                if (type[0].equals("blur")) {
                    categoryView.setVisibility(View.INVISIBLE);
                    blurLayout.setVisibility(View.VISIBLE);
                    // Applies blur straight away with the stored amount, so choosing blur takes
                    // effect before the slider is touched.
                    AdsEventMessage blurEvent = new AdsEventMessage();
                    blurEvent.setTag("collageBackgroundBlur");
                    blurEvent.setIndex(blurAmount);
                    EventBus.getDefault().post(blurEvent);
                }
                else if (type[0].equals("colour")) {

                    ColorAdapter colorAdapter = new ColorAdapter((Activity) appContext, new ColorAdapter.ColorClickListener() {
                        @Override
                        public void onColorSelected(int i) {
                            // Index 0 is the close entry. Any other value goes to tintBitmap as
                            // the colour itself.
                            if (i == 0) {
                                //close color adapter
                                categoryView.setVisibility(View.VISIBLE);
                                categoryView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.photo_editor_slice_in_left));
                                itemView.setVisibility(View.INVISIBLE);
                                itemView.setAnimation(AnimationUtils.loadAnimation(appContext,R.anim.fade));
                            } else {
                                // A new 3000 x 3000 ARGB bitmap starts fully transparent, so
                                // drawing it through a SRC_OVER filter of the chosen colour gives
                                // a 3000 x 3000 square of that colour.
                                Bitmap colorBitmap = tintBitmap(Bitmap.createBitmap(3000, 3000, Bitmap.Config.ARGB_8888), i);
                                AdsEventMessage setEvent = new AdsEventMessage();
                                setEvent.setTag("collageBackground");
                                setEvent.setBitmap(colorBitmap);
                                EventBus.getDefault().post(setEvent);
                            }
                        }
                    });
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
                    itemView.setLayoutManager(linearLayoutManager);
                    itemView.setAdapter(colorAdapter);
                    itemView.setVisibility(View.VISIBLE);
                    itemView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.photo_editor_slice_in_left));
                    categoryView.setVisibility(View.INVISIBLE);
                    categoryView.setAnimation(AnimationUtils.loadAnimation(appContext,R.anim.fade));
                } else {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
                    // The item adapter signals close with the literal path "closerecyclerVIew".
                    // Every other path is treated as a background image.
                    BackgroundItemAdapter itemAdapter = new BackgroundItemAdapter(appContext, new BackgroundItemAdapter.StickerCallback() {
                        @Override
                        public void onEffectClick(String filePath) {
                            if(filePath.equals("closerecyclerVIew"))
                            {
                                //close sticker fragment
                                itemView.setVisibility(View.INVISIBLE);
                                itemView.setAnimation(AnimationUtils.loadAnimation(appContext,R.anim.photo_editor_slice_out_right));
                                categoryView.setVisibility(View.VISIBLE);
                            }
                            else {
                                Uri bitmapUri = Uri.parse(filePath);
                                Bitmap bitmap = null;
                                // Tries the path as a content-resolver URI first. A failed open is
                                // only printed and leaves bitmap null.
                                try (InputStream in = appContext.getContentResolver().openInputStream(bitmapUri)) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // A null bitmap sends the path to the asset loader, using the text
                                // after "android_asset/" as the asset name, e.g.
                                // "x/android_asset/bg/a.png" becomes "bg/a.png".
                                if (bitmap == null) {
                                    //file is asset
                                    filePath = filePath.split("android_asset/")[1];
                                    bitmap = loadAssetBitmap(appContext, filePath);
                                }
                                // Stretched to 3000 x 3000 without filtering, the same size as the
                                // colour backgrounds, whatever the source's aspect ratio.
                                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap,
                                        3000, 3000, false);
                                AdsEventMessage setEvent = new AdsEventMessage();
                                setEvent.setTag("collageBackground");
                                setEvent.setBitmap(scaleBitmap);
                                EventBus.getDefault().post(setEvent);
                            }
                        }
                    }, id, type);
                    itemView.setLayoutManager(linearLayoutManager);
                    itemView.setAdapter(itemAdapter);
                    itemView.setVisibility(View.VISIBLE);
                    itemView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.photo_editor_slice_in_left));
                    categoryView.setVisibility(View.INVISIBLE);
                    categoryView.setAnimation(AnimationUtils.loadAnimation(appContext,R.anim.fade));

                }
            }

            @Override
            public void onBackgroundSelected(int i) {

            }
        });
        categoryView.setAdapter(backgroundAdapter);
        categoryView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.photo_editor_slice_in_left));

        return view;
    }

    /**
     * Decodes a file by its path inside the assets folder. Returns null if the file cannot be
     * opened or decoded, and the exception is dropped.
     */
    public static Bitmap loadAssetBitmap(Context context, String bitName) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        try (InputStream istr = assetManager.open(bitName)) {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return bitmap;
    }
    /**
     * Returns a new ARGB bitmap the size of the input, with each pixel drawn through a colour
     * filter that lays the given colour over it in SRC_OVER mode.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }


    /**
     * Handles only the "updateBackground" tag, redrawing the category list from its current data.
     */
    @Subscribe
    public void onEvent(AdsEventMessage eventMessage) {
        if (eventMessage.getTag().equals("updateBackground")) {
            backgroundAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // Registered only while started, paired with unregister in onStop, so messages posted
        // while the fragment is stopped are not received.
        EventBus.getDefault().register(this);

    }

    @Override
    @Subscribe
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
