/*
 * Builds a motion-trail effect: a foreground bitmap is drawn at full strength over the source
 * image, behind faded copies of itself stepped back along a chosen angle. The source must already
 * be in the static sourceBitmap before the activity starts. Once the canvas view has laid out,
 * ImageLoadTask reports the foreground and its position through BitmapReadyListener. From then on,
 * every slider change, touch or return from the erase screen goes through refreshPreview into
 * renderPreview, which rebuilds renderedBitmap. The apply button and the accept menu item both
 * export renderedBitmap, one to an editor screen and the other to a saved JPEG and the share
 * screen.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.base.helper.CrashHandler;
import com.beltetec.photoeditorstorymaker.base.helper.ExtraKeys;
import com.beltetec.photoeditorstorymaker.base.helper.ShareUriHelper;
import com.beltetec.photoeditorstorymaker.base.screen.Constants;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.StickerEraseActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.BaseEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.PixLabActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.ShareActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MotionEffectActivity extends BaseEffectActivity {
    /**
     * A 30dp square size; the static initializer near the end of the class adds 5dp margins on
     * every side.
     */
    static final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(30), DisplayUtils.dpToPx(30));

    /**
     * Static input that must be set before the activity starts, because onCreate and renderPreview
     * read it directly; renderPreview copies it as the background of every frame.
     */
    public static Bitmap sourceBitmap;
    /**
     * Static hand-back slot for the erase screen; it is read only in onActivityResult for request
     * 1024.
     */
    public static Bitmap eraseBitmap;
    /**
     * Number of faded trail copies, from 0 to 10 on the density slider; 0 draws the foreground
     * alone.
     */
    public int blurCount;
    public TextView densityLabel;
    /**
     * Foreground drawn at (baseX, baseY), both as the opaque top layer and as the source of the
     * faded copies.
     */
    Bitmap baseBitmap;
    private RelativeLayout densityPanel;
    private SeekBar densitySlider;
    ImageViewTouch canvasView;
    public Bitmap displayBitmap;
    ImageView applyButton;
    /**
     * Latest composite; it stays null until the first successful render, and both export actions
     * check this.
     */
    private Bitmap renderedBitmap;
    /**
     * Stays false until a foreground exists; while false, renderPreview does nothing and returns
     * null.
     */
    public boolean hasImage;
    /**
     * Top-left position of the foreground inside the source image, as supplied by the loader
     * callback.
     */
    int baseX;
    int baseY;
    private RelativeLayout opacityPanel;
    private RelativeLayout rotatePanel;
    public Matrix baseMatrix;
    double defaultDegrees;
    /**
     * Counts completed one-time layout setups, so the work in onGlobalLayout runs only once.
     */
    int layoutCount;
    public TextView opacityLabel;
    ImageView eraseButton;
    public TextView rotateLabel;
    private SeekBar rotateSlider;
    /**
     * Alpha from 0 to 255 for the trail copies; the slider shows it as 0 to 100.
     */
    public int opacity;
    int selectedColor;
    Matrix imageMatrix;
    /**
     * Angle in radians that renderPreview uses; targetAngle holds the slider's value until
     * refreshPreview copies it here.
     */
    double angle;
    double targetAngle = 0.0d;
    private SeekBar opacitySlider;
    public Bitmap scaledBitmap;
    private String lastFileName;
    private Uri resultUri;
    /**
     * Number of timer ticks, used to fake loading progress.
     */
    public int progressTicks;

    /**
     * Running sum of touch coordinates, seeded with the foreground position when it loads.
     */
    float offsetX;
    float offsetY;

    ImageView mainImageView;

    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /**
     * Every redraw path calls this method: it applies the pending angle first, so a rotation
     * change takes effect in this same render, then redraws and adds x and y to the offsets.
     */
    public void refreshPreview(float x, float y, float h, float w) {
        angle = targetAngle;
        renderPreview();
        offsetX += x;
        offsetY += y;
    }

    /**
     * Uses resultUri, which only SaveImageTask fills, so this method is called only from that
     * task's success path.
     */
    public void startShareActivity() {
        Intent intent = new Intent(MotionEffectActivity.this, ShareActivity.class);
        intent.putExtra("uriImage", resultUri.toString());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Writes renderedBitmap as a JPEG into the app folder off the UI thread, then moves on to
     * sharing or shows the error.
     */
    private class SaveImageTask extends AsyncTask<String, String, Exception> {
        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Exception doInBackground(String... strings) {
            // Reads the composite at run time, so a render that lands after the task starts is
            // what gets saved.
            Bitmap result = renderedBitmap;
            File myDir = new File(StoragePaths.getInstance().getExternalDataPath(MotionEffectActivity.this.getPackageName()) + MotionEffectActivity.this.getResources().getString(R.string.app_folder));
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // The millisecond timestamp gives each save a new name.
            String fname = MotionEffectActivity.this.getString(R.string.app_file) + System.currentTimeMillis() + ".jpg";
            File file = new File(myDir, fname);
            // Removes the file from this activity's previous save, so repeated saves leave only
            // the newest. lastFileName starts empty, so the first save skips this.
            if (lastFileName != null && !lastFileName.isEmpty()) {
                File lastFile = new File(myDir, lastFileName);
                if (lastFile.exists()) {
                    lastFile.delete();
                }
            }
            lastFileName = fname;
            // Any failure is returned rather than thrown, so onPostExecute can report it on the UI
            // thread.
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // resultUri changes only when the helper returns a Uri; otherwise the earlier
                // value stays.
                Uri fileUri = ShareUriHelper.getUriForFile(MotionEffectActivity.this, file.getAbsolutePath());
                if (fileUri != null) {
                    resultUri = fileUri;
                }
                // Scans the folder so the new file shows up in media listings.
                PixLabActivity.scanFolder(MotionEffectActivity.this, myDir.getAbsolutePath());
                return null;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            if (e == null) {
                // On success, the share screen opens only after the event handler calls onDone.
                Constants.handleEvent(MotionEffectActivity.this, Constants.EventType.ATTR_ON_SHARE_SCREEN, new Constants.EventCallback() {
                    @Override
                    public void onDone() {
                        startShareActivity();
                    }
                });
            } else {
                Toast.makeText(MotionEffectActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The defaults match the sliders: 3 copies, 30 degrees (about 0.5236 rad) and alpha 200.
     * offsetX and offsetY start at 0 because baseX and baseY have not been assigned yet.
     * selectedColor -1 is opaque white as an ARGB int.
     */
    public MotionEffectActivity() {
        this.blurCount = 3;
        this.baseMatrix = null;
        this.defaultDegrees = 30.0d;
        this.angle = Math.toRadians(this.defaultDegrees);
        this.targetAngle = this.angle;
        new PointF();
        this.offsetX = (float) this.baseX;
        this.offsetY = (float) this.baseY;
        this.scaledBitmap = null;
        this.selectedColor = -1;
        this.opacity = 200;
        this.layoutCount = 0;
        this.imageMatrix = null;
        new Matrix();
        new PointF();
        new PointF();
        this.hasImage = false;
        this.progressTicks = 0;
        this.baseBitmap = null;
        this.densitySlider = null;
        this.opacitySlider = null;
        this.rotateSlider = null;
        this.displayBitmap = null;
        this.lastFileName = "";
    }

    @SuppressLint("WrongConstant")
    public void initDensitySlider() {
        // The null check makes setup happen once, so the listener is never attached twice.
        if (this.densitySlider == null) {
            this.densitySlider = findViewById(R.id.sliderDensity);
            this.densityPanel = findViewById(R.id.rSliderDensity);
            this.densityLabel = findViewById(R.id.progressDensity);
            this.densityPanel.setVisibility(View.VISIBLE);
            // Progress is set before the listener is attached, so the initial value does not
            // trigger a render before a foreground exists.
            this.densitySlider.setMax(10);
            this.densitySlider.setProgress(3);
            this.densityLabel.setText("3");
            this.densitySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    MotionEffectActivity.this.blurCount = progress;
                    // A guard that keeps the copy count from going negative; renderPreview divides
                    // 180 by it only when it is above zero.
                    if (MotionEffectActivity.this.blurCount < 0) {
                        MotionEffectActivity.this.blurCount = 0;
                    }
                    MotionEffectActivity.this.densityLabel.setText("" + progress);
                    MotionEffectActivity.this.refreshPreview(0.0f, 0.0f, 0.0f, 0.0f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    @SuppressLint("WrongConstant")
    public void initOpacitySlider() {
        if (this.opacitySlider == null) {
            this.opacitySlider = findViewById(R.id.sliderOpacity);
            this.opacityPanel = findViewById(R.id.rSliderOpacity);
            this.opacityLabel = findViewById(R.id.progressOpacity);
            this.opacityPanel.setVisibility(View.VISIBLE);
            this.opacitySlider.setMax(100);
            // Converts alpha to a percentage by integer division: 200 * 100 / 255 = 78.
            int initial = (this.opacity * 100) / 255;
            this.opacityLabel.setText("" + initial);
            this.opacitySlider.setProgress(initial);
            this.opacitySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Converts back to alpha: 50 gives 127, and 78 gives 198, so the stored alpha
                    // can differ slightly from the starting 200.
                    MotionEffectActivity.this.opacity = (progress * 255) / 100;
                    if (MotionEffectActivity.this.opacity < 0) {
                        MotionEffectActivity.this.opacity = 0;
                    }
                    MotionEffectActivity.this.opacityLabel.setText("" + progress);
                    MotionEffectActivity.this.refreshPreview(0.0f, 0.0f, 0.0f, 0.0f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    @SuppressLint("WrongConstant")
    public void initRotateSlider() {
        if (this.rotateSlider == null) {
            this.rotateSlider = findViewById(R.id.sliderRotate);
            this.rotatePanel = findViewById(R.id.rSliderRotate);
            this.rotateLabel = findViewById(R.id.progressRotate);
            this.rotatePanel.setVisibility(View.VISIBLE);
            // The range is in whole degrees; the initial 30 matches defaultDegrees.
            this.rotateSlider.setMax(360);
            this.rotateSlider.setProgress(30);
            this.rotateLabel.setText("30");
            this.rotateSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    MotionEffectActivity.this.rotateLabel.setText("" + progress);
                    // Only targetAngle changes here; refreshPreview moves it into angle before
                    // drawing.
                    MotionEffectActivity.this.targetAngle = Math.toRadians((double) progress);
                    MotionEffectActivity.this.refreshPreview(0.0f, 0.0f, 0.0f, 0.0f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1024 is the code the erase button uses. The erased bitmap becomes the new
        // foreground, and the refresh rebuilds the composite from it.
        if (resultCode == RESULT_OK && requestCode == 1024 && eraseBitmap != null) {
            this.baseBitmap = eraseBitmap;
            this.mainImageView.setImageBitmap(this.renderedBitmap);
            this.hasImage = true;
            refreshPreview(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView.
        supportRequestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_effect);
        // Replaces the process-wide uncaught-exception handler for every thread that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        final ProgressBar progressBar = findViewById(R.id.crop_progress_bar);
        this.canvasView = findViewById(R.id.imageViewCenter);
        this.mainImageView = findViewById(R.id.mainImage);
        this.eraseButton = findViewById(R.id.iv_erase);
        this.eraseButton.setColorFilter(-1);
        this.applyButton = findViewById(R.id.tv_applay);
        // The canvas view fits the source to the screen; its resulting matrix is later copied to
        // mainImageView so the composite lines up with it.
        this.canvasView.setImageBitmap(sourceBitmap);
        this.canvasView.setDisplayType(ImageZoomBase.DisplayType.FIT_TO_SCREEN);
        // Waits for layout, because the canvas view's image matrix reflects the fit-to-screen
        // scaling only once the view has a size.
        this.canvasView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onGlobalLayout() {
                // The removal method differs by API level; removing the listener on the first call
                // keeps the setup from running again.
                if (Build.VERSION.SDK_INT >= 16) {
                    MotionEffectActivity.this.canvasView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    MotionEffectActivity.this.canvasView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (MotionEffectActivity.this.layoutCount == 0) {
                    MotionEffectActivity.this.scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
                    MotionEffectActivity.this.displayBitmap = MotionEffectActivity.this.scaledBitmap;
                    MotionEffectActivity.this.mainImageView.setImageBitmap(MotionEffectActivity.this.displayBitmap);
                    // Both image views share this matrix, so the composite shown in mainImageView
                    // sits where the source appears.
                    MotionEffectActivity.this.imageMatrix = MotionEffectActivity.this.canvasView.getImageViewMatrix();
                    MotionEffectActivity.this.layoutCount = MotionEffectActivity.this.layoutCount + 1;
                    MotionEffectActivity.this.mainImageView.setImageMatrix(MotionEffectActivity.this.imageMatrix);
                    if (MotionEffectActivity.this.baseMatrix == null) {
                        MotionEffectActivity.this.baseMatrix = MotionEffectActivity.this.imageMatrix;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // Fake progress for 21 seconds at one tick per second: tick n sets n*5 only
                    // while the bar is at 90 or less. For example, tick 18 sets 90, tick 19 sets
                    // 95, and later ticks change nothing.
                    new CountDownTimer(21000L, 1000L) {
                        @Override
                        public void onTick(long l) {
                            MotionEffectActivity.this.progressTicks = MotionEffectActivity.this.progressTicks + 1;
                            if (progressBar.getProgress() <= 90) {
                                progressBar.setProgress(MotionEffectActivity.this.progressTicks * 5);
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                    // The loader gets the progress bar and the scaled source. Its callback
                    // supplies the foreground and its x and y position inside the source.
                    new ImageLoadTask(new BitmapReadyListener() {
                        @Override
                        public void onBitmapReady(Bitmap newBitmap, Bitmap displayBitmap, int margin, int padding) {
                            // A null result leaves hasImage false, so nothing renders and both
                            // export actions stay inactive.
                            if (newBitmap != null) {
                                MotionEffectActivity.this.baseBitmap = newBitmap;
                                MotionEffectActivity.this.baseX = margin;
                                MotionEffectActivity.this.baseY = padding;
                                // Touch offsets restart from the new foreground position.
                                MotionEffectActivity.this.offsetX = (float) margin;
                                MotionEffectActivity.this.offsetY = (float) padding;
                                MotionEffectActivity.this.hasImage = true;
                                int color = MotionEffectActivity.this.selectedColor;
                                Color.parseColor("#FFFFFF");
                                MotionEffectActivity.this.refreshPreview(0.0f, 0.0f, 0.0f, 0.0f);
                            }
                        }
                    }, MotionEffectActivity.this, progressBar, MotionEffectActivity.this.scaledBitmap).execute(new Void[0]);
                }
            }
        });
        initRotateSlider();
        initDensitySlider();
        initOpacitySlider();
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a composite exists.
                if (MotionEffectActivity.this.renderedBitmap != null) {
                    saveBitmap(MotionEffectActivity.this.renderedBitmap);
                }
            }

            public void saveBitmap(Bitmap bitmap) {
                try {
                    // Uses a temp subfolder under the app's external data path, separate from the
                    // folder SaveImageTask writes to.
                    File myDir = new File(StoragePaths.getInstance().getExternalDataPath(MotionEffectActivity.this.getPackageName()) + "temp/");
                    if(!myDir.exists())
                        myDir.mkdirs();


                    // createTempFile picks a unique name, so earlier temp files are kept rather
                    // than overwritten.
                    File imageFile = File.createTempFile("Temp", ".jpeg", myDir);


                    // Compresses fully into memory first, then writes the bytes in one call.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    final Uri destPath = Uri.fromFile(imageFile);
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    try {
                        fos.write(bitmapdata);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // Passes a file Uri to the editor screen and closes this one, so no result
                    // comes back here.
                    Intent intent = new Intent(MotionEffectActivity.this, ImageProcessingActivity.class);
                    intent.putExtra("camera_open_mode", "from_editor");
                    intent.putExtra("template_details_open_mode", "null");
                    intent.putExtra("imageUri", destPath);
                    startActivity(intent);
                    MotionEffectActivity.this.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MotionEffectActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The erase screen reads its input from this static field rather than from the
                // Intent.
                StickerEraseActivity.sourceBitmap = MotionEffectActivity.this.baseBitmap;
                Intent intent = new Intent(MotionEffectActivity.this, StickerEraseActivity.class);
                intent.putExtra(ExtraKeys.EFFECT_TYPE, ExtraKeys.MOTION);
                MotionEffectActivity.this.startActivityForResult(intent, 1024);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MotionEffectActivity.this.showExitDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.accept_drip_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves only when a composite exists; every menu item is reported as handled.
        if (item.getItemId() == R.id.action_accept && this.renderedBitmap != null) {
            new SaveImageTask().execute(new String[0]);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch event adds its raw view coordinates to the offsets and re-renders.
        float x = event.getX();
        float y = event.getY();
        refreshPreview(x, y, 0.0f, 0.0f);
        return true;
    }

    /**
     * Back and the back icon both open this confirmation. Yes finishes the activity with a slide
     * animation; No only dismisses.
     */
    private void showExitDialog() {
        try {
            Rect displayRectangle = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptsView = factory.inflate(R.layout.dialog_leave, null);
            // Makes the dialog at least 80% of the visible frame width, for example 864px on a
            // 1080px-wide frame.
            promptsView.setMinimumWidth((int) (((float) displayRectangle.width()) * 0.8f));
            final AlertDialog dialog = new AlertDialog.Builder(MotionEffectActivity.this, R.style.dialogStyle).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setBackgroundDrawableResource(17170445);
            dialog.setView(promptsView);
            TextView btn_yes = promptsView.findViewById(R.id.btn_yes);
            ((TextView) promptsView.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MotionEffectActivity.this.finish();
                    dialog.dismiss();
                    MotionEffectActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static {
        // Runs once when the class loads, after buttonParams has been created.
        int heightMargin = DisplayUtils.dpToPx(5);
        buttonParams.setMargins(heightMargin, heightMargin, heightMargin, heightMargin);
    }

    /**
     * Builds a new composite, stores it in renderedBitmap and shows it. It returns null without
     * drawing until hasImage is true.
     */
    private Bitmap renderPreview() {
        if (!this.hasImage) {
            return null;
        }
        // Starts from a fresh mutable copy of the source each time, so trails from earlier renders
        // never pile up.
        Bitmap output = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(output);
        // One faded version of the foreground is made per render, and every trail copy reuses it.
        Bitmap transparentBitmap = DisplayUtils.applyOpacity(this.baseBitmap, this.opacity);
        double cosA = Math.cos(this.angle);
        double sinA = Math.sin(this.angle);
        if (this.blurCount > 0) {
            // Integer division spreads the trail over about 180dp in total: 3 copies are 60dp
            // apart, 7 copies are 25dp apart (175dp in all), and 10 copies are 18dp apart.
            int spacing = DisplayUtils.dpToPx(180 / this.blurCount);
            // Faded copies trail along the motion angle, farthest one drawn first.
            for (int i = this.blurCount; i > 0; i--) {
                // Copy i sits i spacings from the base along the angle. y is subtracted because
                // screen y grows downward, so 0 degrees trails to the right and 90 degrees trails
                // straight up. At 30 degrees each step moves 0.866 of the spacing right and 0.5 of
                // it up.
                canvas.drawBitmap(transparentBitmap, (int) (((double) this.baseX) + (((double) (spacing * i)) * cosA)), (int) (((double) this.baseY) - (((double) (spacing * i)) * sinA)), null);
            }
        }
        // The opaque foreground is drawn last, at its base position, so it sits on top of every
        // trail copy.
        canvas.drawBitmap(this.baseBitmap, (float) this.baseX, (float) this.baseY, null);
        this.renderedBitmap = output;
        this.mainImageView.setImageBitmap(this.renderedBitmap);
        return this.renderedBitmap;
    }
}
