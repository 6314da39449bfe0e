/*
 * Downloads store image packs in the background and records each finished category in a flag store
 * so it is not fetched again. A Timer started by a "download_now" start command checks the light
 * flag every 30 seconds on the main thread, and until that flag is set it queues a light fetch on
 * a single worker thread. Each fetch asks the store API for one category, keeps the image URLs of
 * one fixed pack, downloads them into storageDir and posts a flag update back to the main thread.
 * Once light files exist, the bundled effect and background lists are built, and the frame, fit,
 * nature, overlay and sticker fetches are queued for any flag still unset.
 */
package com.beltetec.photoeditorstorymaker.store.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.photoEditor.ApiUtils.StickerPack;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.ImageHelper;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAssetDownloadService extends Service {

    /**
     * Effect thumbnails, filled by loadEffectPacks: four bundled asset entries first, then one per
     * pack from the Effects JSON. The list is never cleared, so each call appends the whole set
     * again.
     */
    public ArrayList<CategoryItem> effectItems = new ArrayList();
    /**
     * Packs parsed from the Effects JSON, in file order. Only loadEffectPacks adds to it;
     * background packs are not stored here.
     */
    public ArrayList<StickerPack> stickerPacks = new ArrayList();
    /**
     * Built with the no-argument Handler constructor while Android creates the service on the main
     * thread, so it posts to the main looper. The timer task uses it to move the flag check off
     * the Timer thread.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Each timer tick does no work on the Timer thread itself. It only posts the light flag check
     * to mainHandler.
     */
    private class LightDownloadTask extends TimerTask {

        @Override
        public void run() {
            // The flag is read on the main thread, where checkLightDownloaded also sets it, so the
            // check and the write are not interleaved across threads.
            mainHandler.post(() -> {
                // Once the light flag is set, later ticks do nothing, but the timer keeps firing
                // until it is cancelled.
                if (!downloadTags.isLightTag("light_download_tag")) {
                    executor.execute(() -> fetchLightStickers());
                }
            });
        }

    }


    /**
     * Created by the first "download_now" command and cancelled by a later one or by onDestroy. A
     * null value means no schedule has been started.
     */
    private Timer timer = null;


    /**
     * Runs on the worker thread. It builds backgroundItems, including any network reads for
     * missing tray images, and only then posts the fit flag to the main thread, so the flag is set
     * after the list is finished.
     */
    private void loadBackgroundAssets() {
        loadBackgroundPacks();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
              markFitDownloaded();
        });
    }

    /**
     * Second stage after the light download. It builds the effect list on the worker thread and
     * then hands scheduleMissingDownloads to the main thread, so the other categories are queued
     * only after effectItems and stickerPacks are filled.
     */
    private void loadEffectAssets() {
        loadEffectPacks();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            scheduleMissingDownloads();
        });
    }


    /**
     * Runs on the worker thread and blocks on each download in turn. A URL whose bitmap comes back
     * null is skipped, but its index is still used, so the saved names can run 0, 2, 3 when item 1
     * fails. The frame flag is posted even if the list was empty or every download failed, so
     * scheduleMissingDownloads will not queue frames again.
     */
    private void saveFrameAssets(List stickerURLs) {
        for (int i = 0; i < stickerURLs.size(); i++) {
            // The list is a raw List built in the fetch callback from image URL strings, hence the
            // String cast.
            Bitmap bitmap = ImageHelper.getInstance().downloadBitmap((String) stickerURLs.get(i));
            if (bitmap != null) {
                // Saves under the "Frames" label, with the list index as a string for the name;
                // the URL is passed along as well.
                ImageHelper.getInstance().saveThumbnail(storageDir, bitmap, (String) stickerURLs.get(i), "Frames", String.valueOf(i));
            }
        }
        // A new Handler on the main looper keeps the flag write on the same thread as the other
        // flag reads.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
              markFrameDownloaded();
        });
    }


    /**
     * Uses the same per-URL loop as the frame save, under the "Light" label. It ends with
     * checkLightDownloaded instead of setting a flag directly, so the light stage counts as done
     * only when storageDir actually holds files.
     */
    private void saveLightAssets(List stickerURLs) {
        for (int i = 0; i < stickerURLs.size(); i++) {
            Bitmap bitmap = ImageHelper.getInstance().downloadBitmap((String) stickerURLs.get(i));
            if (bitmap != null) {
                ImageHelper.getInstance().saveThumbnail(storageDir, bitmap, (String) stickerURLs.get(i), "Light", String.valueOf(i));
            }
        }
        // The post runs the directory check on the main thread, after every light download in the
        // list has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
              checkLightDownloaded();
        });
    }


    /**
     * Same loop as the frame save, with the "Overlays" label. The overlay flag is posted once the
     * loop ends, whatever the single downloads returned.
     */
    private void saveOverlayAssets(List stickerURLs) {
        for (int i = 0; i < stickerURLs.size(); i++) {
            Bitmap bitmap = ImageHelper.getInstance().downloadBitmap((String) stickerURLs.get(i));
            if (bitmap != null) {
                ImageHelper.getInstance().saveThumbnail(storageDir, bitmap, (String) stickerURLs.get(i), "Overlays", String.valueOf(i));
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
              markOverlayDownloaded();
        });
    }


    /**
     * Same loop with the "Sticker" label, ending with the sticker flag.
     */
    private void saveStickerAssets(List stickerURLs) {
        for (int i = 0; i < stickerURLs.size(); i++) {
            Bitmap bitmap = ImageHelper.getInstance().downloadBitmap((String) stickerURLs.get(i));
            if (bitmap != null) {
                ImageHelper.getInstance().saveThumbnail(storageDir, bitmap, (String) stickerURLs.get(i), "Sticker", String.valueOf(i));
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
              markStickerDownloaded();
        });
    }


    /**
     * Runs on the main thread after the effect list is built. Each category whose flag is unset
     * gets one job on the single worker, queued in the order frame, fit, nature, overlay, sticker,
     * so they start one after another rather than in parallel.
     */
    private void scheduleMissingDownloads() {
        // The effect flag is set before any of the queued jobs runs, and nothing here clears it if
        // they fail.
        downloadTags.setEffectTag("effect_download_tag", true);
        if (!downloadTags.isFrameTag("frame_download_tag")) {
            executor.execute(() -> fetchFrameStickers());
        }
        // Fit goes through startFitDownload, which queues loadBackgroundAssets as a further job.
        // That job lands behind the nature, overlay and sticker fetches that are already waiting.
        if (!downloadTags.isFitTag("fit_download_tag")) {
            executor.execute(() -> startFitDownload());
        }
        if (!downloadTags.isNatureTag("nature_download_tag")) {
            executor.execute(() -> fetchNatureStickers());
        }
        if (!downloadTags.isOverlayTag("overlay_download_tag")) {
            executor.execute(() -> fetchOverlayStickers());
        }
        if (!downloadTags.isStickerTag("sticker_download_tag")) {
            executor.execute(() -> fetchStickerPacks());
        }
    }


    /**
     * The light stage counts as done when storageDir contains any entry at all, whether or not it
     * came from the light save. If so, the flag is set first and the effect stage is queued; an
     * empty directory leaves the flag unset, so the next timer tick fetches again.
     */
    private void checkLightDownloaded() {
        File[] files = new File(storageDir).listFiles();
        if (files.length != 0) {
            downloadTags.setLightTag("light_download_tag", true);
            startLightDownload();
        }
    }


    /**
     * The sticker, fit, frame, nature and overlay flags are each set here from a main-thread post
     * at the end of their save job.
     */
    private void markStickerDownloaded() {
        downloadTags.setStickerTag("sticker_download_tag", true);
    }


    private void markFitDownloaded() {
        downloadTags.setFitTag("fit_download_tag", true);
    }


    private void markFrameDownloaded() {
        downloadTags.setFrameTag("frame_download_tag", true);
    }


    private void markNatureDownloaded() {
        downloadTags.setNatureTag("nature_download_tag", true);
    }


    /**
     * Asks the store API for category 35 and keeps only the image URLs of the pack whose
     * identifier is "527". Those images are saved under "Blender", and that save sets the nature
     * flag.
     */
    private void fetchNatureStickers() {
        List imageUrls = new ArrayList();
        List stickerList = new ArrayList();
        List packImagePaths = new ArrayList();
        List packList = new ArrayList<>();
        // enqueue returns at once, so the worker thread is free while the request runs. On failure
        // only a log line is written, and the nature flag stays unset.
        ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(0, "created", 35).enqueue(new Callback<List<StickerPackInfo>>() {

            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable th) {
                Log.d("TAG", "onFailure: " + th.toString());
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                // A non-successful HTTP status skips everything, including the save, so no job is
                // queued and the flag stays unset.
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        StickerPackInfo pack2 = response.body().get(i);
                        List<StickerImage> stickers = pack2.getStickers();
                        // One pack per response item is added in order, so packList.get(i) below
                        // is the pack just built from item i. The tray file name is the URL's last
                        // segment with spaces turned into underscores; for example "cat 1.png"
                        // becomes "cat_1.png".
                        packList.add(new com.beltetec.photoeditorstorymaker.store.StickerPack(pack2.getIdentifier() + "", pack2.getName(), pack2.getPublisher(), fileNameFromUrl(pack2.getTrayImageFile()).replace(" ", "_"), pack2.getTrayImageFile(), pack2.getSize(), pack2.getDownloads(), pack2.getPremium(), pack2.getTrusted(), pack2.getCreated(), pack2.getUser(), pack2.getUserImage(), pack2.getUserId(), pack2.getPublisherEmail(), pack2.getPublisherWebsite(), pack2.getPrivacyPolicyWebsite(), pack2.getLicenseAgreementWebsite()));
                        for (int j = 0; j < stickers.size(); j++) {
                            StickerImage image = stickers.get(j);
                            // Sticker file names swap ".png" for ".webp", so "a.png" becomes
                            // "a.webp".
                            imageUrls.add(new Sticker(image.getThumbnailUrl(), image.getImageUrl(), fileNameFromUrl(image.getImageUrl()).replace(".png", ".webp"), stickerList));
                            // Only the pack with identifier "527" contributes URLs. If no such
                            // pack is returned, packImagePaths stays empty, and the save loop then
                            // just sets the flag.
                            if (((com.beltetec.photoeditorstorymaker.store.StickerPack) packList.get(i)).identifier.equals("527")) {
                                packImagePaths.add(image.getImageUrl());
                            }
                        }
                    }
                    // Called once, after all items are scanned; it queues the save on the worker.
                    startBlenderDownload(packImagePaths);
                }
            }
        });
    }


    /**
     * Queues the save so the blocking downloads run on the worker thread, after any job already
     * waiting there.
     */
    private void startBlenderDownload(List stickerURLs) {
        executor.execute(() -> saveBlenderAssets(stickerURLs));
    }


    private void markOverlayDownloaded() {
        downloadTags.setOverlayTag("overlay_download_tag", true);
    }


    /**
     * Same flow as fetchNatureStickers, but for category 33. It keeps pack "526" and saves it
     * through startFrameDownload.
     */
    private void fetchFrameStickers() {
        List imageUrls = new ArrayList();
        List stickerList = new ArrayList();
        List packImagePaths = new ArrayList();
        List packList = new ArrayList<>();
        ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(0, "created", 33).enqueue(new Callback<List<StickerPackInfo>>() {

            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable th) {
                Log.d("TAG", "onFailure: " + th.toString());
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        StickerPackInfo pack2 = response.body().get(i);
                        List<StickerImage> stickers = pack2.getStickers();
                        packList.add(new com.beltetec.photoeditorstorymaker.store.StickerPack(pack2.getIdentifier() + "", pack2.getName(), pack2.getPublisher(), fileNameFromUrl(pack2.getTrayImageFile()).replace(" ", "_"), pack2.getTrayImageFile(), pack2.getSize(), pack2.getDownloads(), pack2.getPremium(), pack2.getTrusted(), pack2.getCreated(), pack2.getUser(), pack2.getUserImage(), pack2.getUserId(), pack2.getPublisherEmail(), pack2.getPublisherWebsite(), pack2.getPrivacyPolicyWebsite(), pack2.getLicenseAgreementWebsite()));
                        for (int j = 0; j < stickers.size(); j++) {
                            StickerImage image = stickers.get(j);
                            imageUrls.add(new Sticker(image.getThumbnailUrl(), image.getImageUrl(), fileNameFromUrl(image.getImageUrl()).replace(".png", ".webp"), stickerList));
                            if (((com.beltetec.photoeditorstorymaker.store.StickerPack) packList.get(i)).identifier.equals("526")) {
                                packImagePaths.add(image.getImageUrl());
                            }
                        }
                    }
                    startFrameDownload(packImagePaths);
                }
            }
        });
    }


    /**
     * Same flow for category 37, keeping pack "528". The saved files then decide, in
     * checkLightDownloaded, whether the light stage is done.
     */
    private void fetchLightStickers() {
        List imageUrls = new ArrayList();
        List stickerList = new ArrayList();
        List packImagePaths = new ArrayList();
        List packList = new ArrayList<>();
        ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(0, "created", 37).enqueue(new Callback<List<StickerPackInfo>>() {

            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable th) {
                Log.d("TAG", "onFailure: " + th.toString());
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        StickerPackInfo pack2 = response.body().get(i);
                        List<StickerImage> stickers = pack2.getStickers();
                        packList.add(new com.beltetec.photoeditorstorymaker.store.StickerPack(pack2.getIdentifier() + "", pack2.getName(), pack2.getPublisher(), fileNameFromUrl(pack2.getTrayImageFile()).replace(" ", "_"), pack2.getTrayImageFile(), pack2.getSize(), pack2.getDownloads(), pack2.getPremium(), pack2.getTrusted(), pack2.getCreated(), pack2.getUser(), pack2.getUserImage(), pack2.getUserId(), pack2.getPublisherEmail(), pack2.getPublisherWebsite(), pack2.getPrivacyPolicyWebsite(), pack2.getLicenseAgreementWebsite()));
                        for (int j = 0; j < stickers.size(); j++) {
                            StickerImage image = stickers.get(j);
                            imageUrls.add(new Sticker(image.getThumbnailUrl(), image.getImageUrl(), fileNameFromUrl(image.getImageUrl()).replace(".png", ".webp"), stickerList));
                            if (((com.beltetec.photoeditorstorymaker.store.StickerPack) packList.get(i)).identifier.equals("528")) {
                                packImagePaths.add(image.getImageUrl());
                            }
                        }
                    }
                    startLightAssetDownload(packImagePaths);
                }
            }
        });
    }


    /**
     * Same flow for category 36, keeping pack "529" and ending in the overlay save.
     */
    private void fetchOverlayStickers() {
        List imageUrls = new ArrayList();
        List stickerList = new ArrayList();
        List packImagePaths = new ArrayList();
        List packList = new ArrayList<>();
        ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(0, "created", 36).enqueue(new Callback<List<StickerPackInfo>>() {

            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable th) {
                Log.d("TAG", "onFailure: " + th.toString());
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        StickerPackInfo pack2 = response.body().get(i);
                        List<StickerImage> stickers = pack2.getStickers();
                        packList.add(new com.beltetec.photoeditorstorymaker.store.StickerPack(pack2.getIdentifier() + "", pack2.getName(), pack2.getPublisher(), fileNameFromUrl(pack2.getTrayImageFile()).replace(" ", "_"), pack2.getTrayImageFile(), pack2.getSize(), pack2.getDownloads(), pack2.getPremium(), pack2.getTrusted(), pack2.getCreated(), pack2.getUser(), pack2.getUserImage(), pack2.getUserId(), pack2.getPublisherEmail(), pack2.getPublisherWebsite(), pack2.getPrivacyPolicyWebsite(), pack2.getLicenseAgreementWebsite()));
                        for (int j = 0; j < stickers.size(); j++) {
                            StickerImage image = stickers.get(j);
                            imageUrls.add(new Sticker(image.getThumbnailUrl(), image.getImageUrl(), fileNameFromUrl(image.getImageUrl()).replace(".png", ".webp"), stickerList));
                            if (((com.beltetec.photoeditorstorymaker.store.StickerPack) packList.get(i)).identifier.equals("529")) {
                                packImagePaths.add(image.getImageUrl());
                            }
                        }
                    }
                    startOverlayDownload(packImagePaths);
                }
            }
        });
    }


    /**
     * Same flow for category 34, keeping pack "530" and ending in the sticker save.
     */
    private void fetchStickerPacks() {
        List imageUrls = new ArrayList();
        List stickerList = new ArrayList();
        List packImagePaths = new ArrayList();
        List packList = new ArrayList<>();
        ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(0, "created", 34).enqueue(new Callback<List<StickerPackInfo>>() {

            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable th) {
                Log.d("TAG", "onFailure: " + th.toString());
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        StickerPackInfo pack2 = response.body().get(i);
                        List<StickerImage> stickers = pack2.getStickers();
                        packList.add(new com.beltetec.photoeditorstorymaker.store.StickerPack(pack2.getIdentifier() + "", pack2.getName(), pack2.getPublisher(), fileNameFromUrl(pack2.getTrayImageFile()).replace(" ", "_"), pack2.getTrayImageFile(), pack2.getSize(), pack2.getDownloads(), pack2.getPremium(), pack2.getTrusted(), pack2.getCreated(), pack2.getUser(), pack2.getUserImage(), pack2.getUserId(), pack2.getPublisherEmail(), pack2.getPublisherWebsite(), pack2.getPrivacyPolicyWebsite(), pack2.getLicenseAgreementWebsite()));
                        for (int j = 0; j < stickers.size(); j++) {
                            StickerImage image = stickers.get(j);
                            imageUrls.add(new Sticker(image.getThumbnailUrl(), image.getImageUrl(), fileNameFromUrl(image.getImageUrl()).replace(".png", ".webp"), stickerList));
                            if (((com.beltetec.photoeditorstorymaker.store.StickerPack) packList.get(i)).identifier.equals("530")) {
                                packImagePaths.add(image.getImageUrl());
                            }
                        }
                    }
                    startStickerDownload(packImagePaths);
                }
            }
        });
    }

    /**
     * One worker thread runs every download and list-building job in the order submitted. Jobs
     * never overlap, so a slow download delays all later ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Flag store, queried by tag string, that lets the service skip categories already marked
     * done. It needs a Context, so it is created in onCreate.
     */
    private DownloadTagStore downloadTags;
    /**
     * Root folder for saved images and pack thumbnail folders. It is null until onCreate runs, and
     * every save job and the light check read it.
     */
    private String storageDir;
    /**
     * Background thumbnails, filled by loadBackgroundPacks in a fixed order: one bundled asset
     * added directly, then entries passed to ImageHelper.addBackgroundItem for five icons and for
     * each JSON pack. The list is never cleared.
     */
    public ArrayList<CategoryItem> backgroundItems = new ArrayList();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields need the service's Context, so they are set here, before onStartCommand can
        // schedule any job that reads them.
        downloadTags = new DownloadTagStore(this);
        storageDir = StoragePaths.getInstance().getExternalDataPath(getPackageName());
    }

    /**
     * Called from inside a worker job. It queues the background build as a separate job instead of
     * running it inline.
     */
    private void startFitDownload() {
        executor.execute(() -> loadBackgroundAssets());
    }

    /**
     * Called on the main thread from checkLightDownloaded; it moves the effect build onto the
     * worker.
     */
    private void startLightDownload() {
        executor.execute(() -> loadEffectAssets());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling only stops further timer ticks; it does not touch jobs already queued on the
        // executor.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second "download_now" request stops the running timer instead of starting a new one
        if (intent.getStringExtra("service_extra").equals("download_now")) {
            // A cancelled timer stays in the field, so this branch cancels it again rather than
            // creating a new one.
            Timer timer2 = timer;
            if (timer2 != null) {
                timer2.cancel();
            } else {
                // On the first request the new timer's task runs at once and then every 30000 ms
                // (30 seconds), timed from the scheduled start of each run rather than from the
                // end of the previous run.
                timer = new Timer();
                timer.scheduleAtFixedRate(new LightDownloadTask(), 0, 30000);
            }
        }
        // 2 is Service.START_NOT_STICKY: if the process is killed, the system does not recreate
        // the service to redeliver this command.
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null refuses any bind request.
        return null;
    }


    private void startFrameDownload(List stickerURLs) {
        executor.execute(() -> saveFrameAssets(stickerURLs));
    }


    private void startLightAssetDownload(List stickerURLs) {
        executor.execute(() -> saveLightAssets(stickerURLs));
    }


    private void startOverlayDownload(List stickerURLs) {
        executor.execute(() -> saveOverlayAssets(stickerURLs));
    }


    private void startStickerDownload(List stickerURLs) {
        executor.execute(() -> saveStickerAssets(stickerURLs));
    }


    // Keeps only the last path segment of the URL, without any query part
    private String fileNameFromUrl(String url) {
        // If the string has no "/", the pattern cannot match, and replaceFirst returns the string
        // unchanged. A URL ending in "/photos/sun.png?w=96" gives "sun.png".
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }


    /**
     * Same loop as the frame save, with the "Blender" label. It ends by setting the nature flag,
     * which links these files to fetchNatureStickers.
     */
    private void saveBlenderAssets(List stickerURLs) {
        for (int i = 0; i < stickerURLs.size(); i++) {
            Bitmap bitmap = ImageHelper.getInstance().downloadBitmap((String) stickerURLs.get(i));
            if (bitmap != null) {
                ImageHelper.getInstance().saveThumbnail(storageDir, bitmap, (String) stickerURLs.get(i), "Blender", String.valueOf(i));
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
               markNatureDownloaded();
        });
    }


    /**
     * Must run off the main thread, because missing tray images are fetched over the network.
     * Android rejects network reads on the main thread, and the per-pack catch would then drop
     * every pack that needs one. A missing or unreadable Background JSON is logged, and the list
     * keeps only what was added before it.
     */
    @SuppressLint("LogNotTimber")
    public void loadBackgroundPacks() {

        Bitmap bitmap = ImageHelper.getInstance().drawableToBitmap(getApplicationContext(), R.drawable.ic_icon_blur);
        Bitmap colour_icon = ImageHelper.getInstance().drawableToBitmap(getApplicationContext(), R.drawable.ic_icon_color);
        Bitmap store = ImageHelper.getInstance().drawableToBitmap(getApplicationContext(), R.drawable.ic_icon_store);
        Bitmap unsplash = ImageHelper.getInstance().drawableToBitmap(getApplicationContext(), R.drawable.ic_icon_unsplash);
        Bitmap gallery = ImageHelper.getInstance().drawableToBitmap(getApplicationContext(), R.drawable.ic_icon_gallery);

        Uri fromFile2 = Uri.parse("file:///android_asset/background/black&white_1.png");
        backgroundItems.add(new CategoryItem("Love", fromFile2, "1"));

        // The store, unsplash and gallery icons share the file name "ic_store.png" and differ only
        // in their last argument.
        ImageHelper.getInstance().addBackgroundItem(storageDir, backgroundItems, store, "ic_store.png", "store");
        ImageHelper.getInstance().addBackgroundItem(storageDir, backgroundItems, unsplash, "ic_store.png", "unsplash");
        ImageHelper.getInstance().addBackgroundItem(storageDir, backgroundItems, gallery, "ic_store.png", "gallery");

        // The blur and colour icons likewise share "blur_fit.png".
        ImageHelper.getInstance().addBackgroundItem(storageDir, backgroundItems, bitmap, "blur_fit.png", "blur");
        ImageHelper.getInstance().addBackgroundItem(storageDir, backgroundItems, colour_icon, "blur_fit.png", "colour");

        JSONObject jsonObject = null;
        try {
            // AssetJsonReader supplies the text for "Background". The object must hold a
            // "Background" array, or the outer catch ends the whole JSON part.
            jsonObject = new JSONObject(AssetJsonReader.readJson(this, "Background"));
            Log.d("BackgroundImage", jsonObject.toString());
            JSONArray jSONArray = jsonObject.getJSONArray("Background");
            Log.d("BackgroundImages", "Length: " + jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                // A pack that fails is passed over, so the packs after it still load
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);

                    // Every key read here must be present, or getString throws and this pack alone
                    // is skipped. The tray name slot and the last three website slots get empty
                    // strings.
                    StickerPack stickerPack = new StickerPack(jSONObject.getString("identifier"), jSONObject.getString("name"), jSONObject.getString("publisher"), "", jSONObject.getString("tray_image_file"), jSONObject.getString("size"), jSONObject.getString("downloads"), jSONObject.getString("premium"), jSONObject.getString("trusted"), jSONObject.getString("created"), jSONObject.getString("user"), jSONObject.getString("userimage"), jSONObject.getString("userid"), jSONObject.getString("publisher_email"), "", "", "");
                    ArrayList<String> imageUrls = new ArrayList<>();
                    JSONArray jSONArray2 = jSONObject.getJSONArray("stickers");
                    List<com.beltetec.photoeditorstorymaker.photoEditor.ApiUtils.Sticker> stickerList = new ArrayList<>();

                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                        // Each sticker keeps its thumbnail URL, its full URL and a file name with
                        // ".png" replaced by ".webp". All stickers of the pack share the same
                        // imageUrls list.
                        stickerList.add(new com.beltetec.photoeditorstorymaker.photoEditor.ApiUtils.Sticker(jSONObject2.getString("image_file_thum"), jSONObject2.getString("image_file"), fileNameFromUrl(jSONObject2.getString("image_file")).replace(".png", ".webp"), imageUrls));
                    }
                    stickerPack.setStickers(stickerList);
                    // The identifier is appended to storageDir with no separator added, so the
                    // folder name depends on storageDir's own trailing separator. Thumbnails are
                    // looked for in its "try" subfolder.
                    String packDir = storageDir + stickerPack.identifier;
                    File cacheDir = new File(packDir + File.separator + "try");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // The thumbnail name is the pack name with ".png" removed, spaces turned into
                    // underscores, and ".png" added back. "Night Sky" gives "Night_Sky.png", and
                    // "Sky.png" stays "Sky.png".
                    String thumbFileName = stickerPack.name.replace(".png", "");
                    String thumbnailFile = thumbFileName.replace(" ", "_") + ".png";
                    File thumbFilePath = new File(cacheDir, thumbnailFile);
                    // If the file is missing, the tray image is fetched now; an existing file is
                    // used as it is, with no network access.
                    if (!thumbFilePath.exists()) {
                        Log.d("BackgroundImage", "File not exist");
                        URL url = new URL(stickerPack.trayImageUrl);
                        url.openConnection().connect();
                        // Decodes the stream and scales it to 96 by 96 pixels with filtering off,
                        // so the aspect ratio is not kept.
                        Bitmap bitmap2 = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(new BufferedInputStream(url.openStream(), 8192)), 96, 96, false);
                        ImageHelper.getInstance().addBackgroundItem(storageDir, backgroundItems, bitmap2, stickerPack.name, stickerPack.identifier);
                    } else {
                        Log.d("BackgroundImage", "File exist");
                        // The item points at the cached file through a file: URI and carries the
                        // pack's name and identifier.
                        Uri fromFile = Uri.fromFile(thumbFilePath);
                        CategoryItem categoryItem = new CategoryItem(stickerPack.name, fromFile, stickerPack.identifier);
                        backgroundItems.add(categoryItem);
                        Log.d("BackgroundImage", "New Items Added");
                    }
                } catch (Exception exception) {
                    Log.d("BackgroundImages", "Exception: " + exception.getMessage());
                }
            }
        } catch (Exception exception) {
            Log.d("BackgroundImages", "Exception: " + exception.getMessage());
        }
    }

    /**
     * Loads packs the same way as loadBackgroundPacks, but from the "Effects" asset. Each parsed
     * pack is also kept in stickerPacks, and the thumbnail goes through addPngItemQuiet. Failures
     * print stack traces instead of log lines, and the four bundled entries are inside the outer
     * try too.
     */
    public void loadEffectPacks() {
        try {
            Uri fromFile = Uri.parse("file:///android_asset/effects/beautify/e_4.png");
            // Bundled entries with ids "3", "4", "5" and "11" are added first, in this order.
            effectItems.add(new CategoryItem("Beautify", fromFile, "3"));
            Uri fromFile2 = Uri.parse("file:///android_asset/effects/colorfull/colorfull_1.png");
            effectItems.add(new CategoryItem("Colorful", fromFile2, "4"));
            Uri fromFile3 = Uri.parse("file:///android_asset/effects/food/food_1.png");
            effectItems.add(new CategoryItem("Food", fromFile3, "5"));
            Uri fromFile4 = Uri.parse("file:///android_asset/effects/bokeh/bo3.jpg");
            effectItems.add(new CategoryItem("Bokeh", fromFile4, "11"));
            JSONArray jSONArray = new JSONObject(AssetJsonReader.readJson(this, "Effects")).getJSONArray("Effects");
            for (int i = 0; i < jSONArray.length(); i++) {
                // A pack that fails is passed over, so the packs after it still load
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // Unlike the background version, publisher_email is not read here, so effect
                    // JSON entries need one key fewer.
                    StickerPack stickerPack = new StickerPack(jSONObject.getString("identifier"), jSONObject.getString("name"), jSONObject.getString("publisher"), "", jSONObject.getString("tray_image_file"), jSONObject.getString("size"), jSONObject.getString("downloads"), jSONObject.getString("premium"), jSONObject.getString("trusted"), jSONObject.getString("created"), jSONObject.getString("user"), jSONObject.getString("userimage"), jSONObject.getString("userid"), "", "", "", "");
                    ArrayList<String> imageUrls = new ArrayList<>();
                    JSONArray jSONArray2 = jSONObject.getJSONArray("stickers");
                    List<com.beltetec.photoeditorstorymaker.photoEditor.ApiUtils.Sticker> stickerList = new ArrayList<>();
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                        stickerList.add(new com.beltetec.photoeditorstorymaker.photoEditor.ApiUtils.Sticker(jSONObject2.getString("image_file_thum"), jSONObject2.getString("image_file"), fileNameFromUrl(jSONObject2.getString("image_file")).replace(".png", ".webp"), imageUrls));
                    }
                    stickerPack.setStickers(stickerList);
                    // The pack is added before the thumbnail step, so a pack whose tray download
                    // throws stays in stickerPacks but gets no entry in effectItems.
                    stickerPacks.add(stickerPack);
                    String packDir = storageDir + stickerPack.identifier;
                    File cacheDir = new File(packDir + File.separator + "try");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    String thumbFileName = stickerPack.name.replace(".png", "");
                    String thumbnailFile = thumbFileName.replace(" ", "_") + ".png";
                    File thumbFilePath = new File(cacheDir, thumbnailFile);
                    // Same cache check and 96 by 96 tray download as for backgrounds.
                    if (!thumbFilePath.exists()) {
                        URL url = new URL(stickerPack.trayImageUrl);
                        url.openConnection().connect();
                        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(new BufferedInputStream(url.openStream(), 8192)), 96, 96, false);
                        ImageHelper.getInstance().addPngItemQuiet(storageDir, effectItems, bitmap, stickerPack.name, stickerPack.identifier);
                    } else {
                        Uri fromFile5 = Uri.fromFile(thumbFilePath);
                        CategoryItem categoryItem = new CategoryItem(stickerPack.name, fromFile5, stickerPack.identifier);
                        effectItems.add(categoryItem);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
