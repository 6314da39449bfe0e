/*
 * Lets the user erase parts of an image with several tools, then hands the edited image back to
 * the screen that opened it. onCreate measures the drawing area and waits one second before it
 * shows a background and calls importImage. importImage pads the static sourceBitmap with a
 * transparent border on a worker thread and scales it to the drawing area. Dismissing that
 * method's progress dialog runs setupEraser, which builds the EraseView and a tinted overlay.
 * Until then eraserView is null and onClick rejects every button except back. Saving reverses the
 * padding and scaling, then writes the result to a static field of the screen named by the
 * effect-type extra.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.base.helper.CrashHandler;
import com.beltetec.photoeditorstorymaker.base.helper.ExtraKeys;
import com.beltetec.photoeditorstorymaker.base.helper.ShareUriHelper;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser.EraseOverlayView;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser.EraseView;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser.ZoomTouchListener;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.MotionEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.BaseEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.DripEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.NeonActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.WingsActivity;

/**
 * A single onClick handles every registered button and layout; seek bars and EraseView callbacks
 * are wired up in bindViews and setupEraser.
 */
public class StickerEraseActivity extends BaseEffectActivity implements  View.OnClickListener {
    /**
     * Repeating shader over the untinted padded image scaled to the drawing area;
     * buildBorderedBitmap rebuilds it on each call.
     */
    public  static  BitmapShader bitmapShader;
    /**
     * Every offset bar maps progress to offset as progress - 150, so progress 225 means offset 75.
     * The radius bar adds 2, and the threshold bar adds 10.
     */
    private SeekBar eraseOffsetSeek, autoOffsetSeek, lassoOffsetSeek, radiusSeekBar, thresholdSeekBar;
    private LinearLayout thresholdSeekLayout, offsetSeekLayout, lassoCutLayout;
    public RelativeLayout downButtonsLayout, upLayout, downLayout, autoLayout, lassoLayout, autoButtonLayout, eraseButtonLayout, restoreButtonLayout, lassoButtonLayout;
    public RelativeLayout upArrowLayout, mainLayout, seekContainerLayout, insideCutLayout, outsideCutLayout, descLayout, offsetSeekbarLayout, restoreLayout, colorLayout;
    ImageView undoButton, redoButton, upButton, backgroundButton, brushButton, eraseButton, restoreButton, lassoButton, zoomButton;
    public ImageView autoButton, backButton, saveButton;
    public TextView headerText, descText, undoText, redoText,autoTopLabel,lassoTopLabel,eraseTopLabel,restoreTopLabel,zoomTopLabel,autoBottomLabel,lassoLabel,eraseBottomLabel,restoreBottomLabel,zoomBottomLabel;
    public Animation slideUpAnim, slideDownAnim, scaleAnim;
    public ImageView backgroundImage;

    /**
     * Holds the saved output between the save click and finish(); each effect screen also receives
     * it through its own static field.
     */
    public static Bitmap resultBitmap;
    /**
     * sourceBitmap must be set before import runs, otherwise import fails and the activity closes.
     * importImage replaces it with the padded, scaled copy, and setupEraser recycles it.
     * backgroundBitmap is the unscaled decode of the background currently shown.
     */
    public static Bitmap sourceBitmap,backgroundBitmap;

    /**
     * Mutable copy of the original, unpadded source, made in importImage; buildBorderedBitmap
     * draws it and save merges with it.
     */
    public Bitmap workingBitmap;
    /**
     * Display height minus 120dp, computed in onCreate; it is the target height for every scaled
     * bitmap here.
     */
    public int viewHeight;
    public int screenWidth;
    private String effectType;
    /**
     * Set to false in onCreate; the hint and animation branches that test it run only when it is
     * true.
     */
    public boolean useAltBackground = true;
    /**
     * Written by the import worker thread and read by the progress dialog's dismiss listener to
     * choose between closing and setting up.
     */
    public boolean importFailed = false;
    /**
     * Selects which background switchBackground shows next; it cycles through 1 to 6, and onCreate
     * resets it to 1.
     */
    public static int backgroundIndex = 1;
    /**
     * Original source dimensions, taken before padding; buildBorderedBitmap and save use them to
     * place and remove the border.
     */
    public static int imageWidth = 0, imageHeight = 0;
    public com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser.EraseView eraserView;
    /**
     * Indexed auto, erase, restore, lasso, zoom, in the order bindViews fills them.
     */
    private final View[] toolButtonViews = new View[5];
    private final View[] toolInnerViews = new View[5];
    public ImageView overlayImage;

