/*
 * Lists store items in a two-column grid with a horizontal tag strip, downloads the overlay images
 * an item needs, then hands a camera or gallery photo to the matching neon, wings or drip editor.
 * On create it fetches all items, and a tag tap refetches by tag and swaps only the grid. A grid
 * tap opens the camera-or-gallery choice at once when the item's id_type key is already marked
 * downloaded. Otherwise it runs the ad gating and then downloadItem, which parses the file list
 * and queues the fetch on a single background executor. The fields set on the tap (selectedIndex,
 * currentType, currentPosition, itemTitle) are read again when the download finishes, and camera
 * capture relies on createImageFile storing capturedPath before onActivityResult reads it.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.DripEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.NeonActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.WingsActivity;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.model.ItemResponse;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.util.ImageLoader;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.ImageHelper;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.ImageHolder;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.adapter.TagListAdapter;
import com.beltetec.photoeditorstorymaker.store.ui.adapter.TemplateGridAdapter;
import com.beltetec.photoeditorstorymaker.store.ui.listener.ItemClickListener;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;
import com.beltetec.photoeditorstorymaker.store.ui.listener.TagSelectListener;
import com.beltetec.photoeditorstorymaker.store.ui.decoration.GridSpacingItemDecoration;
import com.beltetec.photoeditorstorymaker.store.ui.decoration.LineDividerDecoration;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllFetcherActivity extends AppCompatActivity implements ItemClickListener,TagSelectListener, StoreListener{

    /**
     * Pull-to-refresh container; its spinner is the loading indicator for the full-list load,
     * while progressBar serves the by-tag load.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView tagRecyclerView;
    private ProgressBar progressBar;
    /**
     * Latest list from either request; positions reported by the grid adapter index into it, so it
     * has to be the list the current adapter was built from.
     */
    private ArrayList<StoreItem> items;
    /**
     * Persists which items are downloaded, keyed as id + "_" + type (id 12 of type neon gives
     * "12_neon"), and the interstitial click counter under "google_inter_counter".
     */
    private DownloadTagStore localStore;
    /**
     * Read for the "SUBSCRIBED" flag and for the global interstitial interval.
     */
    private AppPreferences remoteConfig;
    /**
     * Position of the last tapped item; the download completion uses it to build the downloaded
     * key.
     */
    private int selectedIndex;
    /**
     * The progress bar handed in by the adapter for the tapped cell, replaced on every tap.
     */
    private ProgressBar loadingBar;
    /**
     * Set while a download runs; until the UI-thread completion clears it, taps on items not yet
     * downloaded only show a toast.
     */
    private boolean isDownloading=false;
    /**
     * One worker thread, so downloads queue and run one after another; shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Absolute path of the empty file created for the camera to write into; onActivityResult
     * copies it into currentPath.
     */
    public String capturedPath;
    public String currentPath;
    /**
     * URI that openEditor decodes after a camera capture.
     */
    public Uri imageUri;
    /**
     * Item type of the last tap, reused to reopen the choice dialog once its download finishes.
     */
    private String currentType;
    /**
     * URL prefix taken from the item's cleaned folder value; each file name from the item's list
     * is appended to it.
     */
    private String baseUrl;
    private AdHelper adHelper;
    /**
     * Static, so it is shared by every instance of this activity; set from the tapped item and
     * passed to the editors as "item_title".
     */
    public static String itemTitle;
    /**
     * Counter driven from 0 to 100 by the animation thread and reset to 0 when a download
     * completes.
     */
    private int downloadProgress=0;
    private int currentPosition;
    /**
     * Creates the "pzen/" folder under the external data path if needed, then an empty file named
     * from the app_file string, the current millisecond time and ".jpeg", deleting any file of
     * that name first. The absolute path goes into capturedPath as a side effect, which is how
     * onActivityResult later finds the photo. On IOException the stack trace is printed and the
     * File object is returned as it stands.
     */
    private File createImageFile() {
        File fullPath = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName())+"pzen/");
        if (!fullPath.exists())
            fullPath.mkdirs();

        File file = null;
        try {
            file = new File(fullPath, getString(R.string.app_file)+
                    System.currentTimeMillis() + ".jpeg");

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            capturedPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Only the four known types start a download; any other type string does nothing, so no
     * progress bar or dialog appears. Each branch hands the same arguments to downloadResources.
     */
    private void startResourceDownload(String type, ArrayList<String> files) {
        if (type.equals("neon")) {
            downloadResources(type, files);
        }else if (type.equals("wings")) {
            downloadResources(type, files);
        }else if (type.equals("drip")) {
            downloadResources(type, files);
        } else if (type.equals("drip_bg")){
            downloadResources(type, files);
        }
    }

    /**
     * Fetches the items for one tag and shows them through showItemGrid, which replaces only the
     * grid adapter and leaves the tag strip as it is. The centre progressBar is shown for the call
     * and hidden on HTTP error, on failure, or inside showItemGrid on success.
     */
    private void loadItemsByTag(String type) {
        progressBar.setVisibility(View.VISIBLE);
        StoreApi api = ApiClient.getInstance().create(StoreApi.class);
        Call<ItemResponse> listCall = api.getVideosByDuration(type);
        listCall.enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ItemResponse uploadObject = response.body();
                    // The cast assumes getItems returns an ArrayList; the new list replaces items,
                    // so later taps index into the filtered results.
                    items = (ArrayList<StoreItem>) uploadObject.getItems();
                    showItemGrid(items);
                } else {
                    Toast.makeText(ViewAllFetcherActivity.this, "something wrong", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                Log.d("ViewAllFetcherActivity", "onFailure: "+t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the latest items and rebuilds both the grid and the tag strip through showItems. The
     * refresh spinner is turned on first and turned off on every outcome: success, HTTP error or
     * network failure.
     */
    private void loadAllItems() {
        swipeRefreshLayout.setRefreshing(true);
        StoreApi api = ApiClient.getInstance().create(StoreApi.class);
        Call<ItemResponse> listCall = api.getLatestVideos();
        listCall.enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ItemResponse uploadObject = response.body();
                    // Replaces the shared list; the grid adapter built next is made from this same
                    // list so tap positions line up.
                    items = (ArrayList<StoreItem>) uploadObject.getItems();
                    showItems(items);
                } else {
                    Toast.makeText(ViewAllFetcherActivity.this, "something wrong", Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                Log.d("ViewAllFetcherActivity", "onFailure: "+t.toString());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Strips commas and then the word "effect" or "shape" from the folder value, checking "effect"
     * first; for example "neoneffect," becomes "neon". Values with neither word come back
     * unchanged, commas included.
     */
    private String cleanTagName(String tag) {
        if (tag.contains("effect")) {
            return tag.replace(",", "").replace("effect", "");
        } else if (tag.contains("shape")) {
            return tag.replace(",", "").replace("shape", "");
        } else {
            return tag;
        }
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is asynchronous, so the notify below redraws the adapter still
                // holding the old list; the new adapter is set only when the response arrives.
                loadAllItems();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Builds a two-column grid with a fresh adapter on each call, then a fresh tag strip for the
     * given tags; this activity is passed as the item click listener.
     */
    private void setupItemGrid(ArrayList<StoreItem> items, List<String> tags) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        TemplateGridAdapter templateGridAdapter = new TemplateGridAdapter(getApplicationContext(), items, this);
        recyclerView.setAdapter(templateGridAdapter);
        setupTagList(tags);
    }

    private void setupTagList(List<String> tags) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setHasFixedSize(true);
        // The guard keeps the divider from being added again each time a full reload rebuilds the
        // strip, which would stack dividers.
        if (tagRecyclerView.getItemDecorationCount() == 0) {
            tagRecyclerView.addItemDecoration(new LineDividerDecoration(ContextCompat.getDrawable(this,R.drawable.line_devider_tag)));
        }
        // The activity is the TagSelectListener, so a tag tap arrives in onItemSelected.
        TagListAdapter tagListAdapter = new TagListAdapter(this, tags, this);
        tagRecyclerView.setAdapter(tagListAdapter);
    }

    /**
     * Starts two things at once: a plain thread that raises downloadProgress by one every 10 ms,
     * about one second in all, and an executor task that fetches each file in list order. The
     * bar's motion is independent of how long the fetch takes. Completion runs on the UI thread:
     * it marks the item downloaded if at least one bitmap decoded, refreshes the grid, clears the
     * busy flags, then reopens the choice dialog or shows a toast.
     */
    private void downloadResources(String type,ArrayList<String> res){
        loadingBar.setVisibility(View.VISIBLE);
        isDownloading=true;
        // Animates the progress bar up to 100 while the files are fetched
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (downloadProgress < 100) {
                    downloadProgress++;
                    // A new Handler is made per step; each posted runnable reads downloadProgress
                    // when it runs, so it may display a later value than the one just set.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingBar.setProgress(downloadProgress);
                        }
                    });
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean anySaved = false;
                // Names containing "back" go to back, "front" to front and "drip" to drip, checked
                // in that order; a drip name also containing "bg" is passed to saveBitmap twice. A
                // decoded name that matches none is not saved, yet it still sets anySaved.
                for (String file_name : res) {
                    // Each URL is baseUrl plus the file name as listed, with no separator added
                    // between them.
                    Bitmap bitmap = downloadBitmap(baseUrl + file_name);
                    if (bitmap != null) {
                        anySaved = true;
                        if (file_name.contains("back")) {
                            saveBitmap(bitmap, "back", file_name);
                        } else if (file_name.contains("front")) {
                            saveBitmap(bitmap, "front", file_name);
                        } else if (file_name.contains("drip")) {
                            saveBitmap(bitmap, "drip", file_name);
                            if (file_name.contains("bg")) {
                                saveBitmap(bitmap, "bg", file_name);
                            }
                        }
                    }
                }
                // Copied into a final local so the UI-thread runnable can read it.
                final boolean downloaded = anySaved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloaded) {
                            // Uses selectedIndex and items as they are when the download ends; the
                            // key format matches the isDownloaded check in onStickerItemClick.
                            localStore.setDownloaded(items.get(selectedIndex).getId() + "_" + items.get(selectedIndex).getType(), true);
                        }
                        // requireNonNull throws if the grid has no adapter at this point.
                        RecyclerView.Adapter adapter = Objects.requireNonNull(recyclerView.getAdapter());
                        adapter.notifyDataSetChanged();
                        loadingBar.setVisibility(View.GONE);
                        isDownloading = false;
                        // Reset so the next download's animation starts again from 0.
                        downloadProgress=0;
                        if (downloaded) {
                            // Uses currentType and currentPosition from the tap, so after a first
                            // download the user goes straight to the camera-or-gallery choice.
                            showChooseDialog(currentType,currentPosition,itemTitle);
                        } else {
                            Toast.makeText(ViewAllFetcherActivity.this, "something wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens an HTTP connection with 10-second connect and read timeouts and decodes the response
     * body directly into a Bitmap. Returns null when an IOException occurs (bad URL, timeout,
     * error status) or when BitmapFactory cannot decode the stream. The connection is disconnected
     * in every case.
     */
    private Bitmap downloadBitmap(String url){
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            // try-with-resources closes the stream before the connection is disconnected in
            // finally.
            try (InputStream is = conn.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Picks the folder under "tempres/" from a "back/", "front/" or "drip/" segment in the name
     * and strips that segment to get the file name, so "front/w1.png" is saved as
     * tempres/front/w1.png. For names containing "drip/", the type argument is overridden:
     * "drip/bg/d1.png" goes to tempres/drip/bg/d1.png and "drip/d2.png" to tempres/drip/d2.png.
     * Every branch writes the bitmap as PNG at quality 100, a value PNG ignores because it is
     * lossless.
     */
    private void saveBitmap(Bitmap source,String type,String filename){
        File dir;
        String filePath=null;
        if (filename.contains("back/")){
            filePath=filename.replace("back/","");
        }else if (filename.contains("front/")){
            filePath=filename.replace("front/","");
        }else  if (filename.contains("drip/")){
            filePath=filename.replace("drip/","");
            // The bg check runs on the already stripped path, so it looks for "bg/" right after
            // the drip segment was removed.
            if (filePath.contains("bg/")) {
                filePath = filePath.replace("bg/", "");
                type = "background";
            }else {
                type = "only_drip";
            }
        }
        FileOutputStream out=null;
        // A type string that matches no case falls through the switch and nothing is written.
        switch (type){
            case "back":
                dir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName())+"tempres/"+"back/");
                if (!dir.exists()){
                    dir.mkdirs();
                }
                File file = new File(dir,filePath);
                // Skips writing when the resolved file lands outside the target folder, for
                // example when the name carries a "../" segment.
                if (!isInsideDir(dir, file)) {
                    break;
                }
                // If the output file cannot be opened, nothing is written and the case breaks out.
                try{
                    out = new FileOutputStream(file);
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                    break;
                }
                // The return value of compress is not checked; the stream is flushed and closed
                // right after, whatever the result.
                source.compress(Bitmap.CompressFormat.PNG,100,out);
                try {
                    out.flush();
                    out.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
                break;
            case "front":
                dir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName())+"tempres/"+"front/");
                if (!dir.exists()){
                    dir.mkdirs();
                }
                File f = new File(dir,filePath);
                if (!isInsideDir(dir, f)) {
                    break;
                }
                try{
                    out = new FileOutputStream(f);
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                    break;
                }
                source.compress(Bitmap.CompressFormat.PNG,100,out);
                try {
                    out.flush();
                    out.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
                break;
            case "only_drip":
                // Plain drip overlays without a bg segment land here.
                dir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName())+"tempres/"+"drip/");
                if (!dir.exists()){
                    dir.mkdirs();
                }
                File dm = new File(dir,filePath);
                if (!isInsideDir(dir, dm)) {
                    break;
                }
                try{
                    out = new FileOutputStream(dm);
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                    break;
                }
                source.compress(Bitmap.CompressFormat.PNG,100,out);
                try {
                    out.flush();
                    out.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
                break;
            case "background":
                // Drip backgrounds get their own bg subfolder inside drip/.
                dir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName())+"tempres/"+"drip/bg/");
                if (!dir.exists()){
                    dir.mkdirs();
                }
                File dbm = new File(dir,filePath);
                if (!isInsideDir(dir, dbm)) {
                    break;
                }
                try{
                    out = new FileOutputStream(dbm);
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                    break;
                }
                source.compress(Bitmap.CompressFormat.PNG,100,out);
                try {
                    out.flush();
                    out.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
     * separator appended to the base keeps a sibling such as tempres/back2/x.png from passing as
     * inside tempres/back. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes imageUri scaled to the screen size recorded by StoreHomeFragment, then hands the
     * bitmap to the chosen editor both through its static setter and through ImageHolder before
     * starting it. drip and drip_bg open the same editor and differ only in the
     * "drip_open_with_item" extra, "item" versus "bg". A decode IOException skips the launch;
     * other exceptions during the hand-off are only printed.
     */
    private void openEditor(String selectedMode) {
        if (selectedMode.equals("neon")) {
            try {
                Bitmap originalBitmap = ImageLoader.decodeUri(this, imageUri, StoreHomeFragment.screenWidth, StoreHomeFragment.screenHeight);
                try {
                    NeonActivity.setPendingBitmap(originalBitmap);
                    ImageHolder.getInstance().store(this, originalBitmap);
                    Intent intent = new Intent(ViewAllFetcherActivity.this, NeonActivity.class);
                    intent.putExtra("neon_mode", "neon");
                    intent.putExtra("neon_mode_for_action", "neon_home");
                    intent.putExtra("item_title", itemTitle);
                    intent.putExtra("item_title_from", "view_featch");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (selectedMode.equals("wings")) {
            try {
                Bitmap originalBitmap = ImageLoader.decodeUri(this, imageUri, StoreHomeFragment.screenWidth, StoreHomeFragment.screenHeight);
                try {
                    WingsActivity.setInitialBitmap(originalBitmap);
                    ImageHolder.getInstance().store(this, originalBitmap);
                    Intent intent = new Intent(getApplicationContext(), WingsActivity.class);
                    intent.putExtra("wings_mode_for_action", "wings_home");
                    intent.putExtra("item_title", itemTitle);
                    intent.putExtra("item_title_from", "view_featch");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if (selectedMode.equals("drip")) {
            try {
                Bitmap originalBitmap = ImageLoader.decodeUri(this, imageUri, StoreHomeFragment.screenWidth, StoreHomeFragment.screenHeight);
                try {
                    DripEffectActivity.setPendingBitmap(originalBitmap);
                    ImageHolder.getInstance().store(this, originalBitmap);
                    Intent intent = new Intent(getApplicationContext(), DripEffectActivity.class);
                    intent.putExtra("drip_mode_for_action", "drip_home");
                    intent.putExtra("item_title", itemTitle);
                    intent.putExtra("item_title_from", "view_featch");
                    intent.putExtra("drip_open_with_item", "item");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (selectedMode.equals("drip_bg")) {
            try {
                Bitmap originalBitmap = ImageLoader.decodeUri(this, imageUri, StoreHomeFragment.screenWidth, StoreHomeFragment.screenHeight);
                try {
                    DripEffectActivity.setPendingBitmap(originalBitmap);
                    ImageHolder.getInstance().store(this, originalBitmap);
                    Intent intent = new Intent(getApplicationContext(), DripEffectActivity.class);
                    intent.putExtra("drip_mode_for_action", "drip_home");
                    intent.putExtra("item_title", itemTitle);
                    intent.putExtra("item_title_from", "view_featch");
                    intent.putExtra("drip_open_with_item", "bg");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when StoreHomeFragment reports camera permission; otherwise the tap does nothing.
     * Each type creates a fresh output file, passes its FileProvider URI as EXTRA_OUTPUT and uses
     * request codes 1 to 4 for neon, wings, drip and drip_bg, so onActivityResult can tell which
     * editor to open. The capture intent starts only if some app resolves it.
     */
    private void launchCamera(String type,String itemTitle) {
        boolean x = StoreHomeFragment.getInstance().checkCameraPermissions();
        switch (type){
            case "neon":
                if (x) {
                    Intent pictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // createImageFile runs here and sets capturedPath as a side effect, which the
                    // result handler depends on.
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.beltetec.photoeditorstorymaker.provider", createImageFile()));
                    pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (pictureIntent.resolveActivity(ViewAllFetcherActivity.this.getPackageManager()) != null) {
                        startActivityForResult(pictureIntent, 1);
                    }
                }
                break;
            case "wings":
                if (x) {
                    Intent pictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.beltetec.photoeditorstorymaker.provider", createImageFile()));
                    pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (pictureIntent.resolveActivity(ViewAllFetcherActivity.this.getPackageManager()) != null) {
                        startActivityForResult(pictureIntent, 2);
                    }

                }
                break;
            case "drip":
                if (x) {
                    Intent pictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),"com.beltetec.photoeditorstorymaker.provider", createImageFile()));
                    pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (pictureIntent.resolveActivity(ViewAllFetcherActivity.this.getPackageManager()) != null) {
                        startActivityForResult(pictureIntent, 3);
                    }

                }
                break;
            case "drip_bg":
                if (x) {
                    Intent pictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),"com.beltetec.photoeditorstorymaker.provider", createImageFile()));
                    pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (pictureIntent.resolveActivity(ViewAllFetcherActivity.this.getPackageManager()) != null) {
                        startActivityForResult(pictureIntent, 4);
                    }

                }
                break;
        }
    }

    /**
     * Opens the Album library's single-image picker with three columns, no camera tile and a white
     * toolbar and status bar, building one picker per type. The chosen file is read at full size
     * through MediaStore.Images.Media.getBitmap, unlike the camera path, which scales to screen
     * size. It is handed to the editor the same way openEditor does, and cancelling shows a toast.
     */
    private void pickFromGallery(String type,String itemTitle) {
        switch (type){
            case "neon":
                com.yanzhenjie.album.api.ImageSingleWrapper choice = new com.yanzhenjie.album.api.ImageSingleWrapper(this);
                choice.columnCount(3);
                choice.camera(false);
                Widget.Builder widgetBuilder = Widget.newLightBuilder(getApplicationContext());
                widgetBuilder.title("Image Selection");
                widgetBuilder.statusBarColor(Color.WHITE);
                widgetBuilder.toolBarColor(Color.parseColor("#FFFFFF"));
                choice.widget(widgetBuilder.build());
                choice.onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Single-choice picker, so only the first entry of the result is read.
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(ViewAllFetcherActivity.this.getContentResolver(), uri);
                            try {
                                NeonActivity.setPendingBitmap(bitmap);
                                ImageHolder.getInstance().store(ViewAllFetcherActivity.this, bitmap);
                                Intent intent = new Intent(ViewAllFetcherActivity.this, NeonActivity.class);
                                intent.putExtra("neon_mode", "neon");
                                intent.putExtra("neon_mode_for_action", "neon_home");
                                // itemTitle here is the method parameter captured by the listener,
                                // not the static field.
                                intent.putExtra("item_title", itemTitle);
                                intent.putExtra("item_title_from", "view_featch");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                choice.onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(ViewAllFetcherActivity.this, "Canceled", Toast.LENGTH_LONG).show();
                    }
                });
                choice.start();
                break;
            case "wings":
                com.yanzhenjie.album.api.ImageSingleWrapper choice1 = new com.yanzhenjie.album.api.ImageSingleWrapper(this);
                choice1.columnCount(3);
                choice1.camera(false);
                Widget.Builder widgetBuilder1 = Widget.newLightBuilder(getApplicationContext());
                widgetBuilder1.title("Image Selection");
                widgetBuilder1.statusBarColor(Color.WHITE);
                widgetBuilder1.toolBarColor(Color.parseColor("#FFFFFF"));
                choice1.widget(widgetBuilder1.build());
                choice1.onResult(new Action<ArrayList<AlbumFile>>() {

                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(ViewAllFetcherActivity.this.getContentResolver(), uri);
                            try {
                                WingsActivity.setInitialBitmap(bitmap);
                                ImageHolder.getInstance().store(ViewAllFetcherActivity.this, bitmap);
                                Intent intent = new Intent(ViewAllFetcherActivity.this, WingsActivity.class);
                                intent.putExtra("wings_mode_for_action", "wings_home");
                                intent.putExtra("item_title", itemTitle);
                                intent.putExtra("item_title_from", "view_featch");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                choice1.onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(ViewAllFetcherActivity.this, "Canceled", Toast.LENGTH_LONG).show();
                    }
                });
                choice1.start();
                break;
            case "drip":
                com.yanzhenjie.album.api.ImageSingleWrapper choice2 = new com.yanzhenjie.album.api.ImageSingleWrapper(this);
                choice2.columnCount(3);
                choice2.camera(false);
                Widget.Builder widgetBuilder2 = Widget.newLightBuilder(getApplicationContext());
                widgetBuilder2.title("Image Selection");
                widgetBuilder2.statusBarColor(Color.WHITE);
                widgetBuilder2.toolBarColor(Color.parseColor("#FFFFFF"));
                choice2.widget(widgetBuilder2.build());
                choice2.onResult(new Action<ArrayList<AlbumFile>>() {

                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(ViewAllFetcherActivity.this.getContentResolver(), uri);
                            try {
                                DripEffectActivity.setPendingBitmap(bitmap);
                                ImageHolder.getInstance().store(ViewAllFetcherActivity.this, bitmap);
                                Intent intent = new Intent(ViewAllFetcherActivity.this, DripEffectActivity.class);
                                intent.putExtra("drip_mode_for_action", "drip_home");
                                intent.putExtra("item_title", itemTitle);
                                intent.putExtra("item_title_from", "view_featch");
                                intent.putExtra("drip_open_with_item", "item");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                choice2.onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(ViewAllFetcherActivity.this, "Canceled", Toast.LENGTH_LONG).show();
                    }
                });
                choice2.start();
                break;
            case "drip_bg":
                com.yanzhenjie.album.api.ImageSingleWrapper choice3 = new com.yanzhenjie.album.api.ImageSingleWrapper(this);
                choice3.columnCount(3);
                choice3.camera(false);
                Widget.Builder widgetBuilder3 = Widget.newLightBuilder(getApplicationContext());
                widgetBuilder3.title("Image Selection");
                widgetBuilder3.statusBarColor(Color.WHITE);
                widgetBuilder3.toolBarColor(Color.parseColor("#FFFFFF"));
                choice3.widget(widgetBuilder3.build());
                choice3.onResult(new Action<ArrayList<AlbumFile>>() {

                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(ViewAllFetcherActivity.this.getContentResolver(), uri);
                            try {
                                DripEffectActivity.setPendingBitmap(bitmap);
                                ImageHolder.getInstance().store(ViewAllFetcherActivity.this, bitmap);
                                Intent intent = new Intent(ViewAllFetcherActivity.this, DripEffectActivity.class);
                                intent.putExtra("drip_mode_for_action", "drip_home");
                                intent.putExtra("item_title", itemTitle);
                                intent.putExtra("item_title_from", "view_featch");
                                intent.putExtra("drip_open_with_item", "bg");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                choice3.onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(ViewAllFetcherActivity.this, "Canceled", Toast.LENGTH_LONG).show();
                    }
                });
                choice3.start();
                break;
        }
    }

    /**
     * ImageHelper derives the tag list from the items before the grid and the strip are built.
     */
    private void showItems(ArrayList<StoreItem> items) {
        List<String> tags = ImageHelper.getInstance().getUniqueItems(items);
        setupItemGrid(items, tags);
    }

    /**
     * Inflates the choice layout at 80% of the visible window width (a 1080-pixel frame gives 864)
     * on a transparent dialog background. Both buttons dismiss the dialog first, then call
     * launchCamera or pickFromGallery for the four known modes; any other mode just closes it. An
     * exception while building the dialog is printed, and no dialog shows.
     */
    private void showChooseDialog(String selectedMode, int selectedIndex,String itemTitle) {
        try {
            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.choose_option_dialog, null);
            layout.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
            AlertDialog alert = new AlertDialog.Builder(ViewAllFetcherActivity.this, R.style.dialogStyle).create();
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
            alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alert.setView(layout);
            layout.findViewById(R.id.tv_choose_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    if (selectedMode.equals("neon")) {
                        launchCamera(selectedMode,itemTitle);
                    }else if (selectedMode.equals("wings")) {
                        launchCamera(selectedMode,itemTitle);
                    }else if (selectedMode.equals("drip")) {
                        launchCamera(selectedMode,itemTitle);
                    } else if (selectedMode.equals("drip_bg")) {
                        launchCamera(selectedMode,itemTitle);
                    }
                }
            });

            layout.findViewById(R.id.tv_choose_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    if (selectedMode.equals("neon")) {
                        pickFromGallery(selectedMode,itemTitle);
                    }else if (selectedMode.equals("wings")) {
                        pickFromGallery(selectedMode,itemTitle);
                    }else if (selectedMode.equals("drip")) {
                        pickFromGallery(selectedMode,itemTitle);
                    } else if (selectedMode.equals("drip_bg")) {
                        pickFromGallery(selectedMode,itemTitle);
                    }
                }
            });
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for null, for the literal text "null" and for blank or whitespace-only text; "
     * " gives false and "a.jpg" gives true.
     */
    public static boolean isValidText(String text){
        if (text !=null && !text.equals("null")){
            return !text.trim().equals("");
        }
        return false;
    }

    /**
     * Records the tap in the shared fields. A downloaded id_type key opens the choice dialog, a
     * running download shows a toast, and otherwise ad gating runs before downloadItem.
     * Subscribers skip ads. Items whose ad flag contains "yes" always show an interstitial and
     * download after 2 seconds. Other items use a counter: with a global value of 3, taps with the
     * stored counter at 0, 1 and 2 raise it and download at once. The next tap, at 3, shows an ad,
     * downloads after 2 seconds and resets the counter to "0".
     */
    @Override
    public void onStickerItemClick(View itemView, int position, ImageView _imageView, String itemTitle, String type, ProgressBar progressBar) {
        this.selectedIndex=position;
        this.loadingBar=progressBar;
        // The title comes from the item at position, not from the itemTitle argument.
        this.itemTitle=items.get(position).getTitle();
        this.currentType=type;
        this.currentPosition=position;
        if (localStore.isDownloaded(items.get(position).getId() + "_" + items.get(position).getType())) {
            if (type.equals("neon")) {
                showChooseDialog(type, position,ViewAllFetcherActivity.this.itemTitle);
            } else if (type.equals("wings")) {
                showChooseDialog(type, position,ViewAllFetcherActivity.this.itemTitle);
            } else if (type.equals("drip")) {
                showChooseDialog(type, position,ViewAllFetcherActivity.this.itemTitle);
            } else if (type.equals("drip_bg")) {
                showChooseDialog(type, position,ViewAllFetcherActivity.this.itemTitle);
            }
        } else {
            if (!isDownloading) {
                if (remoteConfig.getString("SUBSCRIBED").equals("TRUE")) {
                    downloadItem(position,progressBar);
                }else {
                if (items.get(position).getAdFlag().contains("yes")) {
                    AdController.getInstance().showInterstitial(this);
                    // Runs 2 seconds after the interstitial request, on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adHelper.show();
                            downloadItem(position,progressBar);
                            overridePendingTransition(R.anim.from_right_in,R.anim.from_left_out);
                        }
                    }, 2000);
                } else {
                    int globalCount;
                    try {
                        // A missing or non-numeric global value becomes -1, which a counter that
                        // starts at 0 and only goes up never reaches, so such taps never show the
                        // counter ad.
                        globalCount = Integer.parseInt(remoteConfig.getStringOrDefault("SHOW_ADMOB_INTER_GLOBAL_COUNTER", ""));
                    } catch (NumberFormatException e) {
                        globalCount = -1;
                    }
                    // The stored counter is expected to hold a number string; it is parsed with no
                    // fallback.
                    int localCount = Integer.parseInt(localStore.getString("google_inter_counter"));
                    if (localCount == globalCount) {
                        AdController.getInstance().showInterstitial(this);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adHelper.show();
                                downloadItem(position,progressBar);
                                // The reset happens only in the delayed runnable, after the ad and
                                // the download have been started.
                                localStore.putString("google_inter_counter", "0");
                                overridePendingTransition(R.anim.from_right_in,R.anim.from_left_out);
                            }
                        }, 2000);
                    } else {
                        // Below the global value the counter is raised, saved as text and the
                        // download starts with no ad.
                        localCount++;
                        String count = String.valueOf(localCount);
                        localStore.putString("google_inter_counter", count);
                        downloadItem(position,progressBar);
                    }
                }
            }
        }else {
                Toast.makeText(this, "Downloading", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemSelected(int position, String tagValue) {
        loadItemsByTag(tagValue);

    }

    /**
     * Reads the item's comma-separated names, strips any "<p>" marks, splits on commas and removes
     * one entry equal to the last element before starting the download; "back/a.png,front/b.png,x"
     * leaves back/a.png and front/b.png. baseUrl is set from the cleaned folder first because the
     * executor reads it for every file. Types other than the four known ones do nothing.
     */
    public void downloadItem(final int position,final ProgressBar bar) {
        String type=items.get(position).getType();
        baseUrl=cleanTagName(items.get(position).getFolder());
        switch (type){
            case "neon":
                String resString=items.get(position).getItemNames();
                if (resString.contains("<p>")) {
                    resString = resString.replace("<p>","");
                }
                ArrayList<String> itemNames=new ArrayList<>(Arrays.asList(resString.split(",")));
                // remove(Object) deletes the first entry equal to the last one, so a name repeated
                // earlier in the list loses that earlier copy instead; an empty names value splits
                // to one empty entry and leaves an empty list.
                itemNames.remove(itemNames.get(itemNames.size()-1));
                startResourceDownload(type,itemNames);
                break;
            case "wings":
                String resString2=items.get(position).getItemNames();
                if (resString2.contains("<p>")) {
                    resString2 = resString2.replace("<p>","");
                }
                ArrayList<String> items2=new ArrayList<>(Arrays.asList(resString2.split(",")));
                items2.remove(items2.get(items2.size()-1));
                startResourceDownload(type,items2);
                break;
            case "drip":
                String resString3=items.get(position).getItemNames();
                if (resString3.contains("<p>")) {
                    resString3 = resString3.replace("<p>","");
                }
                ArrayList<String> items3=new ArrayList<>(Arrays.asList(resString3.split(",")));
                items3.remove(items3.get(items3.size()-1));
                startResourceDownload(type,items3);
                break;
            case "drip_bg":
                String resString4=items.get(position).getItemNames();
                if (resString4.contains("<p>")) {
                    resString4 = resString4.replace("<p>","");
                }
                ArrayList<String> items4=new ArrayList<>(Arrays.asList(resString4.split(",")));
                items4.remove(items4.get(items4.size()-1));
                startResourceDownload(type,items4);
                break;
        }
    }

    @Override
    public void onLoadFinished() {
        AdController.getInstance().loadInterstitial();
    }

    @Override
    public void onLoadStarted() {
        AdController.getInstance().loadInterstitial();
    }

    /**
     * Maps request codes 1 to 4 back to neon, wings, drip and drip_bg. On RESULT_OK it checks the
     * saved capture path and that the file exists, then builds imageUri and calls openEditor.
     * Below API 24 it uses a file URI; from 24 on it uses a FileProvider content URI with the same
     * authority the capture used. A cancelled capture or an unknown code leaves everything
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // capturedPath holds only the most recent file created by launchCamera, so one capture
            // at a time is tracked.
            currentPath = capturedPath;
            if (isValidText(currentPath)) {
                File file = new File(currentPath);
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT < 24) {
                        this.imageUri = Uri.fromFile(file);
                    } else {
                        this.imageUri = FileProvider.getUriForFile(getApplicationContext(),
                                "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openEditor("neon");
                }
            }
        }else if (resultCode == RESULT_OK && requestCode == 2) {
            currentPath = capturedPath;
            if (isValidText(currentPath)) {
                File file = new File(currentPath);
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT < 24) {
                        this.imageUri = Uri.fromFile(file);
                    } else {
                        this.imageUri = FileProvider.getUriForFile(getApplicationContext(),
                                "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openEditor("wings");
                }
            }
        }else if (resultCode == RESULT_OK && requestCode == 3) {
            currentPath = capturedPath;
            if (isValidText(currentPath)) {
                File file = new File(currentPath);
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT < 24) {
                        this.imageUri = Uri.fromFile(file);
                    } else {
                        this.imageUri = FileProvider.getUriForFile(getApplicationContext(),
                                "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openEditor("drip");
                }
            }
        }else if (resultCode == RESULT_OK && requestCode == 4) {
            currentPath = capturedPath;
            if (isValidText(currentPath)) {
                File file = new File(currentPath);
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT < 24) {
                        this.imageUri = Uri.fromFile(file);
                    } else {
                        this.imageUri = FileProvider.getUriForFile(getApplicationContext(),
                                "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openEditor("drip_bg");
                }
            }
        }
    }

    /**
     * Used for tag results; builds a fresh two-column adapter, leaves the tag strip untouched and
     * hides the centre progressBar.
     */
    private void showItemGrid(ArrayList<StoreItem> items) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        TemplateGridAdapter templateGridAdapter = new TemplateGridAdapter(getApplicationContext(), items, this);
        recyclerView.setAdapter(templateGridAdapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Closes with the same enter/exit animation as the toolbar's back icon.
        finish();
        overridePendingTransition(R.anim.enter,R.anim.exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because window features have to be requested before any content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Night mode is forced off for this activity only, through its AppCompat delegate.
        getDelegate().setLocalNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_view_all_fetcher);

        Toolbar toolbar = findViewById(R.id.toolbar_feature);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar showing only the back icon.
        getSupportActionBar().setTitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_back_icon_new);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter,R.anim.exit);
            }
        });
        // The stores and AdHelper are created before the first load, so taps that arrive after the
        // list appears can use them.
        localStore=new DownloadTagStore(getApplicationContext());
        remoteConfig=new AppPreferences(getApplicationContext());
        adHelper=new AdHelper(this, this);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout_view_all);
        progressBar = findViewById(R.id.progress_bar_view_all);
        recyclerView = findViewById(R.id.recycler_view_view_all);
        // Spacing is added once here rather than in setupItemGrid, so reloads do not stack
        // decorations; the span of 2 matches the grid's two columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(10,2));
        tagRecyclerView=findViewById(R.id.recyclerViewTagViewAll);
        // The first full load starts before the refresh listener is attached; a pull gesture only
        // works once setupRefresh has run.
        loadAllItems();
        setupRefresh();
    }

    @Override
    protected void onDestroy() {
        // shutdown refuses new tasks but lets a download already queued or running finish.
        executor.shutdown();
        super.onDestroy();
    }

}
