/*
 * Fetches store items, keeps those in the "fonts" category, and shows them in a horizontal list.
 * Tapping an item either applies an already downloaded font file to AddTextFragment, downloads it
 * at once for subscribers, or shows an ad first. After an ad, AdHelper calls back into
 * onLoadStarted or onLoadFinished to start the download. The tap stores the position and that
 * row's progress views in fields, and the later download reads them. Downloads run on a single
 * background thread and write into a fonts/ folder under the app's external data path. On success
 * they mark the pack downloaded, refresh the list and apply the font.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.AddTextFragment;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.TypefaceListener;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.model.ItemResponse;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.listener.PackClickListener;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FontTab extends Fragment implements FontListAdapter.FontListener, PackClickListener, StoreListener {

    RecyclerView recyclerView;
    FontListAdapter fontAdapter;
    /**
     * Pack id of the last tapped item; it becomes the key recorded in DownloadTagStore once its
     * download finishes.
     */
    private String fontName;

    private AdHelper downloadManager;
    private String fontUrl;
    private int selectedPosition;
    private DownloadTagStore callback;
    private AppPreferences appPreferences;

    /**
     * A single thread runs downloads one at a time, in tap order; onDestroy shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private String fontDirectory;
    private LinearLayout layout;
    private ProgressBar progressBar;
    private ArrayList<StoreItem> fonts;
    // The font host is a setting (default the given one), so runs can point it at 127.0.0.1.
    static final String FONTS_URL = System.getProperty("store.cdn.url", "https://cdn.example/") + "assets/fonts/";


    /**
     * Looks up the download URL for pos in the loaded fonts list, so it depends on loadFonts
     * having filled that list.
     */
    private void downloadFontAt(int pos, ProgressBar progressBar, LinearLayout layout) {
        String fontUrl = fonts.get(pos).getVideoUrl();
        downloadFont(fontUrl);
    }

    private void downloadFont(String stringUrl) {

        // Reveals the tapped row's progress indicator on the calling thread before the work is
        // queued. The layout field must already be set by onPackClick.
        layout.setVisibility(View.VISIBLE);
        // Both values are copied now because a later tap overwrites the fields. Without the
        // copies, a finished download could mark or hide the wrong pack.
        final String packName = fontName;
        final LinearLayout packLayout = layout;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(stringUrl);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                     connection.getContentLength();

                    // The file name is the URL with the fonts base removed, for example FONTS_URL
                    // + "bold.ttf" gives "bold.ttf". replace removes every occurrence of that
                    // base, not only a leading one.
                    String fontName = stringUrl.replace(FONTS_URL, "");
                    // download the file
                    File file = new File(fontDirectory + "fonts/");
                    // Creates the fonts/ folder, and any missing parents, on the first download.
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    File target = new File(file, fontName);
                    // Canonical paths resolve ".." and links, so a name such as "../x.ttf" ends up
                    // outside fonts/ and is rejected. The IOException lands in the catch below
                    // like any other failure.
                    if (!target.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid font file name: " + fontName);
                    }
                    // Try-with-resources closes both streams even when the copy throws partway.
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(target)) {

                    byte data[] = new byte[1024];

                    int count;
                    // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing is recorded, so a later tap tries again.
                    packLayout.post(() -> packLayout.setVisibility(View.GONE));
                    return;
                }


                // The fragment may have been detached while downloading; with no activity, the UI
                // steps, the downloaded flag and applying the font are all skipped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "downloaded", Toast.LENGTH_SHORT).show();
                        packLayout.setVisibility(View.GONE);
                        // packName is the pack id from onPackClick, taken when this download
                        // started, and the key isDownloaded checks.
                        callback.setDownloaded(packName, true);
                        // Rebinding makes the adapter re-read DownloadTagStore, which hides this
                        // pack's download tag.
                        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                        // The path is rebuilt from stringUrl the same way as the download
                        // target.
                        String fontName = stringUrl.replace(FONTS_URL, "");

                        AddTextFragment.getInstance().setFontFromFile(fontDirectory + "fonts/" + fontName);
                    }
                });
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_font, container, false);
        // Download targets are built by appending "fonts/" straight onto this string.
        fontDirectory = StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName());
        // AdHelper gets this fragment as its StoreListener, which is how onLoadStarted and
        // onLoadFinished reach it.
        downloadManager = new AdHelper(getActivity(), this);

        ProgressBar progressBar1 = view.findViewById(R.id.progress_bar_txt);

        callback = new DownloadTagStore(getActivity());
        appPreferences = new AppPreferences(getActivity());
        // Starts empty; the asynchronous response appends to it, so the list shows nothing until
        // loadFonts succeeds.
        fonts = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_font);
        loadFonts();

        return view;
    }

    private void showFonts(ArrayList<StoreItem> fonts) {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // This fragment serves as both the adapter's FontListener and its PackClickListener, so
        // thumbnail taps come back to onPackClick.
        fontAdapter = new FontListAdapter(getActivity(), this, fonts, this);
        recyclerView.setAdapter(fontAdapter);
    }

    /**
     * Requests the latest store items asynchronously and keeps only those whose category name is
     * exactly "fonts".
     */
    private void loadFonts() {
        StoreApi storeApi = ApiClient.getInstance().create(StoreApi.class);
        Call<ItemResponse> call = storeApi.getLatestVideos();
        call.enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                // An unsuccessful HTTP response is ignored without any message, and the list stays
                // empty.
                if (response.isSuccessful()) {

                    ArrayList<StoreItem> storeItems = (ArrayList<StoreItem>) response.body().getItems();

                    for (int i = 0; i < storeItems.size(); i++) {
                        if (storeItems.get(i).getCategoryName().equals("fonts")) {
                            fonts.add(storeItems.get(i));
                        }
                    }
                    FontTab.this.showFonts(FontTab.this.fonts);

                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                // A network failure is only logged; the font list is never shown.
                Log.d("TAG", "onFailure: " + t.toString());

            }
        });
    }

    @Override
    public void onPackClick(int position, String packUrl, String packname, LinearLayout downloadTagText, ProgressBar progressBar) {
        fontUrl = packUrl;
        fontName = packname;
        selectedPosition = position;
        this.progressBar = progressBar;
        this.layout = downloadTagText;

        // Downloaded state is keyed by pack id, but the file path is rebuilt from the URL the same
        // way downloadFont names the file.
        if (callback.isDownloaded(packname)) {

            String fontName = packUrl.replace(FONTS_URL, "");
            AddTextFragment.getInstance().setFontFromFile(fontDirectory + "fonts/" + fontName);

        } else {
            // Only the stored string "TRUE" counts as subscribed; any other value takes the ad
            // path.
            if (appPreferences.getString("SUBSCRIBED").equals("TRUE")) {
                downloadFontAt(position, progressBar, downloadTagText);
            } else {
                // The ad starts now, and the AdHelper screen opens 2000 ms later on the main
                // thread. Its load callbacks then start the download for the saved selection.
                AdController.getInstance().showAd(getActivity());
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadManager.show();
                        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    }
                }, 2000);
            }
        }

    }


    @Override
    public void onLoadStarted() {
        // Both load callbacks hide the ad and download the last tapped item, using the fields
        // saved in onPackClick.
        AdController.getInstance().hideAd();
        downloadFontAt(selectedPosition, progressBar, layout);
    }

    public void setListener(TypefaceListener fontStyleListener) {

    }

    @Override
    public void onLoadFinished() {
        AdController.getInstance().hideAd();
        downloadFontAt(selectedPosition, progressBar, layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a queued or running download finish but accepts no new ones; the activity
        // null check covers its completion.
        executor.shutdown();
    }
}