    private com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser.EraseOverlayView eraseOverlayView;

    @SuppressLint({"NonConstantResourceId", "ClickableViewAccessibility"})
    @Override
    public void onClick(View view) {
        // Before setupEraser has run there is no EraseView to act on, so every button except back
        // only shows a warning.
        if (eraserView == null && view.getId() != R.id.btn_back) {
            Toast.makeText(this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            // Each tool answers to three ids. The *_btn_lay1 id skips toggleUpPanel(false), so the
            // upper panel stays as it is for that source.
            case R.id.btn_lasso:
            case R.id.lasso_btn_lay1:
            case R.id.rel_lasso_btn:
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                showToolOptions(R.id.lay_lasso_btn);
                resetToolColors();
                // Drawing tools turn on EraseView touch and remove any zoom listener from
                // mainLayout, so touches reach the eraser and not the pan/zoom handler. The zoom
                // case does the reverse.
                eraserView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                // Lasso sets mode 3, erase 1, auto 2, restore 4 and zoom 0. The same mode numbers
                // come back from EraseView in the lasso callback.
                eraserView.setMODE(3);
                eraserView.invalidate();
                if (view.getId() != R.id.lasso_btn_lay1) {
                    toggleUpPanel(false);
                }

                if (useAltBackground) {
                    lassoLayout.setVisibility(View.GONE);
                    lassoLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.msg_draw_lasso));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    lassoButtonLayout.clearAnimation();
                }
                break;
            case R.id.btn_erase:
            case R.id.erase_btn_lay1:
            case R.id.rel_erase_btn:
                showToolOptions(R.id.lay_erase_btn);
                resetToolColors();
                eraserView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(1);
                eraserView.invalidate();
                if (view.getId() != R.id.erase_btn_lay1) {
                    toggleUpPanel(false);
                }
                if (useAltBackground) {
                    colorLayout.setVisibility(View.GONE);
                    colorLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.drag_color));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    eraseButtonLayout.clearAnimation();
                }

                break;
            case R.id.btn_auto:
            case R.id.auto_btn_lay1:
            case R.id.rel_auto_btn:
                showToolOptions(R.id.lay_auto_btn);
                resetToolColors();
                eraserView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(2);
                eraserView.invalidate();
                if (view.getId() != R.id.auto_btn_lay1) {
                    toggleUpPanel(false);
                }
                break;
            case R.id.btn_restore:
            case R.id.rel_restore_btn:
            case R.id.restore_btn_lay1:
                showToolOptions(R.id.lay_restore_btn);
                resetToolColors();
                eraserView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(4);
                eraserView.invalidate();
                if (view.getId() != R.id.restore_btn_lay1) {
                    toggleUpPanel(false);
                }

                if (useAltBackground) {
                    restoreLayout.setVisibility(View.GONE);
                    restoreLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.drag_bw));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    restoreButtonLayout.clearAnimation();
                }

                break;
            case R.id.btn_zoom:
            case R.id.zoom_btn_lay1:
            case R.id.rel_zoom_btn:
                eraserView.setTouchEnabled(false);
                mainLayout.setOnTouchListener(new ZoomTouchListener());
                showToolOptions(R.id.lay_zoom_btn);
                resetToolColors();
                eraserView.setMODE(0);
                eraserView.invalidate();
                if (view.getId() != R.id.zoom_btn_lay1) {
                    toggleUpPanel(false);
                }

                break;
            // Inside and outside cut pass true and false to lassoCut. Both show the offset bar
            // again, which onLassoAction hides when it receives level 5.
            case R.id.inside_cut_lay:
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                eraserView.lassoCut(true);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                break;
            case R.id.outside_cut_lay:
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                eraserView.lassoCut(false);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                break;
            case R.id.btn_up:
                toggleUpPanel(true);
                break;
            case R.id.rel_down:
                toggleUpPanel(false);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.save_image_btn:
                // A null final bitmap closes the activity without setting a result. Otherwise the
                // bitmap passes back through the import geometry in reverse.
                resultBitmap = eraserView.getFinalBitmap();
                if (resultBitmap != null) {
                    try {
                        // Must match the padding used in importImage and buildBorderedBitmap, or
                        // the crop below cuts into the image or leaves border. If dpToPx returns
                        // 84, a 500x400 source is rescaled to 668x568, cropped back to 500x400 and
                        // then scaled to exactly imageWidth x imageHeight.
                        int paddingPx = BitmapUtils.dpToPx(StickerEraseActivity.this, 42);
                        // scale back to the padded size, strip the padding, then restore the original size
                        resultBitmap = BitmapUtils.resizeBitmap(resultBitmap, imageWidth + paddingPx + paddingPx, imageHeight + paddingPx + paddingPx);
                        resultBitmap = Bitmap.createBitmap(resultBitmap, paddingPx, paddingPx, resultBitmap.getWidth() - (paddingPx + paddingPx), resultBitmap.getHeight() - (paddingPx + paddingPx));
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, imageWidth, imageHeight, true);
                        // Combines the erased result with the unpadded working copy, which must
                        // still have the original dimensions.
                        resultBitmap = BitmapUtils.mergeBitmaps(workingBitmap, resultBitmap);
                        // The effect-type extra picks the receiving screen. An unmatched type
                        // still sets RESULT_OK, but no static field is written.
                        if (effectType.equalsIgnoreCase(ExtraKeys.NEON)) {
                            NeonActivity.erasedBitmap = resultBitmap;
                        } else if (effectType.equalsIgnoreCase(ExtraKeys.DRIP)) {
                            DripEffectActivity.sharedBitmap = resultBitmap;
                        } else if (effectType.equalsIgnoreCase(ExtraKeys.MOTION)) {
                            MotionEffectActivity.eraseBitmap = resultBitmap;
                        } else if (effectType.equalsIgnoreCase(ExtraKeys.WINGS)) {
                            WingsActivity.resultBitmap = resultBitmap;
                        }
                        setResult(RESULT_OK);
                        finish();
                        // On success this break leaves the switch. After an OutOfMemoryError the
                        // toast shows and the activity stays open, so the user can retry.
                        break;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Not enough memory to save this image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.btn_bg:
                switchBackground();
                break;
            case R.id.btn_brush:
                if (eraserView != null) {
                    // Toggles the square-brush flag; both branches set the same icon, so only
                    // EraseView's drawing shows the change.
                    if (eraserView.isSquareBrush()) {
                        eraserView.setSquareBrush(false);
                        eraserView.invalidate();
                        brushButton.setImageResource(R.drawable.ic_square);
                    } else {
                        eraserView.setSquareBrush(true);
                        brushButton.setImageResource(R.drawable.ic_square);
                        eraserView.invalidate();
                    }
                }
                break;
            case R.id.btn_undo:
                // The undo runs on the UI thread, and the worker then sleeps 500ms, so the
                // non-cancelable dialog stays up at least that long before the worker dismisses
                // it. Redo follows the same pattern.
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraserView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                break;
            case R.id.btn_redo:
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraserView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                break;
        }

    }
    /**
     * true slides the upper panel in if it is hidden. false slides it out, and only when
     * useAltBackground is false and the panel is visible. Repeated calls do nothing while the
     * panel is already in the requested state.
     */
    private void toggleUpPanel(boolean showSecondary){
        if (showSecondary) {
            if (upLayout.getVisibility() != View.VISIBLE) {
                upLayout.setVisibility(View.VISIBLE);
                upLayout.startAnimation(slideUpAnim);
                // The listener is set after startAnimation but before the first frame, so
                // onAnimationEnd still fires for this run. Each call replaces the listener that
                // slideUpAnim shares.
                slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The lower button row is hidden only after the slide-up ends, so both
                        // rows are visible during the animation.
                        downButtonsLayout.setVisibility(View.INVISIBLE);
                        if (useAltBackground) {
                            upArrowLayout.setVisibility(View.GONE);
                            upArrowLayout.clearAnimation();
                            autoLayout.setVisibility(View.VISIBLE);
                            autoLayout.startAnimation(scaleAnim);
                            autoButton.setEnabled(true);
                            autoButtonLayout.startAnimation(scaleAnim);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                });
            }
        } else {
            if(!useAltBackground) {
                if (upLayout.getVisibility() == View.VISIBLE) {
                    upLayout.startAnimation(slideDownAnim);
                    // Shows the lower buttons at the start of the slide-down and removes the upper
                    // panel only at its end, so the screen is never left without buttons.
                    slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            upLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            downButtonsLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }
    /**
     * Each step shows the background for the current index, changes the button to preview the next
     * one, and advances the index. onCreate shows tbg and sets the index to 1, so the first tap
     * shows tbg1, the sixth returns to tbg, and an index outside 1 to 6 changes nothing.
     */
    private void switchBackground() {
        if(backgroundIndex ==1) {
            backgroundImage.setImageBitmap(null);
            // The displayed image is decoded at the drawing-area size, while backgroundBitmap
            // below keeps the full-size decode for other code to read.
            backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg1, screenWidth, viewHeight));
            backgroundButton.setImageResource(R.drawable.tbg2);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg1);
            backgroundIndex=2;
        }else if(backgroundIndex==2){
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg2, screenWidth, viewHeight));
            backgroundButton.setImageResource(R.drawable.tbg3);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg2);
            backgroundIndex=3;
        }else if(backgroundIndex==3){
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg3, screenWidth, viewHeight));
            backgroundButton.setImageResource(R.drawable.tbg4);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg3);
            backgroundIndex=4;
        }else if(backgroundIndex==4){
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg4, screenWidth, viewHeight));
            backgroundButton.setImageResource(R.drawable.tbg5);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg4);
            backgroundIndex=5;
        }else if(backgroundIndex==5){
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg5, screenWidth, viewHeight));
            backgroundButton.setImageResource(R.drawable.tbg);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg5);
            backgroundIndex=6;
        }else if(backgroundIndex==6){
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg, screenWidth, viewHeight));
            backgroundButton.setImageResource(R.drawable.tbg1);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg);
            backgroundIndex=1;
        }
    }
    /**
     * Only the btn_* buttons, down layout, up button and cut layouts get click listeners here.
     * Undo and redo start disabled until the EraseView listener enables them.
     */
    private void bindViews() {
        upArrowLayout = findViewById(R.id.up_rel_arrow);
        autoLayout = findViewById(R.id.rel_auto);
        colorLayout = findViewById(R.id.rel_color);
        restoreLayout = findViewById(R.id.rel_bw);
        lassoLayout = findViewById(R.id.rel_lasso);
        RelativeLayout zoomLayout = findViewById(R.id.rel_zoom);
        descLayout = findViewById(R.id.rel_desc);
        offsetSeekbarLayout = findViewById(R.id.offset_seekbar_lay);
        seekContainerLayout = findViewById(R.id.rel_seek_container);
        autoButtonLayout = findViewById(R.id.rel_auto_btn);
        eraseButtonLayout = findViewById(R.id.rel_erase_btn);
        restoreButtonLayout = findViewById(R.id.rel_restore_btn);
        lassoButtonLayout = findViewById(R.id.rel_lasso_btn);
        RelativeLayout zoomBtnLayout = findViewById(R.id.rel_zoom_btn);
        headerText = findViewById(R.id.headertext);
        descText = findViewById(R.id.txt_desc);
        mainLayout = findViewById(R.id.main_rel);
        thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        offsetSeekLayout = findViewById(R.id.lay_offset_seek);
        lassoCutLayout = findViewById(R.id.lay_lasso_cut);
        insideCutLayout = findViewById(R.id.inside_cut_lay);
        outsideCutLayout = findViewById(R.id.outside_cut_lay);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        upButton = findViewById(R.id.btn_up);
        upLayout = findViewById(R.id.rv_up);
        downButtonsLayout = findViewById(R.id.rel_down_btns);
        downLayout = findViewById(R.id.rel_down);
        autoButton = findViewById(R.id.btn_auto);
        eraseButton = findViewById(R.id.btn_erase);
        restoreButton = findViewById(R.id.btn_restore);
        lassoButton = findViewById(R.id.btn_lasso);
        zoomButton = findViewById(R.id.btn_zoom);
        backButton = findViewById(R.id.btn_back);
        saveButton = findViewById(R.id.save_image_btn);
        backgroundButton = findViewById(R.id.btn_bg);
        brushButton = findViewById(R.id.btn_brush);
        backgroundImage = findViewById(R.id.tbg_img);
        undoText = findViewById(R.id.txt_undo);
        redoText = findViewById(R.id.txt_redo);
        upButton.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // The undo/redo listener in setupEraser later sets the enabled state from EraseView's own
        // stacks.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);
        toolButtonViews[0] = findViewById(R.id.lay_auto_btn);
        toolButtonViews[1] = findViewById(R.id.lay_erase_btn);
        toolButtonViews[2] = findViewById(R.id.lay_restore_btn);
        toolButtonViews[3] = findViewById(R.id.lay_lasso_btn);
        toolButtonViews[4] = findViewById(R.id.lay_zoom_btn);
        toolInnerViews[0] = findViewById(R.id.auto_btn_lay1);
        toolInnerViews[1] = findViewById(R.id.erase_btn_lay1);
        toolInnerViews[2] = findViewById(R.id.restore_btn_lay1);
        toolInnerViews[3] = findViewById(R.id.lasso_btn_lay1);
        toolInnerViews[4] = findViewById(R.id.zoom_btn_lay1);
        eraseOffsetSeek = findViewById(R.id.offset_seekbar);
        autoOffsetSeek = findViewById(R.id.offset_seekbar1);
        lassoOffsetSeek = findViewById(R.id.offset_seekbar2);
        eraseOffsetSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (eraserView != null) {
                    // Shifts progress so the bar's middle range gives negative offsets; for
                    // example progress 100 gives offset -50. All three offset bars write the same
                    // EraseView offset.
                    eraserView.setOffset(progress - 150);
                    eraserView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        autoOffsetSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (eraserView != null) {
                    eraserView.setOffset(progress - 150);
                    eraserView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        lassoOffsetSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (eraserView != null) {
                    eraserView.setOffset(progress - 150);
                    eraserView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        radiusSeekBar = findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (eraserView != null) {
                    // Adding 2 keeps the brush radius at least 2 even when the bar is at 0;
                    // progress 18, the value setupEraser sets, gives radius 20.
                    eraserView.setRadius(progress + 2);
                    eraserView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The threshold is applied only when a drag ends, not on each progress step, because
            // applyThreshold recomputes the whole auto-erase. A programmatic setProgress does not
            // reach this handler.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (eraserView != null) {
                    // Adding 10 keeps the minimum threshold at 10; progress 20 gives 30.
                    eraserView.setThreshold(seekBar.getProgress() + 10);
                    eraserView.applyThreshold();
                }
            }
        });
    }
    /**
     * Returns a green-tinted preview and, as a side effect, rebuilds bitmapShader. The argument
     * supplies only the bitmap config; the pixels come from workingBitmap, and the size comes from
     * imageWidth, imageHeight and the padding, so importImage must have run first.
     */
    public  Bitmap buildBorderedBitmap(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        // Alpha 80 out of 255 keeps the image visible under the green wash that marks the original
        // image area.
        paint.setAlpha(80);
        int paddingPx = BitmapUtils.dpToPx(StickerEraseActivity.this, 42);
        Bitmap result = Bitmap.createBitmap(imageWidth + paddingPx + paddingPx, imageHeight + paddingPx + paddingPx, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(workingBitmap, paddingPx, paddingPx, null);
        // Only the original image rectangle is tinted; the transparent padding around it is left
        // clear.
        canvas.drawRect(paddingPx, paddingPx, imageWidth + paddingPx, imageHeight + paddingPx, paint);
        // A second, untinted copy with the same geometry feeds the shader, so the shader carries
        // no green wash.
        Bitmap result2 = Bitmap.createBitmap(imageWidth + paddingPx + paddingPx, imageHeight + paddingPx + paddingPx, bitmap.getConfig());
        Canvas canvas2 = new Canvas(result2);
        canvas2.drawColor(Color.TRANSPARENT);
        canvas2.drawBitmap(workingBitmap, paddingPx, paddingPx, null);
        // Scaled to the same drawing-area size as the eraser's bitmap, so shader pixels line up
        // with eraser coordinates.
        bitmapShader = new BitmapShader(BitmapUtils.resizeBitmap(result2, screenWidth, viewHeight), BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
        result = BitmapUtils.resizeBitmap(result, screenWidth, viewHeight);
        return result;
    }
    /**
     * Work runs on a worker thread under a non-cancelable dialog. The outcome travels through
     * importFailed to the dismiss listener, which either closes the activity or calls setupEraser
     * on the UI thread.
     */
    public void importImage() {
        importFailed = false;
        final ProgressDialog progress = ProgressDialog.show(this, "", getResources().getString(R.string.importing_image), true);
        progress.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (sourceBitmap == null) {
                        importFailed = true;
                    } else {
                        // The copy is taken before sourceBitmap is replaced, so it keeps the
                        // original unpadded pixels.
                        workingBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                        int paddingPx = BitmapUtils.dpToPx(StickerEraseActivity.this, 42);
                        imageWidth = sourceBitmap.getWidth();
                        imageHeight = sourceBitmap.getHeight();
                        // surround the source image with a transparent border
                        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() + paddingPx + paddingPx, sourceBitmap.getHeight() + paddingPx + paddingPx, sourceBitmap.getConfig());
                        Canvas canvasResult = new Canvas(resultBitmap);
                        canvasResult.drawColor(Color.TRANSPARENT);
                        canvasResult.drawBitmap(sourceBitmap, paddingPx, paddingPx, null);
                        sourceBitmap = resultBitmap;
                        // Scales when either side exceeds the area, or when both sides are
                        // smaller. With a 1080x1800 area, a 668x568 padded image is enlarged, a
                        // 1200x500 one is shrunk, and a 1080x1000 one is left alone because its
                        // width is neither larger nor smaller.
                        if ((sourceBitmap.getWidth() > screenWidth || sourceBitmap.getHeight() > viewHeight)
                                || (sourceBitmap.getWidth() < screenWidth
                                && sourceBitmap.getHeight() < viewHeight)) {
                            sourceBitmap = BitmapUtils.resizeBitmap(sourceBitmap, screenWidth, viewHeight);
                        }
                    }
                    // Keeps the import dialog up at least one second; its dismissal is what
                    // triggers setupEraser.
                    Thread.sleep(1000);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    importFailed = true;
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    importFailed = true;
                    progress.dismiss();
                }
                progress.dismiss();
            }
        }).start();
        // Registered after the thread starts; the one-second sleep means it is in place before the
        // worker's dismiss call.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @SuppressLint("WrongConstant")
            public void onDismiss(DialogInterface dialog) {
                if (importFailed) {
                    Toast.makeText(
                            StickerEraseActivity.this,
                            getResources().getString(
                                    R.string.import_error),
                            0).show();
                    StickerEraseActivity.this.finish();
                } else {
                    // Clears the shared eraser cache so the new EraseView does not pick up data
                    // left by an earlier image.
                    EraseCache.secondKey = "";
                    EraseCache.firstKey = "";
                    EraseCache.item = null;
                    setupEraser();
                }
            }
        });
    }
    /**
     * Posts to the UI thread so EraseView can report undo/redo changes from any thread. The step
     * count is shown as plain text next to the button.
     */
    public  void updateUndoRedoButton(final TextView tv, final int step, final ImageView btn,final  int icon, boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn.setImageResource(icon);
                btn.setEnabled(enable);
                tv.setText(String.valueOf(step));
            }
        });
    }
    @Override
    public void onBackPressed() {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_unsaved_work);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // The integer division runs first, so a 1080px screen gives 1080/100*90 = 900px rather
            // than 972px.
            window.setLayout(ShareUriHelper.getScreenWidth(this) / 100 * 90, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    StickerEraseActivity.this.finish();
                }
            });
            dialog.show();

    }
    /**
     * Resets all five tool icons and both label rows to their default look before a tool is
     * selected.
     */
    public void resetToolColors() {
        autoButton.setImageResource(R.drawable.ic_auto);
        lassoButton.setImageResource(R.drawable.ic_extract);
        eraseButton.setImageResource(R.drawable.ic_manual);
        restoreButton.setImageResource(R.drawable.ic_restore);
        zoomButton.setImageResource(R.drawable.ic_zoom_edit);
        autoTopLabel.setTextColor(getResources().getColor(R.color.white));
        lassoTopLabel.setTextColor(getResources().getColor(R.color.white));
        eraseTopLabel.setTextColor(getResources().getColor(R.color.white));
        restoreTopLabel.setTextColor(getResources().getColor(R.color.white));
        zoomTopLabel.setTextColor(getResources().getColor(R.color.white));
        autoBottomLabel.setTextColor(getResources().getColor(R.color.white));
        lassoLabel.setTextColor(getResources().getColor(R.color.white));
        eraseBottomLabel.setTextColor(getResources().getColor(R.color.white));
        restoreBottomLabel.setTextColor(getResources().getColor(R.color.white));
        zoomBottomLabel.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Must run on the UI thread after a successful import. It replaces mainLayout's children with
     * the overlay image and the eraser, attaches an EraseOverlayView to the parent layout, and
     * recycles sourceBitmap, so sourceBitmap must not be drawn after this call.
     */
    @SuppressLint("WrongConstant")
    public void setupEraser(){
        eraserView = new EraseView(this);

        overlayImage = new ImageView(this);
        eraserView.setImageBitmap(sourceBitmap);
        overlayImage.setImageBitmap(buildBorderedBitmap(sourceBitmap));
        // Starts in mode 0 with touch disabled, so nothing is erased until the user picks a
        // drawing tool.
        eraserView.setTouchEnabled(false);
        eraserView.setMODE(0);
        eraserView.invalidate();
        // Programmatic progress fires the offset and radius listeners, which now see a non-null
        // eraserView: offset becomes 75 and radius 20. The threshold is not applied, because its
        // listener acts only when a drag ends.
        eraseOffsetSeek.setProgress(225);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        RelativeLayout mainParentLayout = findViewById(R.id.main_rel_parent);
        RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainParentLayout.getLayoutParams();
        eraseOverlayView = new EraseOverlayView(this);
        eraseOverlayView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        mainParentLayout.addView(eraseOverlayView);
        eraserView.setEraseSView(eraseOverlayView);
        // Clears any views from a previous setup and undoes zoom scaling, so the eraser starts at
        // scale 1 in step with its updateScale calls.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1.0f);
        mainLayout.setScaleY(1.0f);
        // Added before eraserView, so the tinted overlay is drawn beneath the eraser; it stays
        // hidden until the restore tool is chosen.
        mainLayout.addView(overlayImage);
        mainLayout.addView(eraserView);
        // Sets the parent's own layout params back on it after adding the overlay view, which
        // requests a new layout pass.
        mainParentLayout.setLayoutParams(mainParams);
        eraserView.invalidate();
        overlayImage.setVisibility(View.GONE);

        eraserView.setUndoRedoListener(new EraseView.UndoRedoListener() {
            @Override
            public void onUndoStateChanged(boolean undo, int steps) {
                if (undo) {
                    updateUndoRedoButton(undoText, steps, undoButton, R.drawable.ic_undo, undo);
                } else {
                    updateUndoRedoButton(undoText, steps, undoButton, R.drawable.ic_undo, undo);
                }
            }

            @Override
            public void onRedoStateChanged(boolean redo, int steps) {
                if (redo) {
                    updateUndoRedoButton(redoText, steps, redoButton, R.drawable.ic_redo, redo);
                } else {
                    updateUndoRedoButton(redoText, steps, redoButton, R.drawable.ic_redo, redo);
                }

            }
        });
        sourceBitmap.recycle();
        eraserView.setActionListener(new EraseView.ActionListener() {
            @Override
            public void onAction(int level) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        // Level 0 hides the seek bar container and level 1 shows it; other levels
                        // leave it unchanged.
                        if (level == 0) {
                            seekContainerLayout.setVisibility(View.GONE);
                        }
                        if (level == 1) {
                            seekContainerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });


            }

            @Override
            public void onLassoAction(int level) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        // Only level 5 is handled; it hides the offset bar until an inside or
                        // outside cut shows it again.
                        if (level == 5) {
                            offsetSeekbarLayout.setVisibility(View.GONE);
                        }

                    }
                });

            }
        });

    }
    @SuppressLint("WrongConstant")
    public void showToolOptions(int toolId) {
        if (toolId == R.id.lay_erase_btn) {

            eraseOffsetSeek.setProgress(eraserView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.erase));
        }
        if (toolId == R.id.lay_auto_btn) {
            autoOffsetSeek.setProgress(eraserView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.VISIBLE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.auto));
        }
        if (toolId == R.id.lay_lasso_btn) {
            lassoOffsetSeek.setProgress(eraserView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(R.string.lasso));
        }

        if (toolId == R.id.lay_restore_btn) {
            eraseOffsetSeek.setProgress(eraserView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.restore));
        }
        if (toolId == R.id.lay_zoom_btn) {
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.zoom));
        }
        // The tinted overlay is shown only in restore mode, where it shows which parts of the
        // original can still be brought back.
        if (toolId == R.id.lay_restore_btn) {
            overlayImage.setVisibility(View.VISIBLE);
        } else overlayImage.setVisibility(View.GONE);
        // Drawing tools receive the current zoom scale so brush input matches the scaled view; the
        // zoom tool skips this because the scale is still changing.
        if (toolId != R.id.lay_zoom_btn) eraserView.updateScale(mainLayout.getScaleX());

    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker_erase);
        // Replaces the process-wide uncaught exception handler, so crashes on any thread,
        // including the worker threads here, reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(StickerEraseActivity.this));
        Intent intent = getIntent();
        effectType = intent.getStringExtra(ExtraKeys.EFFECT_TYPE);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_down);
        scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale_anim);
        bindViews();

        // The ten tool labels are bound here rather than in bindViews; resetToolColors needs them
        // before any tool click.
        autoTopLabel=findViewById(R.id.txt_auto1);
        lassoTopLabel=findViewById(R.id.txt_lasso1);
        eraseTopLabel=findViewById(R.id.txt_erase1);
        restoreTopLabel=findViewById(R.id.txt_restore1);
        zoomTopLabel=findViewById(R.id.txt_zoom1);
        autoBottomLabel=findViewById(R.id.auto_txt);
        lassoLabel=findViewById(R.id.txt_lasso);
        eraseBottomLabel=findViewById(R.id.erase_txt);
        restoreBottomLabel=findViewById(R.id.restore_txt);
        zoomBottomLabel=findViewById(R.id.zoom_txt);
        useAltBackground = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        viewHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Reserves 120dp for the toolbars; every bitmap scaled to the drawing area uses this
        // reduced height.
        viewHeight -= BitmapUtils.dpToPx(StickerEraseActivity.this, 120);
        backgroundIndex=1;
        // The one-second delay comes before the first layout, and importImage's own sleep adds
        // another second before editing can start.
        mainLayout.postDelayed(new Runnable() {
            public void run() {
                if(useAltBackground) {
                    backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg3, screenWidth, viewHeight));
                    backgroundBitmap = BitmapUtils.decodeResource(StickerEraseActivity.this, R.drawable.tbg3);
                }else {
                    backgroundImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg, screenWidth, viewHeight));
                    backgroundBitmap = BitmapUtils.decodeResource(StickerEraseActivity.this, R.drawable.tbg);


                }
                importImage();
            }
        }, 1000);
    }
    @Override
    public void onDestroy() {
        // sourceBitmap is static, so recycling and clearing it here keeps the next launch from
        // seeing this image; the caller must set a new one before starting this screen again.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        try {
            // eraserView is still null if the activity closes before the import finishes; the
            // resulting NullPointerException is caught, so destruction continues to
            // super.onDestroy.
            if (!this.isFinishing() && eraserView.progressDialog != null && eraserView.progressDialog.isShowing()) {
                eraserView.progressDialog.dismiss();
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

}
