/*
 * Runs a home screen fragment that lists sticker packs, categories and downloadable photo effects,
 * and sends a photo from the camera or gallery into an effect or editor activity. A reload runs as
 * a chain of Retrofit callbacks: fetchPackData, then loadCategories, then loadPacks (sometimes
 * after saveCategoryPacks), then addDefaultStickerPacks. stickerPacks and packCount are kept in
 * step throughout, so packCount is always the index the next pack will take. Tapping an effect in
 * the horizontal list downloads its images on a single-thread executor, then offers camera or
 * gallery. Camera shots come back through onActivityResult, keyed by request code, and end in
 * openProcessedImage.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.DripEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.NeonActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.WingsActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.adapter.HomeAdapter;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.dto.StoreItem;
import com.beltetec.photoeditorstorymaker.store.model.ItemResponse;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.HomeActivity;
import com.beltetec.photoeditorstorymaker.store.ui.ViewAllFetcherActivity;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.beltetec.photoeditorstorymaker.store.ui.decoration.LineDividerDecoration;
import com.beltetec.photoeditorstorymaker.store.ui.effect.EffectItemAdapter;
import com.beltetec.photoeditorstorymaker.store.ui.follow.util.CameraLauncher;
import com.beltetec.photoeditorstorymaker.store.ui.follow.util.ImageLoader;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AssetCatalog;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.ImageHolder;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.listener.FeatureLoader;
import com.beltetec.photoeditorstorymaker.store.ui.listener.GalleryLauncher;
import com.beltetec.photoeditorstorymaker.store.ui.listener.HomeActionListener;
import com.beltetec.photoeditorstorymaker.store.ui.listener.HomeNavigator;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six listener interfaces so the objects it creates can call back into it: HomeAdapter
 * receives this fragment four times, EffectItemAdapter and AdHelper once each. Most callbacks
 * either reload list data or open a camera-or-gallery chooser.
 */
public class StoreHomeFragment extends Fragment implements CameraLauncher, HomeNavigator, HomeActionListener, GalleryLauncher, FeatureLoader, StoreListener {
    /**
     * Adapter for the vertical list, built over stickerPacks, remotePackList and
     * localCategoryStickers. Those lists are therefore changed in place and followed by
     * notifyDataSetChanged, never replaced, once setupViews has run.
     */
    HomeAdapter categoryAdapter;
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Static, so the title of the last tapped effect is still there when a camera result arrives
     * much later and openProcessedImage puts it in the intent.
     */
    public static String currentItemTitle;
    /**
     * Static; read only by the from_editor branch of openProcessedImage, which passes it on as the
     * template_details_open_mode extra.
     */
    public static String templateDetailsOpenMode;
    /**
     * Records which effect items are downloaded, under keys made of id and type, such as 12_neon.
     * It also stores the google_inter_counter value that onCategoryClicked uses to space out
     * interstitials.
     */
    private DownloadTagStore categoryPrefs;
    /**
     * Effect items shown in the horizontal list. After loadCategoryAdapter it is the same list
     * object as the static categoryList, and positions reported by EffectItemAdapter index into
     * it.
     */
    public ArrayList<com.beltetec.photoeditorstorymaker.store.model.StoreItem> categoryItems;
    /**
     * Rows of the vertical list. onCreateView replaces it with a new list before setupViews hands
     * it to HomeAdapter. After that it is only cleared and appended to, so the adapter keeps
     * seeing the same object.
     */
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    /**
     * Category tiles: the built-in ones from addLocalCategoryPacks, followed by any that
     * loadCategories fetches.
     */
    ArrayList<StickerCategory> localCategoryStickers = new ArrayList<>();
    /**
     * Holds only the fetched categories. saveCategoryPacks walks them in order through packIndex.
     */
    ArrayList<StickerCategory> remoteCategoryStickers = new ArrayList<>();
    /**
     * Index in remoteCategoryStickers of the category whose packs saveCategoryPacks is currently
     * saving. loadCategories resets it to 0 before each chain.
     */
    int packIndex = 0;
    /**
     * Top row items: the built-in previews added by resetPackList, followed by the store items
     * fetched in fetchPackData.
     */
    private final List<StoreItem> remotePackList = new ArrayList<>();
    /**
     * Scratch list that refreshStickerPacks fills only to compare its size with
     * localCategoryStickers.
     */
    ArrayList<StickerCategory> categoryStickers = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout, errorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout loadMoreLayout;
    private Button tryAgainButton;
    /**
     * Scratch list that refreshStickerPacks fills with built-in previews and fetched items, then
     * compares by size with remotePackList.
     */
    List<StoreItem> packList = new ArrayList<>();
    /**
     * Shared buffer. Each pack builder appends one pack's stickers here, stores them through Hawk,
     * then clears the buffer for the next pack.
     */
    List<Sticker> stickers;
    /**
     * Passed to every Sticker constructor. resetPackList leaves it holding a single empty string.
     */
    List<String> stickerPaths;
    /**
     * Gains one entry per sticker added: the image file for fetched packs, and "0" for built-in
     * ones.
     */
    List<String> stickerNames;
    /**
     * Next page to request from getAllPacks. It goes up by one after each successful page and is
     * reset to 0 by the retry button and by a refresh that reloads.
     */
    private Integer pageNumber = 0;
    /**
     * Index at which the next pack will land in stickerPacks. Every add is followed by an
     * increment and every clear by a reset to 0, so stickerPacks.get(packCount) right after an add
     * returns the pack just added.
     */
    private Integer packCount = 0;
    private Integer offset;
    /**
     * Gate for the scroll listener. It starts false and is set true by the retry button, by a
     * refresh that reloads, and after each successful loadMorePacks page. It goes false the moment
     * a load-more request is fired.
     */
    private boolean loadMoreEnabled = false;
    /**
     * True from the start of downloadEffectImages until its UI-thread completion runs, or until
     * the task finds the activity gone. onCategoryClicked refuses new downloads while it is set.
     */
    private boolean isDownloading = false;
    /**
     * Progress bar of the last tapped effect item, supplied by onCategoryClicked and shown during
     * its download.
     */
    private ProgressBar progressBar;
    /**
     * A single thread, so effect downloads run one after another. Created in the constructor and
     * shut down in onDestroy.
     */
    private final ExecutorService downloadExecutor;
    /**
     * Value the animation thread in downloadEffectImages steps toward 100. It is reset to 0 when
     * the download's UI-thread completion runs.
     */
    private int downloadProgress = 0;
    /**
     * Prefix joined to each file name in downloadEffectImages. startEffectDownload sets it from
     * the item's url after stripEffectSuffix.
     */
    private String baseUrl;
    private AppPreferences subscriptionPrefs;
    private AdHelper interstitialHelper;
    /**
     * Position of the last tapped effect item. downloadEffectImages copies it when a download
     * starts, so later taps cannot change which item gets marked.
     */
    private int selectedIndex;
    /**
     * Type of the last tapped effect item (drip, neon, wings or drip_bg). It is copied at download
     * start and used to open the chooser afterwards.
     */
    private String itemType;
    /**
     * Asset paths and filter recipes, copied once from AssetCatalog in loadEffectArrays. Paired
     * arrays such as beautifyAssets with contrastRecipes, and categoryNames with
     * categoryPreviewAssets, are read with the same index. Each partner array must therefore be at
     * least as long as the array driving the loop.
     */
    private String[] natureAssets, natureWithPreviewAssets, bubbleAssets,
            bubbleWithPreviewAssets, lightAssets,
            lightWithPreviewAssets, stickerAssets,
            stickerWithPreviewAssets, frameAssets,
            frameWithPreviewAssets, beautifyAssets,
            beautifyThumbnails, contrastRecipes, colorfulAssets,
            colorfulPreviewAssets, whiteBalanceRecipes, foodAssets,
            foodPreviewAssets, foodFilterRecipes, topPreviewAssets,
            sectionNames, categoryPreviewAssets, categoryNames,
            bokehAssets, bokehFilterRecipes, loveBackgroundAssets;

    /**
     * The executor is created here, not in onCreateView, so there is exactly one per fragment
     * instance and onDestroy can shut it down.
     */
    public StoreHomeFragment() {
        downloadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Set in onCreateView. It is weak so this static field does not keep a destroyed fragment
     * alive. getInstance needs onCreateView to have run, because the field starts null, and it
     * returns null once the fragment has been collected.
     */
    public static WeakReference<StoreHomeFragment> instanceRef;
    public static StoreHomeFragment getInstance() {
        return instanceRef.get();
    }

    /**
     * Fetches the effect items and, on success, binds them to the horizontal recycler that
     * HomeAdapter passes in through onListReady. The divider is added only when the recycler has
     * none, because refreshStickerPacks calls this again on the same recycler and each call would
     * otherwise add another divider. A failure only logs, leaving any earlier adapter in place.
     */
    private void loadCategoryAdapter(RecyclerView recycler) {
        Call<ItemResponse> call = ApiClient.getInstance().create(StoreApi.class).getLatestVideos();
        call.enqueue(new Callback<ItemResponse>() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onFailure(Call<ItemResponse> call, Throwable throwable) {
                Log.d("TAG", "onFailure: " + throwable.toString());
            }

            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> hmp) {
                if (hmp.isSuccessful() && hmp.body() != null) {
                    // The static categoryList and the categoryItems field end up as the same list.
                    // onCategoryClicked can therefore read premium from one and type and id from
                    // the other at the same position.
                    categoryList = (ArrayList<com.beltetec.photoeditorstorymaker.store.model.StoreItem>) hmp.body().getItems();
                    categoryItems = new ArrayList<>();
                    categoryItems = categoryList;

                    recycler.setHasFixedSize(true);
                    recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    EffectItemAdapter effectItemAdapter = new EffectItemAdapter(getActivity(), categoryItems, StoreHomeFragment.this);
                    if (recycler.getItemDecorationCount() == 0) {
                        recycler.addItemDecoration(new LineDividerDecoration(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.line_devider)));
                    }
                    recycler.setAdapter(effectItemAdapter);

                } else {
                    Toast.makeText(getContext(), "something wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Static so the effect screens share one list. categoryList is filled by loadCategoryAdapter
     * and is the same object as categoryItems.
     */
    public static ArrayList<com.beltetec.photoeditorstorymaker.store.model.StoreItem> categoryList;
    /**
     * Screen bounds passed to ImageLoader.decodeBitmap in openProcessedImage. onCreateView sets
     * them from the display size minus fixed dp margins. Being static, the most recently created
     * instance's values apply everywhere.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Set in onActivityResult from pendingImagePath and read by every branch of
     * openProcessedImage.
     */
    public Uri selectedImageUri;
    /**
     * Returns the last path segment without its query string. The greedy .* runs to the last
     * slash, and the group stops at '?' or '/'. Example: "packs/12/tray img.png?v=2" gives "tray
     * img.png". A string with no slash does not match and comes back unchanged.
     */
    private static String extractFileName(String inputString) {
        String regex = ".*/([^/?]+).*";
        String replacement = "$1";
        return inputString.replaceFirst(regex, replacement);
    }

    /**
     * Removes every comma and every occurrence of "effect". Only when "effect" is absent does it
     * do the same with "shape". Example: "packs/neon/effect," loses its comma, then "effect",
     * leaving "packs/neon/". The result is the prefix downloadEffectImages joins to each file
     * name.
     */
    private String stripEffectSuffix(String itemTitle) {
        if (itemTitle.contains("effect")) {
            itemTitle = itemTitle.replace(",", "").replace("effect", "");
        } else if (itemTitle.contains("shape")) {
            itemTitle = itemTitle.replace(",", "").replace("shape", "");
        }
        return itemTitle;
    }

    /**
     * Wires pull-to-refresh and the retry button. Both can lead to fetchPackData; the refresh does
     * so only when refreshStickerPacks finds more content than is shown.
     */
    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // checkInternet shows its own toast when offline. The spinner is stopped here
                // because no request is made.
                if (checkInternet()) {
                    // refreshAllowed blocks overlapping refreshes. Every final callback path in
                    // refreshStickerPacks sets it back to true, including failures. A second pull
                    // while one is running leaves the spinner to the first.
                    if (refreshAllowed) {
                        refreshAllowed = false;
                        try {
                            // refreshStickerPacks only enqueues Retrofit calls, so the background
                            // task returns almost at once. The results arrive later in Retrofit's
                            // callbacks, not in onPostExecute.
                            new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... voids) {
                                    refreshStickerPacks();
                                    return "Executed";
                                }

                                @Override
                                protected void onPostExecute(String result) {
                                }
                            }.execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts again from page 0 and turns paging back on before reloading everything.
                // Without this, a retry would skip the pages already requested.
                pageNumber = 0;
                offset = 0;
                loadMoreEnabled = true;
                fetchPackData();
            }
        });
    }

    /**
     * Copies each asset and recipe array from the AssetCatalog singleton into a field. It must run
     * before setupViews and fetchPackData, which read topPreviewAssets, categoryNames, the recipe
     * arrays and the rest.
     */
    private void loadEffectArrays() {
        topPreviewAssets = AssetCatalog.getInstance().getTopPreviewAssets();
        sectionNames = AssetCatalog.getInstance().getSectionNames();
        categoryPreviewAssets = AssetCatalog.getInstance().getCategoryPreviewAssets();
        categoryNames = AssetCatalog.getInstance().getCategoryNames();
        loveBackgroundAssets = AssetCatalog.getInstance().getLoveBackgroundAssets();
        beautifyAssets = AssetCatalog.getInstance().getBeautifyAssets();
        beautifyThumbnails = AssetCatalog.getInstance().getBeautifyThumbnailAssets();
        contrastRecipes = AssetCatalog.getInstance().getContrastFilterRecipes();
        colorfulPreviewAssets = AssetCatalog.getInstance().getColorfulPreviewAssets();
        colorfulAssets = AssetCatalog.getInstance().getColorfulAssets();
        whiteBalanceRecipes = AssetCatalog.getInstance().getWhiteBalanceRecipes();
        foodPreviewAssets = AssetCatalog.getInstance().getFoodPreviewAssets();
        foodAssets = AssetCatalog.getInstance().getFoodAssets();
        foodFilterRecipes = AssetCatalog.getInstance().getFoodFilterRecipes();
        bokehAssets = AssetCatalog.getInstance().getBokehAssets();
        AssetCatalog.getInstance().getBeautifyPreviewAssets();
        bokehFilterRecipes = AssetCatalog.getInstance().getBokehFilterRecipes();
        natureWithPreviewAssets = AssetCatalog.getInstance().getNatureWithPreviewAssets();
        natureAssets = AssetCatalog.getInstance().getNatureAssets();
        bubbleWithPreviewAssets = AssetCatalog.getInstance().getBubbleWithPreviewAssets();
        bubbleAssets = AssetCatalog.getInstance().getBubbleAssets();
        lightWithPreviewAssets = AssetCatalog.getInstance().getLightWithPreviewAssets();
        lightAssets = AssetCatalog.getInstance().getLightAssets();
        stickerWithPreviewAssets = AssetCatalog.getInstance().getStickerWithPreviewAssets();
        stickerAssets = AssetCatalog.getInstance().getStickerAssets();
        frameWithPreviewAssets = AssetCatalog.getInstance().getFrameWithPreviewAssets();
        frameAssets = AssetCatalog.getInstance().getFrameAssets();
    }

    /**
     * Layout inflated in onCreateView. setupViews looks up every view in it, so it must be
     * assigned before setupViews runs.
     */
    private View rootView;
    /**
     * Finds the list and status views, builds HomeAdapter over the shared lists, and adds a scroll
     * listener for paging. It needs rootView, and a stickerPacks list that is not replaced later,
     * since the adapter keeps the list it is given here.
     */
    private void setupViews() {
        AppPreferences appPreferences = new AppPreferences(Objects.requireNonNull(getActivity()).getApplicationContext());
        String subscribed = appPreferences.getString("SUBSCRIBED");
        if (!subscribed.equals("TRUE")) {
            String nativeType = appPreferences.getString("ADMIN_NATIVE_TYPE");
            if (nativeType.equals("FACEBOOK") || nativeType.equals("ADMOB") || nativeType.equals("BOTH")) {
                Integer.parseInt(appPreferences.getStringOrDefault("RECYLER_ADS_SHOW_ITEM_COUNTER_NO", "4"));
            }
        }
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_list);
        emptyLayout = rootView.findViewById(R.id.image_view_empty_list);
        errorLayout = rootView.findViewById(R.id.linear_layout_layout_error);
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        categoryAdapter = new HomeAdapter(getActivity(), stickerPacks, remotePackList, localCategoryStickers, false, this, this, this, this);
        linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // Item animations are off and 20 off-screen rows stay bound. Rows here are only ever
        // refreshed in bulk through notifyDataSetChanged.
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        // Stable ids let RecyclerView match rows across notifyDataSetChanged calls. This requires
        // HomeAdapter to return a real id for each row.
        categoryAdapter.setHasStableIds(true);
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls check the threshold. Example: 5 rows visible, the first at
                // position 15 and 20 in total gives 5 + 15 >= 20, so the next page is requested.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loadMoreEnabled && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // Cleared before the request so later scroll events cannot fire a second
                        // one for the same page. loadMorePacks turns it back on only after a
                        // successful response.
                        loadMoreEnabled = false;
                        loadMorePacks();
                    }
                }
            }
        });
    }

    /**
     * Scratch values for the scroll listener, refreshed on every downward scroll.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private Boolean refreshAllowed = true;
    /**
     * Last fetched category list as JSON. loadCategories also writes it to storage under the name
     * categoryJson.
     */
    String categoryJson = "";

    /**
     * Rebuilds the built-in category tiles from categoryNames and categoryPreviewAssets, which are
     * read at the same index. Each tile gets id 56, one pack and sort order 3. It then appends a
     * view-type 5 row to the vertical list for them. loadCategories calls it on every reload and
     * then appends fetched categories to the same list.
     */
    private void addLocalCategoryPacks() {
        localCategoryStickers.clear();
        for (int i = 0; i < categoryPreviewAssets.length; i++) {
            StickerCategory stickerCategory = new StickerCategory();
            stickerCategory.setId(56);
            stickerCategory.setTitle(categoryNames[i]);
            stickerCategory.setImage(categoryPreviewAssets[i]);
            stickerCategory.setPacks(1);
            stickerCategory.setSortOrder(3);
            localCategoryStickers.add(stickerCategory);
        }

        StickerPack categoryHeaderPack = new StickerPack();
        categoryHeaderPack.setViewType(5);
        stickerPacks.add(categoryHeaderPack);
        // Keeps packCount equal to stickerPacks.size() after the row is added, which the later
        // pack builders rely on.
        packCount++;
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Builds four JSON documents from bundled assets and writes them through AssetJsonReader under
     * the names "Category", "Smart Frame", "PIP Effects" and "Collage Shapes". loadCategories
     * calls it only while the localAssetload preference is not "FALSE". saveCategoryPacks never
     * writes the last three names, so fetched data cannot replace these files.
     */
    private void saveLocalAssetJson() {
        JSONArray backgroundArray = new JSONArray();
        JSONObject categoryJsonObject = new JSONObject();
        try {
            // Keys "1" and "3" to "10" match the ids of the built-in packs in
            // addDefaultStickerPacks, and "11" adds bokeh. Every entry has effectString,
            // effectImageAddress set to "no", and thumbnailImageAddress.
            for (int i = 0; i < loveBackgroundAssets.length; i++) {
                JSONObject backgroundJsonObject = new JSONObject();
                // Background, nature, bubble, light, sticker and frame entries are plain images,
                // so their effectString is empty. Only beautify, colorful, food and bokeh carry a
                // recipe.
                backgroundJsonObject.put("effectString","");
                backgroundJsonObject.put("effectImageAddress", "no");
                backgroundJsonObject.put("thumbnailImageAddress", loveBackgroundAssets[i]);
                backgroundArray.put(backgroundJsonObject);
            }
            categoryJsonObject.put("1", backgroundArray);

            JSONArray beautifyArray = new JSONArray();
            for (int i = 0; i < beautifyAssets.length; i++) {
                JSONObject beautifyJsonObject = new JSONObject();
                // contrastRecipes is read at each beautifyAssets index, so it must be at least as
                // long. A shorter array throws ArrayIndexOutOfBoundsException, which the
                // JSONException handler does not catch.
                beautifyJsonObject.put("effectString", contrastRecipes[i]);
                beautifyJsonObject.put("effectImageAddress", "no");
                beautifyJsonObject.put("thumbnailImageAddress", beautifyAssets[i]);
                beautifyArray.put(beautifyJsonObject);
            }
            categoryJsonObject.put("3", beautifyArray);

            JSONArray colorfulArray = new JSONArray();
            for (int i = 0; i < colorfulAssets.length; i++) {
                JSONObject colorfullJsonObject = new JSONObject();
                // Same pairing rule: whiteBalanceRecipes must cover every index of colorfulAssets.
                colorfullJsonObject.put("effectString", whiteBalanceRecipes[i]);
                colorfullJsonObject.put("effectImageAddress", "no");
                colorfullJsonObject.put("thumbnailImageAddress", colorfulAssets[i]);
                colorfulArray.put(colorfullJsonObject);
            }
            categoryJsonObject.put("4", colorfulArray);
            JSONArray foodJsonArray = new JSONArray();
            for (int i = 0; i < foodAssets.length; i++) {
                JSONObject foodJsonObject = new JSONObject();
                // Same pairing rule: foodFilterRecipes must cover every index of foodAssets.
                foodJsonObject.put("effectString", foodFilterRecipes[i]);
                foodJsonObject.put("effectImageAddress", "no");
                foodJsonObject.put("thumbnailImageAddress", foodAssets[i]);
                foodJsonArray.put(foodJsonObject);
            }
            categoryJsonObject.put("5", foodJsonArray);

            JSONArray natureJsonArray = new JSONArray();
            for (int i = 0; i < natureAssets.length; i++) {
                JSONObject natureJsonObject = new JSONObject();
                natureJsonObject.put("effectString","");
                natureJsonObject.put("effectImageAddress", "no");
                natureJsonObject.put("thumbnailImageAddress", natureAssets[i]);
                natureJsonArray.put(natureJsonObject);
            }
            categoryJsonObject.put("6", natureJsonArray);

            JSONArray bubbleJsonArray = new JSONArray();
            for (int i = 0; i < bubbleAssets.length; i++) {
                JSONObject bubbleJsonObject = new JSONObject();
                bubbleJsonObject.put("effectString","");
                bubbleJsonObject.put("effectImageAddress", "no");
                bubbleJsonObject.put("thumbnailImageAddress", bubbleAssets[i]);
                bubbleJsonArray.put(bubbleJsonObject);
            }
            categoryJsonObject.put("7", bubbleJsonArray);


            JSONArray lightJsonArray = new JSONArray();
            for (int i = 0; i < lightAssets.length; i++) {
                JSONObject lightJsonObject = new JSONObject();
                lightJsonObject.put("effectString", "");
                lightJsonObject.put("effectImageAddress", "no");
                lightJsonObject.put("thumbnailImageAddress", lightAssets[i]);
                lightJsonArray.put(lightJsonObject);
            }
            categoryJsonObject.put("8", lightJsonArray);

            JSONArray stickerJsonArray = new JSONArray();
            for (int i = 0; i < stickerAssets.length; i++) {
                JSONObject stickerJsonObject = new JSONObject();
                stickerJsonObject.put("effectString", "");
                stickerJsonObject.put("effectImageAddress", "no");
                stickerJsonObject.put("thumbnailImageAddress", stickerAssets[i]);
                stickerJsonArray.put(stickerJsonObject);
            }
            categoryJsonObject.put("9", stickerJsonArray);

            JSONArray frameJsonArray = new JSONArray();
            for (int i = 0; i < frameAssets.length; i++) {
                JSONObject frameJsonObject = new JSONObject();
                frameJsonObject.put("effectString", "");
                frameJsonObject.put("effectImageAddress", "no");
                frameJsonObject.put("thumbnailImageAddress", frameAssets[i]);
                frameJsonArray.put(frameJsonObject);
            }
            categoryJsonObject.put("10", frameJsonArray);

            JSONArray bokehJsonArray = new JSONArray();
            for (int i = 0; i < bokehAssets.length; i++) {
                JSONObject bokehJsonObject = new JSONObject();
                // Same pairing rule: bokehFilterRecipes must cover every index of bokehAssets.
                bokehJsonObject.put("effectString", bokehFilterRecipes[i]);
                bokehJsonObject.put("effectImageAddress", "no");
                bokehJsonObject.put("thumbnailImageAddress", bokehAssets[i]);
                bokehJsonArray.put(bokehJsonObject);
            }
            categoryJsonObject.put("11", bokehJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Written even if a JSONException stopped the block part way. In that case the document
        // holds only the categories added before the failure.
        AssetJsonReader.writeJson(getContext(), categoryJsonObject.toString(), "Category");

        JSONObject object1 = new JSONObject();
        try {
            object1.put("size", "10000");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray pipArray = new JSONArray();
        pipArray.put(object1);
        JSONArray finalJsonArray = new JSONArray();
        finalJsonArray.put(pipArray);
        JSONObject finalJson = new JSONObject();
        try {
            finalJson.put("pipArray", finalJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Three template groups, by how many photos a template takes: a1 takes one, a2 two, a3
        // three. Each template names its assets <templateName>_preview, <templateName>_fg, and
        // <templateName>_0 up to <templateName>_(size-1). Its points string holds two numbers per
        // photo: size 2 gives "<p>163,207,399,996</p>".
        JSONArray a1 = new JSONArray();
        JSONArray a2 = new JSONArray();
        JSONArray a3 = new JSONArray();
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("templateName", "0_36");
            object.put("title", "One PIP");
            object.put("points", "<p>149,331</p>");
            object.put("size", String.valueOf(1));
            object.put("0_36_preview", "file:///android_asset/template/0_36_preview.png");
            object.put("0_36_fg", "file:///android_asset/template/0_36_fg.png");
            object.put("0_36_0", "file:///android_asset/template/0_36_0.png");
            a1.put(object);
            object = new JSONObject();
            object.put("templateName", "0_38");
            object.put("title", "One PIP");
            object.put("points", "<p>135,324</p>");
            object.put("size", String.valueOf(1));
            object.put("0_38_preview", "file:///android_asset/template/0_38_preview.png");
            object.put("0_38_fg", "file:///android_asset/template/0_38_fg.png");
            object.put("0_38_0", "file:///android_asset/template/0_38_0.png");
            a1.put(object);
            object = new JSONObject();
            object.put("templateName", "0_49");
            object.put("title", "One PIP");
            object.put("points", "<p>83,381</p>");
            object.put("size", String.valueOf(1));
            object.put("0_49_preview", "file:///android_asset/template/0_49_preview.png");
            object.put("0_49_fg", "file:///android_asset/template/0_49_fg.png");
            object.put("0_49_0", "file:///android_asset/template/0_49_0.png");
            a1.put(object);
            object = new JSONObject();
            object.put("templateName", "1_35");
            object.put("title", "One PIP");
            object.put("points", "<p>163,207,399,996</p>");
            object.put("size", String.valueOf(2));
            object.put("1_35_preview", "file:///android_asset/template/1_35_preview.png");
            object.put("1_35_fg", "file:///android_asset/template/1_35_fg.png");
            object.put("1_35_0", "file:///android_asset/template/1_35_0.png");
            object.put("1_35_1", "file:///android_asset/template/1_35_1.png");
            a2.put(object);
            object = new JSONObject();
            object.put("templateName", "1_41");
            object.put("title", "One PIP");
            object.put("points", "<p>96,148,388,818</p>");
            object.put("size", String.valueOf(2));
            object.put("1_41_preview", "file:///android_asset/template/1_41_preview.png");
            object.put("1_41_fg", "file:///android_asset/template/1_41_fg.png");
            object.put("1_41_0", "file:///android_asset/template/1_41_0.png");
            object.put("1_41_1", "file:///android_asset/template/1_41_1.png");
            a2.put(object);
            object = new JSONObject();
            object.put("templateName", "1_42");
            object.put("title", "One PIP");
            object.put("points", "<p>485,1009,4,3</p>");
            object.put("size", String.valueOf(2));
            object.put("1_42_preview", "file:///android_asset/template/1_42_preview.png");
            object.put("1_42_fg", "file:///android_asset/template/1_42_fg.png");
            object.put("1_42_0", "file:///android_asset/template/1_42_0.png");
            object.put("1_42_1", "file:///android_asset/template/1_42_1.png");
            a2.put(object);
            object = new JSONObject();
            object.put("templateName", "2_12");
            object.put("title", "One PIP");
            object.put("points", "<p>150,57,154,673,155,1311</p>");
            object.put("size", String.valueOf(3));
            object.put("2_12_preview", "file:///android_asset/template/2_12_preview.png");
            object.put("2_12_fg", "file:///android_asset/template/2_12_fg.png");
            object.put("2_12_0", "file:///android_asset/template/2_12_0.png");
            object.put("2_12_1", "file:///android_asset/template/2_12_1.png");
            object.put("2_12_2", "file:///android_asset/template/2_12_2.png");
            a3.put(object);
            object = new JSONObject();
            object.put("templateName", "2_13");
            object.put("title", "One PIP");
            object.put("points", "<p>35,217,290,533,64,1035</p>");
            object.put("size", String.valueOf(3));
            object.put("2_13_preview", "file:///android_asset/template/2_13_preview.png");
            object.put("2_13_fg", "file:///android_asset/template/2_13_fg.png");
            object.put("2_13_0", "file:///android_asset/template/2_13_0.png");
            object.put("2_13_1", "file:///android_asset/template/2_13_1.png");
            object.put("2_13_2", "file:///android_asset/template/2_13_2.png");
            a3.put(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pipArray holds the groups in order of size, so index 0 is the one-photo templates and
        // index 2 the three-photo ones.
        JSONArray smartArrayJson = new JSONArray();
        smartArrayJson.put(a1);
        smartArrayJson.put(a2);
        smartArrayJson.put(a3);


        JSONObject smartJson = new JSONObject();
        try {
            smartJson.put("pipArray", smartArrayJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AssetJsonReader.writeJson(getContext(), smartJson.toString(), "Smart Frame");

        // PIP Effects has its own one-photo and two-photo templates. It reuses a3, the three-photo
        // Smart Frame group, as its third group, so both documents list the same three-photo
        // templates.
        JSONArray pipEffects1 = new JSONArray();
        JSONArray pipEffects2 = new JSONArray();
        try {
            object = new JSONObject();
            object.put("templateName", "0_500");
            object.put("title", "One PIP");
            object.put("points", "<p>114,348</p>");
            object.put("size", String.valueOf(1));
            object.put("0_500_preview", "file:///android_asset/template/0_500_preview.png");
            object.put("0_500_fg", "file:///android_asset/template/0_500_fg.png");
            object.put("0_500_0", "file:///android_asset/template/0_500_0.png");
            pipEffects1.put(object);
            object = new JSONObject();
            object.put("templateName", "0_505");
            object.put("title", "One PIP");
            object.put("points", "<p>176,487</p>");
            object.put("size", String.valueOf(1));
            object.put("0_505_preview", "file:///android_asset/template/0_505_preview.png");
            object.put("0_505_fg", "file:///android_asset/template/0_505_fg.png");
            object.put("0_505_0", "file:///android_asset/template/0_505_0.png");
            pipEffects1.put(object);
            object = new JSONObject();
            object.put("templateName", "0_510");
            object.put("title", "One PIP");
            object.put("points", "<p>143,326</p>");
            object.put("size", String.valueOf(1));
            object.put("0_510_preview", "file:///android_asset/template/0_510_preview.png");
            object.put("0_510_fg", "file:///android_asset/template/0_510_fg.png");
            object.put("0_510_0", "file:///android_asset/template/0_510_0.png");
            pipEffects1.put(object);
            object = new JSONObject();
            object.put("templateName", "1_500");
            object.put("title", "One PIP");
            object.put("points", "<p>79,140,374,1031</p>");
            object.put("size", String.valueOf(2));
            object.put("1_500_preview", "file:///android_asset/template/1_500_preview.png");
            object.put("1_500_fg", "file:///android_asset/template/1_500_fg.png");
            object.put("1_500_0", "file:///android_asset/template/1_500_0.png");
            object.put("1_500_1", "file:///android_asset/template/1_500_1.png");
            pipEffects2.put(object);
            object = new JSONObject();
            object.put("templateName", "1_502");
            object.put("title", "One PIP");
            object.put("points", "<p>76,218,106,1068</p>");
            object.put("size", String.valueOf(2));
            object.put("1_502_preview", "file:///android_asset/template/1_502_preview.png");
            object.put("1_502_fg", "file:///android_asset/template/1_502_fg.png");
            object.put("1_502_0", "file:///android_asset/template/1_502_0.png");
            object.put("1_502_1", "file:///android_asset/template/1_502_1.png");
            pipEffects2.put(object);
            object = new JSONObject();
            object.put("templateName", "1_506");
            object.put("title", "One PIP");
            object.put("points", "<p>403,521,58,968</p>");
            object.put("size", String.valueOf(2));
            object.put("1_506_preview", "file:///android_asset/template/1_506_preview.png");
            object.put("1_506_fg", "file:///android_asset/template/1_506_fg.png");
            object.put("1_506_0", "file:///android_asset/template/1_506_0.png");
            object.put("1_506_1", "file:///android_asset/template/1_506_1.png");
            pipEffects2.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray effectsArrayJson = new JSONArray();
        effectsArrayJson.put(pipEffects1);
        effectsArrayJson.put(pipEffects2);
        effectsArrayJson.put(a3);

        JSONObject effectJson = new JSONObject();
        try {
            effectJson.put("pipArray", effectsArrayJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AssetJsonReader.writeJson(getContext(), effectJson.toString(), "PIP Effects");

        // Collage groups for 2 to 10 photos. Each entry's size equals its group. effectString is
        // the bare file name, and thumbnailImageAddress points to the same file in the collage
        // asset folder.
        JSONArray twoArray = new JSONArray();
        JSONArray threeArray = new JSONArray();
        JSONArray fourArray = new JSONArray();
        JSONArray fiveArray = new JSONArray();
        JSONArray sixArray = new JSONArray();
        JSONArray sevenArray = new JSONArray();
        JSONArray eightArray = new JSONArray();
        JSONArray nineArray = new JSONArray();
        JSONArray tenArray = new JSONArray();
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_2_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_2_0.png");
            jsonObject2.put("size", String.valueOf(2));
            twoArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_2_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_2_1.png");
            jsonObject2.put("size", String.valueOf(2));
            twoArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_2_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_2_2.png");
            jsonObject2.put("size", String.valueOf(2));
            twoArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_2_3.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_2_3.png");
            jsonObject2.put("size", String.valueOf(2));
            twoArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_3_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_3_0.png");
            jsonObject2.put("size", String.valueOf(3));
            threeArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_3_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_3_1.png");
            jsonObject2.put("size", String.valueOf(3));
            threeArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_3_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_3_2.png");
            jsonObject2.put("size", String.valueOf(3));
            threeArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_3_3.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_3_3.png");
            jsonObject2.put("size", String.valueOf(3));
            threeArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_3_4.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_3_4.png");
            jsonObject2.put("size", String.valueOf(3));
            threeArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_4_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_4_0.png");
            jsonObject2.put("size", String.valueOf(4));
            fourArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_4_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_4_1.png");
            jsonObject2.put("size", String.valueOf(4));
            fourArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_4_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_4_2.png");
            jsonObject2.put("size", String.valueOf(4));
            fourArray.put(jsonObject2);

            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_4_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_4_2.png");
            jsonObject2.put("size", String.valueOf(4));
            fourArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_5_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_5_0.png");
            jsonObject2.put("size", String.valueOf(5));
            fiveArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_5_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_5_1.png");
            jsonObject2.put("size", String.valueOf(5));
            fiveArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_5_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_5_2.png");
            jsonObject2.put("size", String.valueOf(5));
            fiveArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_6_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_6_0.png");
            jsonObject2.put("size", String.valueOf(6));
            sixArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_6_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_6_1.png");
            jsonObject2.put("size", String.valueOf(6));
            sixArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_6_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_6_2.png");
            jsonObject2.put("size", String.valueOf(6));
            sixArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_7_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_7_0.png");
            jsonObject2.put("size", String.valueOf(7));
            sevenArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_7_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_7_1.png");
            jsonObject2.put("size", String.valueOf(7));
            sevenArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_7_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_7_2.png");
            jsonObject2.put("size", String.valueOf(7));
            sevenArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_8_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_8_0.png");
            jsonObject2.put("size", String.valueOf(8));
            eightArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_8_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_8_1.png");
            jsonObject2.put("size", String.valueOf(8));
            eightArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_8_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_8_2.png");
            jsonObject2.put("size", String.valueOf(8));
            eightArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_9_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_9_0.png");
            jsonObject2.put("size", String.valueOf(9));
            nineArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_9_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_9_1.png");
            jsonObject2.put("size", String.valueOf(9));
            nineArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_9_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_9_2.png");
            jsonObject2.put("size", String.valueOf(9));
            nineArray.put(jsonObject2);

            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_10_0.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_10_0.png");
            jsonObject2.put("size", String.valueOf(10));
            tenArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_10_1.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_10_1.png");
            jsonObject2.put("size", String.valueOf(10));
            tenArray.put(jsonObject2);
            jsonObject2 = new JSONObject();
            jsonObject2.put("effectString", "collage_10_2.png");
            jsonObject2.put("effectImageAddress", "no");
            jsonObject2.put("thumbnailImageAddress", "file:///android_asset/collage/collage_10_2.png");
            jsonObject2.put("size", String.valueOf(10));
            tenArray.put(jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Groups are added to pipArray in order, so index i holds the collages for i + 2 photos;
        // for example, index 0 is twoArray.
        JSONObject collageJsonObject = new JSONObject();
        JSONArray collageJsonArray = new JSONArray();
        try {
            collageJsonArray.put(twoArray);
            collageJsonArray.put(threeArray);
            collageJsonArray.put(fourArray);
            collageJsonArray.put(fiveArray);
            collageJsonArray.put(sixArray);
            collageJsonArray.put(sevenArray);
            collageJsonArray.put(eightArray);
            collageJsonArray.put(nineArray);
            collageJsonArray.put(tenArray);
            collageJsonObject.put("pipArray", collageJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AssetJsonReader.writeJson(getContext(), collageJsonObject.toString(), "Collage Shapes");
    }

    /**
     * Starts a full reload. It shows the spinner, resets the lists to the built-in top row and
     * header, fetches store items, and in every outcome continues with loadCategories. Offline,
     * the fetch is skipped and only built-in content and cached paths are used.
     */
    private void fetchPackData() {
        boolean internet = checkInternet();
        swipeRefreshLayout.setRefreshing(true);
        if (internet) {
            resetPackList();
            StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
            storeApi.getStoreItems().enqueue(new Callback<List<StoreItem>>() {
                @Override
                public void onFailure(Call<List<StoreItem>> call, Throwable throwable) {
                    // Clears everything, including the built-in items and header that
                    // resetPackList has just added. After a failed fetch, the list therefore
                    // starts with the category row from loadCategories.
                    packCount = 0;
                    stickerPacks.clear();
                    stickers.clear();
                    stickerPaths.clear();
                    stickerPaths.add("");
                    stickerNames.clear();
                    remotePackList.clear();
                    categoryAdapter.notifyDataSetChanged();
                    loadCategories();
                }

                @Override
                public void onResponse(Call<List<StoreItem>> call, Response<List<StoreItem>> hmp) {
                    // Fetched items are appended after the built-in previews. An empty or
                    // unsuccessful response leaves just those previews. The && check stops body()
                    // being read when the call was not successful.
                    if (hmp.isSuccessful() && hmp.body().size() != 0) {
                        remotePackList.addAll(hmp.body());
                    }
                    loadCategories();
                }
            });
        } else {
            resetPackList();
            loadCategories();
        }
    }

    /**
     * Empties every pack list and notifies the adapter before rebuilding. It then adds one
     * Beautify item (view type 3, category "3") per top preview asset, and a view-type 2 header
     * row. Afterwards packCount is 1, matching the single row in stickerPacks, and stickerPaths
     * holds one empty string.
     */
    private void resetPackList() {
        packCount = 0;
        stickerPacks.clear();
        stickers.clear();
        stickerPaths.clear();
        stickerPaths.add("");
        stickerNames.clear();
        remotePackList.clear();
        categoryAdapter.notifyDataSetChanged();
        for (String name : topPreviewAssets) {
            StoreItem packModel = new StoreItem();
            packModel.setViewType(3);
            packModel.setTitle("Beautify");
            packModel.setCategoryId("3");
            packModel.setImage(name);
            remotePackList.add(packModel);
        }
        StickerPack headerPack = new StickerPack();
        headerPack.setViewType(2);
        stickerPacks.add(headerPack);
        packCount++;
    }

    /**
     * Opens the camera for a downloaded effect and writes the shot to a new file from
     * createTempImageFile through the app's FileProvider. Request codes 51, 17, 34 and 68 tell
     * onActivityResult to continue with drip, neon, wings or drip_bg. Without permission,
     * checkCameraPermissions has already asked for it and nothing else happens; the user has to
     * choose again after granting.
     */
    private void launchCameraForEffect(String string1, String string) {
        // Goes through the static instance, which is the most recently created fragment view,
        // rather than this.
        boolean mode = StoreHomeFragment.getInstance().checkCameraPermissions();
        switch (string1) {
            case "drip": {
                if (mode) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // createTempImageFile also stores the file's path in pendingImagePath.
                    // onActivityResult reads that path back, because the camera result itself does
                    // not carry it here.
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Starts only if some app can handle the capture intent; otherwise the choice
                    // has no effect.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivityForResult(intent, 51);
                    }

                }
                break;
            }
            case "neon": {
                if (mode) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivityForResult(intent, 17);
                    }

                }
                break;
            }
            case "wings": {
                if (mode) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivityForResult(intent, 34);
                    }

                }
                break;
            }
            case "drip_bg":
                if (mode) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivityForResult(intent, 68);
                    }

                }
                break;
        }
    }

    /**
     * Opens a single-image picker (3 columns, no camera button) and hands the decoded photo to the
     * matching effect screen. Each branch passes the bitmap twice, through the activity's static
     * setter and through ImageHolder, and adds the item title with item_title_from set to
     * view_home. drip and drip_bg both open DripEffectActivity and differ only in
     * drip_open_with_item: "item" or "bg".
     */
    private void pickGalleryForEffect(String string1, String string) {

        switch (string1) {
            case "drip":
                new com.yanzhenjie.album.api.ImageSingleWrapper(getContext()).columnCount(3).camera(false).widget(Widget.newLightBuilder(getContext()).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // The picker returns one file. Its path becomes a file URI that MediaStore
                        // decodes, without the screenWidth and screenHeight bounds that
                        // openProcessedImage passes for camera shots.
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(StoreHomeFragment.this.getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read failure abandons the pick with only a stack trace; no screen
                            // opens.
                            return;
                        }

                        try {
                            DripEffectActivity.setPendingBitmap(bitmap);
                            ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                            Intent intent = new Intent(getContext(), DripEffectActivity.class);
                            intent.putExtra("drip_mode_for_action", "drip_home");
                            intent.putExtra("item_title", string);
                            intent.putExtra("item_title_from", "view_home");
                            intent.putExtra("drip_open_with_item", "item");
                            StoreHomeFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(getContext(), "Canceled", Toast.LENGTH_LONG).show();
                    }
                }).start();


                break;
            // Neon adds neon_mode "neon" alongside neon_mode_for_action, the same extras the
            // camera path sends from openProcessedImage.
            case "neon":
                new com.yanzhenjie.album.api.ImageSingleWrapper(getContext()).columnCount(3).camera(false).widget(Widget.newLightBuilder(getContext()).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(StoreHomeFragment.this.getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            NeonActivity.setPendingBitmap(bitmap);
                            ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                            Intent intent = new Intent(getContext(), NeonActivity.class);
                            intent.putExtra("neon_mode", "neon");
                            intent.putExtra("neon_mode_for_action", "neon_home");
                            intent.putExtra("item_title", string);
                            intent.putExtra("item_title_from", "view_home");
                            StoreHomeFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(getContext(), "Canceled", Toast.LENGTH_LONG).show();
                    }
                }).start();
                break;

            // Wings hands the bitmap over with setInitialBitmap, not setPendingBitmap as drip and
            // neon do.
            case "wings":
                new com.yanzhenjie.album.api.ImageSingleWrapper(getContext()).columnCount(3).camera(false).widget(Widget.newLightBuilder(getContext()).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(StoreHomeFragment.this.getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            WingsActivity.setInitialBitmap(bitmap);
                            ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);
                            Intent intent = new Intent(getContext(), WingsActivity.class);
                            intent.putExtra("wings_mode_for_action", "wings_home");
                            intent.putExtra("item_title", string);
                            intent.putExtra("item_title_from", "view_home");
                            StoreHomeFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(getContext(), "Canceled", Toast.LENGTH_LONG).show();
                    }
                }).start();

                break;
            // Same hand-off as drip, but marked "bg" so DripEffectActivity is opened with the
            // background variant flag.
            case "drip_bg":
                new com.yanzhenjie.album.api.ImageSingleWrapper(getContext()).columnCount(3).camera(false).widget(Widget.newLightBuilder(getContext()).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(StoreHomeFragment.this.getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            DripEffectActivity.setPendingBitmap(bitmap);
                            ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);
                            Intent intent = new Intent(getContext(), DripEffectActivity.class);
                            intent.putExtra("drip_mode_for_action", "drip_home");
                            intent.putExtra("item_title", string);
                            intent.putExtra("item_title_from", "view_home");
                            intent.putExtra("drip_open_with_item", "bg");
                            StoreHomeFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(getContext(), "Canceled", Toast.LENGTH_LONG).show();
                    }
                }).start();
                break;
        }
    }

    /**
     * Routes the photo at selectedImageUri by mode, passing screenWidth and screenHeight to
     * ImageLoader.decodeBitmap. from_home and from_editor write the bitmap to a JPEG in the pzen
     * folder and pass that file's URI to ImageProcessingActivity. Every other mode hands the
     * bitmap to the drip, neon or wings activity. The *_home modes send the text "null" for the
     * item extras, while drip, neon, wings and drip_bg send currentItemTitle. Unknown modes do
     * nothing.
     */
    private void openProcessedImage(String string) {
        switch (string) {
            case "drip_home": {

                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);

                    DripEffectActivity.setPendingBitmap(bitmap);
                    ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                    Intent intent = new Intent(getContext(), DripEffectActivity.class);
                    intent.putExtra("drip_mode_for_action", "drip_home");
                    intent.putExtra("item_title", "null");
                    intent.putExtra("item_title_from", "null");
                    intent.putExtra("drip_open_with_item", "null");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Editor path: the decoded photo is written to a file first, so
            // ImageProcessingActivity receives a URI rather than a bitmap.
            case "from_editor": {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);
                    // pzen/ under the app's external data path, created if missing.
                    // File.createTempFile adds a unique part to the "Temp" prefix, so earlier
                    // shots are not overwritten.
                    File f = new File(StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName()) + "pzen/");
                    if (!f.exists()) f.mkdirs();
                    File f1 = File.createTempFile("Temp", ".jpeg", f);
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    // Encoded as a quality-100 JPEG in memory, then written to the temp file in
                    // one call. Only IOException is caught here, unlike the effect branches, which
                    // catch any Exception.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
                    byte[] byteArray = bytearrayoutputstream.toByteArray();
                    Uri tempUri = Uri.fromFile(f1);
                    FileOutputStream fos = new FileOutputStream(f1);
                    fos.write(byteArray);
                    fos.flush();
                    fos.close();

                    Intent intent = new Intent(getContext(), ImageProcessingActivity.class);
                    intent.putExtra("camera_open_mode", "from_editor");
                    intent.putExtra("template_details_open_mode", templateDetailsOpenMode);
                    intent.putExtra("imageUri", tempUri);
                    startActivity(intent);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Camera result for a drip effect item: sends currentItemTitle, set when the item was
            // tapped, with drip_open_with_item "item".
            case "drip": {

                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);

                    DripEffectActivity.setPendingBitmap(bitmap);
                    ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                    Intent intent = new Intent(getContext(), DripEffectActivity.class);
                    intent.putExtra("drip_mode_for_action", "drip_home");
                    intent.putExtra("item_title", currentItemTitle);
                    intent.putExtra("item_title_from", "view_home");
                    intent.putExtra("drip_open_with_item", "item");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            // Camera result for a neon effect item; the same extras as the neon gallery path.
            case "neon": {


                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);

                    NeonActivity.setPendingBitmap(bitmap);
                    ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                    Intent intent = new Intent(getContext(), NeonActivity.class);
                    intent.putExtra("neon_mode", "neon");
                    intent.putExtra("neon_mode_for_action", "neon_home");
                    intent.putExtra("item_title", currentItemTitle);
                    intent.putExtra("item_title_from", "view_home");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Camera result from launchCameraForPack. Same file hand-off as from_editor, but
            // template_details_open_mode is the text "null".
            case "from_home": {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);
                    File f = new File(StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName()) + "pzen/");
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File f1 = File.createTempFile("Temp", ".jpeg", f);
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
                    byte[] byteArray = bytearrayoutputstream.toByteArray();
                    Uri tempUri = Uri.fromFile(f1);
                    FileOutputStream fos = new FileOutputStream(f1);
                    fos.write(byteArray);
                    fos.flush();
                    fos.close();

                    Intent intent = new Intent(getContext(), ImageProcessingActivity.class);
                    intent.putExtra("camera_open_mode", "from_home");
                    intent.putExtra("template_details_open_mode", "null");
                    intent.putExtra("imageUri", tempUri);
                    startActivity(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            }
            // Camera result for a wings effect item, with the item title from currentItemTitle.
            case "wings": {


                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);

                    WingsActivity.setInitialBitmap(bitmap);
                    ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);


                    Intent intent = new Intent(getContext(), WingsActivity.class);
                    intent.putExtra("wings_mode_for_action", "wings_home");
                    intent.putExtra("item_title", currentItemTitle);
                    intent.putExtra("item_title_from", "view_home");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Camera result for the wings home shortcut. No item is involved, so both item extras
            // are "null".
            case "wings_home": {

                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);

                    WingsActivity.setInitialBitmap(bitmap);
                    ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                    Intent intent = new Intent(getContext(), WingsActivity.class);
                    intent.putExtra("wings_mode_for_action", "wings_home");
                    intent.putExtra("item_title", "null");
                    intent.putExtra("item_title_from", "null");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            // Camera result for the neon home shortcut, with "null" item extras.
            case "neon_home": {

                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);

                    NeonActivity.setPendingBitmap(bitmap);
                    ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                    Intent intent = new Intent(getContext(), NeonActivity.class);
                    intent.putExtra("neon_mode", "neon");
                    intent.putExtra("neon_mode_for_action", "neon_home");
                    intent.putExtra("item_title", "null");
                    intent.putExtra("item_title_from", "null");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Camera result for a drip_bg item. It opens DripEffectActivity with
            // drip_open_with_item "bg" and the current item title.
            case "drip_bg": {

                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.decodeBitmap(getContext(), selectedImageUri,
                            screenWidth, screenHeight);

                    DripEffectActivity.setPendingBitmap(bitmap);
                    ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                    Intent intent = new Intent(getContext(), DripEffectActivity.class);
                    intent.putExtra("drip_mode_for_action", "drip_home");
                    intent.putExtra("item_title", currentItemTitle);
                    intent.putExtra("item_title_from", "view_home");
                    intent.putExtra("drip_open_with_item", "bg");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

        }
    }

    /**
     * Camera path for the home shortcuts. Request codes 6, 9 and 8 come back to onActivityResult
     * as drip_home, wings_home and neon_home. Unlike launchCameraForEffect, it shows a toast when
     * permission is missing.
     */
    private void launchCameraForHome(String string) {
        switch (string) {
            case "drip_home": {
                if (checkCameraPermissions()) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(intent, 6);
                    }

                } else {
                    Toast.makeText(getContext(), "permission problem", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case "wings_home": {
                if (checkCameraPermissions()) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(intent, 9);
                    }

                } else {
                    Toast.makeText(getContext(), "permission problem", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case "neon_home": {
                if (checkCameraPermissions()) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(intent, 8);
                    }

                } else {
                    Toast.makeText(getContext(), "permission problem", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    /**
     * Gallery path for the home shortcuts. It uses the same picker and bitmap hand-off as
     * pickGalleryForEffect, but puts "null" in item_title, item_title_from and, for drip,
     * drip_open_with_item.
     */
    private void pickGalleryForHome(String string) {

        switch (string) {
            case "drip_home":
                new com.yanzhenjie.album.api.ImageSingleWrapper(getContext()).columnCount(3).camera(false).widget(Widget.newLightBuilder(getContext()).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(StoreHomeFragment.this.getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            DripEffectActivity.setPendingBitmap(bitmap);
                            ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                            Intent intent = new Intent(getContext(), DripEffectActivity.class);
                            intent.putExtra("drip_mode_for_action", "drip_home");
                            intent.putExtra("item_title", "null");
                            intent.putExtra("item_title_from", "null");
                            intent.putExtra("drip_open_with_item", "null");
                            StoreHomeFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(getContext(), "Canceled", Toast.LENGTH_LONG).show();
                    }
                }).start();
                break;

            case "wings_home":
                new com.yanzhenjie.album.api.ImageSingleWrapper(getContext()).columnCount(3).camera(false).widget(Widget.newLightBuilder(getContext()).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(StoreHomeFragment.this.getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            WingsActivity.setInitialBitmap(bitmap);
                            ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                            Intent intent = new Intent(getContext(), WingsActivity.class);
                            intent.putExtra("wings_mode_for_action", "wings_home");
                            intent.putExtra("item_title", "null");
                            intent.putExtra("item_title_from", "null");
                            StoreHomeFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(getContext(), "Canceled", Toast.LENGTH_LONG).show();
                    }
                }).start();

                break;
            case "neon_home":
                new com.yanzhenjie.album.api.ImageSingleWrapper(getContext()).columnCount(3).camera(false).widget(Widget.newLightBuilder(getContext()).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Uri uri = Uri.fromFile(new File(result.get(0).getPath()));
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(StoreHomeFragment.this.getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            NeonActivity.setPendingBitmap(bitmap);
                            ImageHolder.getInstance().setBitmap(StoreHomeFragment.this.getActivity(), bitmap);

                            Intent intent = new Intent(getContext(), NeonActivity.class);
                            intent.putExtra("neon_mode", "neon");
                            intent.putExtra("neon_mode_for_action", "neon_home");
                            intent.putExtra("item_title", "null");
                            intent.putExtra("item_title_from", "null");
                            StoreHomeFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(String result) {
                        Toast.makeText(getContext(), "Canceled", Toast.LENGTH_LONG).show();
                    }
                }).start();

                break;
        }
    }


    /**
     * Saves a downloaded effect image as a PNG under tempres/ in the external data path, choosing
     * the folder from the path prefix in str. Examples: "drip/bg/a.png" writes
     * tempres/drip/bg/a.png; "drip/a.png" writes tempres/drip/a.png; "back/b.png" with type back
     * writes tempres/back/b.png. For drip paths the type argument is replaced, so only back and
     * front depend on the caller's type. Any other type writes nothing.
     */
    private void saveBitmapToTemp(Bitmap bitmap, String type, String str) {
        FileOutputStream outStream = null;
        String format = null;
        String fileNameOverride = null;
        // Prefixes are tested in the order back/, front/, drip/. The first one found is removed
        // wherever it occurs in str, and the rest becomes the file name.
        if (str.contains("back/")) {
            format = "back/";
            fileNameOverride = str.replace(format, "");
        } else if (str.contains("front/")) {
            format = "front/";
            fileNameOverride = str.replace(format, "");
        } else if (str.contains("drip/")) {
            format = "drip/";
            fileNameOverride = str.replace(format, "");
            if (fileNameOverride.contains("bg/")) {
                type = "background";
                fileNameOverride = fileNameOverride.replace("bg/", "");
            } else {
                type = "only_drip";
            }
        }

        switch (type) {

            case "background":
                File f3 = new File(StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName()) + "tempres/drip/bg/");
                if (!f3.exists()) {
                    f3.mkdirs();
                }
                File file4 = new File(f3, fileNameOverride);
                // A name that resolves outside the target folder, such as one containing ../, is
                // not written.
                if (!isInsideFolder(f3, file4)) {
                    break;
                }
                try {
                    outStream = new FileOutputStream(file4);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file cannot be opened, nothing is written and the switch ends.
                    break;
                }
                // PNG encoding ignores the quality value, so the saved image is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "back":
                File f1 = new File(StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName()) + "tempres/back/");
                if (!f1.exists()) {
                    f1.mkdirs();
                }
                File file1 = new File(f1, fileNameOverride);
                if (!isInsideFolder(f1, file1)) {
                    break;
                }
                try {
                    outStream = new FileOutputStream(file1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "front":
                File f = new File(StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName()) + "tempres/front/");
                if (!f.exists()) {
                    f.mkdirs();
                }
                File file2 = new File(f, fileNameOverride);
                if (!isInsideFolder(f, file2)) {
                    break;
                }
                try {
                    outStream = new FileOutputStream(file2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "only_drip":
                File f2 = new File(StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName()) + "tempres/drip/");
                if (!f2.exists()) {
                    f2.mkdirs();
                }

                File file3 = new File(f2, fileNameOverride);
                if (!isInsideFolder(f2, file3)) {
                    break;
                }
                try {
                    outStream = new FileOutputStream(file3);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator is appended so
     * a sibling such as tempres/backup is not taken as inside tempres/back. Example:
     * tempres/back/a.png returns true, while tempres/back/../x.png resolves to tempres/x.png and
     * returns false. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * False for null, for the literal text "null" that the home modes put in extras, and for empty
     * or whitespace-only strings. Any other text passes, whether or not a file exists there.
     */
    public static boolean isValidPath(String path) {
        return path != null && !path.equals("null") && path.trim().length() != 0;
    }

    /**
     * Copy of pendingImagePath taken as each camera result is handled, then used to build the
     * File.
     */
    public String imagePathTemp;
    /**
     * Path of the latest capture target, set by createTempImageFile just before the camera is
     * launched.
     */
    public String pendingImagePath;

    /**
     * Makes a fresh, empty file in pzen/, named from the app_file string plus the current time in
     * milliseconds, deleting any leftover with the same name. It records the path in
     * pendingImagePath. On an IOException the File object is still returned, but pendingImagePath
     * keeps its previous value.
     */
    private File createTempImageFile() {
        File f = new File(StoragePaths.getInstance().getExternalDataPath(getActivity().getPackageName()) + "pzen/");
        if (!f.exists()) f.mkdirs();
        File file = null;
        try {
            file = new File(f, getString(R.string.app_file) + System.currentTimeMillis() + ".jpeg");
            if (file.exists()) file.delete();
            file.createNewFile();
            pendingImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Shows the camera-or-gallery dialog for a home shortcut, at least 80% as wide as the visible
     * window: 864 px on a 1080 px frame. Each button dismisses the dialog first, then passes the
     * mode on. Mode strings other than the three home modes do nothing, and errors while building
     * the dialog are only printed.
     */
    private void showHomeChooser(String string1) {
        try {
            Rect displayRectangle = new Rect();
            Objects.requireNonNull(getActivity()).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View viewInflated = inflater.inflate(R.layout.choose_option_dialog, null);
            viewInflated.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
            final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.dialogStyle).create();
            // The dialog window is made transparent so that only the inflated layout's own
            // background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setView(viewInflated);
            viewInflated.findViewById(R.id.tv_choose_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (string1.equals("neon_home")) {
                        launchCameraForHome("neon_home");
                    } else if (string1.equals("wings_home")) {
                        launchCameraForHome("wings_home");
                    } else if (string1.equals("drip_home")) {
                        launchCameraForHome("drip_home");

                    }
                }
            });
            viewInflated.findViewById(R.id.tv_choose_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (string1.equals("neon_home")) {
                        pickGalleryForHome("neon_home");
                    } else if (string1.equals("wings_home")) {
                        pickGalleryForHome("wings_home");
                    } else if (string1.equals("drip_home")) {
                        pickGalleryForHome("drip_home");
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog for a downloaded effect item. The four accepted types go to
     * launchCameraForEffect or pickGalleryForEffect with the item title in string, and any other
     * type is ignored.
     */
    private void showEffectChooser(String string1, int position, String string) {
        try {
            Rect displayRectangle = new Rect();
            Objects.requireNonNull(getActivity()).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View viewInflated = inflater.inflate(R.layout.choose_option_dialog, null);
            viewInflated.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
            final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.dialogStyle).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setView(viewInflated);
            viewInflated.findViewById(R.id.tv_choose_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (string1.equals("neon")) {
                        launchCameraForEffect(string1, string);
                    } else if (string1.equals("wings")) {
                        launchCameraForEffect(string1, string);
                    } else if (string1.equals("drip")) {
                        launchCameraForEffect(string1, string);
                    } else if (string1.equals("drip_bg")) {
                        launchCameraForEffect(string1, string);
                    }

                }
            });
            viewInflated.findViewById(R.id.tv_choose_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (string1.equals("neon")) {
                        pickGalleryForEffect(string1, string);
                    } else if (string1.equals("wings")) {
                        pickGalleryForEffect(string1, string);
                    } else if (string1.equals("drip")) {
                        pickGalleryForEffect(string1, string);
                    } else if (string1.equals("drip_bg")) {
                        pickGalleryForEffect(string1, string);
                    }

                }
            });
            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every supported type takes the same download path. Any other type starts no download and
     * leaves isDownloading unchanged.
     */
    private void dispatchEffectDownload(String string1, ArrayList<String> arr) {
        if (string1.equals("neon")) {
            downloadEffectImages(arr);
        } else if (string1.equals("wings")) {
            downloadEffectImages(arr);
        } else if (string1.equals("drip")) {
            downloadEffectImages(arr);
        } else if (string1.equals("drip_bg")) {
            downloadEffectImages(arr);
        }
    }

    /**
     * Downloads each listed file from baseUrl on the single-thread executor and stores it with
     * saveBitmapToTemp, while a separate thread animates the bar. The item index, type and title
     * are copied first, because later taps can change those fields before the download ends. If
     * every file arrives, the item is marked downloaded and the chooser opens. If any file fails,
     * the bar hides and nothing is marked, so the next tap downloads again.
     */
    private void downloadEffectImages(ArrayList<String> arr) {

        final int index = selectedIndex;
        final String type = itemType;
        final String title = currentItemTitle;
        final ProgressBar bar = progressBar;
        progressBar.setVisibility(View.VISIBLE);
        isDownloading = true;
        // The bar moves from 1 to 100 in steps of one every 10 ms, so it fills in about a second
        // based on elapsed time, not on bytes received. Each step is posted to the main thread,
        // because views may only be touched there.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (downloadProgress < 100) {
                    downloadProgress++;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(downloadProgress);
                        }
                    });
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        thread.start();
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Download each file and store it in the matching temp folder
                boolean allDownloaded = true;
                for (String s : arr) {
                    // Each entry is a file name appended to baseUrl: baseUrl "packs/neon/" with
                    // "back/a.png" requests "packs/neon/back/a.png".
                    Bitmap bitmap = downloadBitmap(baseUrl + s);
                    if (bitmap != null) {
                        // Tested in the order back, front, drip. For drip files, saveBitmapToTemp
                        // works out the drip or drip/bg folder from the path itself.
                        if (s.contains("back")) {
                            saveBitmapToTemp(bitmap, "back", s);
                        } else if (s.contains("front")) {
                            saveBitmapToTemp(bitmap, "front", s);
                        } else if (s.contains("drip")) {
                            saveBitmapToTemp(bitmap, "drip", s);
                            if (s.contains("bg")) {
                                saveBitmapToTemp(bitmap, "bg", s);
                            }
                        }
                    } else {
                        allDownloaded = false;
                    }
                }
                final boolean complete = allDownloaded;
                // The fragment may have been detached during the download. In that case the result
                // is dropped and only the busy flag is cleared.
                Activity activity = getActivity();
                if (activity == null) {
                    isDownloading = false;
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (complete) {
                            // The key is the item id and type joined by an underscore, such as
                            // 12_neon. onCategoryClicked checks the same key so the next tap skips
                            // the download. The horizontal list is redrawn so the item can show
                            // its new state.
                            categoryPrefs.setDownloaded(categoryItems.get(index).getId() + "_" + categoryItems.get(index).getType(), true);
                            Objects.requireNonNull(recyclerViewRef.getAdapter()).notifyDataSetChanged();
                        }
                        // The download finished, hide the progress bar
                        bar.setVisibility(View.GONE);
                        downloadProgress = 0;
                        isDownloading = false;
                        if (complete) {
                            currentItemTitle = title;
                            // Opens the camera-or-gallery choice for the item just downloaded,
                            // using the type and title copied when the download started.
                            showEffectChooser(type, packCount, title);
                        }
                    }
                });

            }
        });
    }

    /**
     * Fetches and decodes one image, with 10-second connect and read timeouts. It returns null on
     * any I/O error, and decodeStream also returns null for data it cannot decode, so the caller
     * treats null as a failed file. The stream is closed and the connection released in both the
     * success and failure cases.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL urlConnection = new URL(url);
            connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED. Otherwise it shows a
     * toast and returns false. Any exception, such as having no attached activity, also gives
     * false.
     */
    public boolean checkInternet() {
        boolean check = true;
        try {
            ConnectivityManager connMan = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                check = true;
            } else {
                Toast.makeText(getContext(), "Internet is Not Available", Toast.LENGTH_LONG).show();
                check = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            check = false;
        }
        return check;
    }

    /**
     * Appends nine built-in packs after whatever loadPacks added: Background (id 1), Beautify,
     * Colorful and Food (3 to 5), Nature, Bubble and Light Rays (6 to 8), Summer (9) and Shape
     * (10). Each block fills the shared stickers buffer from one asset array, adds the pack, saves
     * the list in Hawk under the pack identifier, and sets the pack's stickers from Hawk before
     * the buffer is cleared. stickerPacks.get(packCount) relies on packCount being the index of
     * the pack just added.
     */
    public void addDefaultStickerPacks() {
        StickerPack loveStickerTray = new StickerPack("1", "Background", "xyz", "", "file:///android_asset/background/preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/background/preview.webp", "xxx", "admin@mail.example", "", "", "Background");
        // Each built-in sticker uses its asset path as both thumbnail and image, and its name
        // entry is "0".
        for (String s : loveBackgroundAssets) {
            stickers.add(new Sticker(s, s, "", stickerPaths));
            stickerNames.add("0");
        }
        loveStickerTray.setStickers(stickers);
        stickerPacks.add(loveStickerTray);
        StickerPackInfo stickerPackInfo = new StickerPackInfo(loveStickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo.getIdentifier(), stickers);
        // The pack first received the shared buffer itself. Here its stickers are replaced by the
        // list read back from Hawk, before the next line empties the buffer.
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo;
        stickers.clear();
        packCount = packCount + 1;

        //Echancement Stickers
        StickerPack smesStickerTray = new StickerPack("3", "Beautify", "xyz", "", "file:///android_asset/effects/beautify/beautify_preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/effects/beautify/beautify_preview.webp", "xxx", "admin@mail.example", "", "", "Effects");
        for (String beautify : beautifyThumbnails) {
            stickers.add(new Sticker(beautify, beautify, "", stickerPaths));
            stickerNames.add("0");
        }
        smesStickerTray.setStickers(stickers);
        stickerPacks.add(smesStickerTray);
        StickerPackInfo stickerPackInfo2 = new StickerPackInfo(smesStickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo2.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo2.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo2;
        stickers.clear();
        packCount = packCount + 1;

        //Colorfull Stickers
        StickerPack colorStickerTray = new StickerPack("4", "Colorful", "xyz", "", "file:///android_asset/effects/colorfull/colorfull_preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/effects/colorfull/colorfull_preview.webp", "xxx", "admin@mail.example", "", "", "Effects");
        for (String color : colorfulPreviewAssets) {
            stickers.add(new Sticker(color, color, "", stickerPaths));
            stickerNames.add("0");
        }
        colorStickerTray.setStickers(stickers);
        stickerPacks.add(colorStickerTray);
        StickerPackInfo stickerPackInfo3 = new StickerPackInfo(colorStickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo3.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo3.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo3;
        stickers.clear();
        packCount = packCount + 1;

        // Food Stickers
        StickerPack foodStickerTray = new StickerPack("5", "Food", "xyz", "", "file:///android_asset/effects/food/food_preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/effects/food/food_preview.webp", "xxx", "admin@mail.example", "", "", "Effects");
        for (String food : foodPreviewAssets) {
            stickers.add(new Sticker(food, food, "", stickerPaths));
            stickerNames.add("0");
        }
        foodStickerTray.setStickers(stickers);
        stickerPacks.add(foodStickerTray);
        StickerPackInfo stickerPackInfo4 = new StickerPackInfo(foodStickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo4.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo4.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo4;
        stickers.clear();
        packCount = packCount + 1;

        //nature Stickers
        StickerPack natureStickerTray = new StickerPack("6", "Nature", "xyz", "", "file:///android_asset/blender/nature/preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/blender/nature/preview.webp", "xxx", "admin@mail.example", "", "", "Blender");
        for (String natureSticker : natureWithPreviewAssets) {
            stickers.add(new Sticker(natureSticker, natureSticker, "", stickerPaths));
            stickerNames.add("0");
        }
        natureStickerTray.setStickers(stickers);
        stickerPacks.add(natureStickerTray);
        StickerPackInfo stickerPackInfo5 = new StickerPackInfo(natureStickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo5.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo5.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo5;
        stickers.clear();
        packCount = packCount + 1;

        //bubble Stickers
        StickerPack bubbleStickerTray = new StickerPack("7", "Bubble", "xyz", "", "file:///android_asset/blender/bubbles/preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/blender/bubbles/preview.webp", "xxx", "admin@mail.example", "", "", "Overlays");
        for (String bubbleSticker : bubbleWithPreviewAssets) {
            stickers.add(new Sticker(bubbleSticker, bubbleSticker, "", stickerPaths));
            stickerNames.add("0");
        }
        bubbleStickerTray.setStickers(stickers);
        stickerPacks.add(bubbleStickerTray);
        StickerPackInfo stickerPackInfo6 = new StickerPackInfo(bubbleStickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo6.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo6.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo6;
        stickers.clear();
        packCount = packCount + 1;

        //light Stickers
        StickerPack lightTray = new StickerPack("8", "Light Rays", "xyz", "", "file:///android_asset/blender/light/preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/blender/light/preview.webp", "xxx", "admin@mail.example", "", "", "Light Effects");
        for (String light : lightWithPreviewAssets) {
            stickers.add(new Sticker(light, light, "", stickerPaths));
            stickerNames.add("0");
        }
        lightTray.setStickers(stickers);
        stickerPacks.add(lightTray);
        StickerPackInfo stickerPackInfo7 = new StickerPackInfo(lightTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo7.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo7.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo7;
        stickers.clear();
        packCount = packCount + 1;

        StickerPack stickerTray = new StickerPack("9", "Summer", "xyz", "", "file:///android_asset/sticker/preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/sticker/preview.webp", "xxx", "admin@mail.example", "", "", "Emojies");
        for (String dairySticker : stickerWithPreviewAssets) {
            stickers.add(new Sticker(dairySticker, dairySticker, "", stickerPaths));
            stickerNames.add("0");
        }
        stickerTray.setStickers(stickers);
        stickerPacks.add(stickerTray);
        StickerPackInfo stickerPackInfo8 = new StickerPackInfo(stickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo8.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo8.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo8;
        stickers.clear();
        packCount = packCount + 1;


        StickerPack cartoonStickerTray = new StickerPack("10", "Shape", "xyz", "", "file:///android_asset/frames/preview.webp", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/frames/preview.webp", "xxx", "admin@mail.example", "", "", "Frames");
        for (String shape : frameWithPreviewAssets) {
            stickers.add(new Sticker(shape, shape, "", stickerPaths));
            stickerNames.add("0");
        }
        cartoonStickerTray.setStickers(stickers);
        stickerPacks.add(cartoonStickerTray);
        StickerPackInfo stickerPackInfo11 = new StickerPackInfo(cartoonStickerTray);
        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo11.getIdentifier(), stickers);
        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo11.getIdentifier(), new ArrayList<Sticker>()));
        stickerPacks.get(packCount).packInfo = stickerPackInfo11;
        stickers.clear();
        packCount = packCount + 1;

        // One adapter refresh after all nine packs are in place.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. Otherwise it
     * requests whichever are missing, both together when neither is granted, and returns false.
     * The user's answer is not awaited, so the caller's action must be triggered again afterwards.
     * Every request uses code 1.
     */
    public boolean checkCameraPermissions() {


        if (ContextCompat.checkSelfPermission(getContext(),
                "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    1);
            return false;

        } else if (ContextCompat.checkSelfPermission(getContext(),
                "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"},
                    1);
            return false;

        } else if (ContextCompat.checkSelfPermission(getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    1);
            return false;
        }
        return true;
    }

    /**
     * Saves the packs of one fetched category, then moves on to the next through packIndex, one
     * request at a time, and calls loadPacks after the last. Example with three categories:
     * loadCategories saves index 0, and each success raises packIndex to 1, then 2, then 3. At 3
     * the list is exhausted, so loadPacks runs. A transport failure skips the rest and calls
     * loadPacks.
     */
    public void saveCategoryPacks(int catID, String catName) {
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
        final Call<List<StickerPackInfo>> allPack = storeApi.getPacksByCategory(pageNumber, "created", catID);
        allPack.enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable throwable) {
                Log.d(TAG, "onFailure: " + throwable.toString());
                loadPacks();
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> hmp) {
                if (hmp.isSuccessful()) {
                    // Saved as an object whose only key is the category name, such as {"Neon" : [
                    // ... ]}, in a file of the same name.
                    String categoryString = "{\"" + catName + "\" : " + new com.google.gson.Gson().toJson(hmp.body()) + "}";
                    // These three names are written from bundled assets by saveLocalAssetJson and
                    // are not overwritten here. The chain still moves on to the next category.
                    if (catName.equals("PIP Effects") || catName.equals("Smart Frame") || catName.equals("Collage Shapes")) {
                        Log.d("Message", "Don't save.");
                    } else {
                        AssetJsonReader.writeJson(getActivity(), categoryString, catName);
                    }

                    packIndex = packIndex + 1;
                    if (remoteCategoryStickers.size() > packIndex) {
                        int packId = remoteCategoryStickers.get(packIndex).getId();
                        String packType = remoteCategoryStickers.get(packIndex).getTitle();
                        saveCategoryPacks(packId, packType);
                    } else {
                        loadPacks();
                    }
                }
            }
        });

    }

    /**
     * Second step of a reload. It writes the bundled asset JSON on the first run, adds the
     * built-in category row, then fetches the popular categories. On the first successful fetch,
     * tracked by the SAVE_CATEGORY preference, it runs saveCategoryPacks over every category
     * before loadPacks. Later fetches go straight to loadPacks, and so do a failure or an empty
     * result.
     */
    public void loadCategories() {
        AppPreferences appPreferences = new AppPreferences(Objects.requireNonNull(getActivity()).getApplicationContext());
        if (checkInternet()) {
            String saveCategory = appPreferences.getString("SAVE_CATEGORY_PACK");
            if (saveCategory.equals("TRUE")) {
                Log.d("SAVE_CATEGORY_PACK", "TRUE");
            } else {
                Log.d("SAVE_CATEGORY_PACK", "False");
                appPreferences.putString("SAVE_CATEGORY_PACK", "TRUE");
            }

        }
        String sizeString = appPreferences.getString("localAssetload");
        // Any value other than "FALSE" rewrites the local JSON. The flag is then set to "FALSE" so
        // later reloads skip it.
        if (!sizeString.equals("FALSE")) {
            saveLocalAssetJson();
            appPreferences.putString("localAssetload", "FALSE");
        }
        addLocalCategoryPacks();
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
        final Call<List<StickerCategory>> popularCategoryStickerCall = storeApi.getPopularCategories();
        popularCategoryStickerCall.enqueue(new Callback<List<StickerCategory>>() {
            @Override
            public void onFailure(Call<List<StickerCategory>> call, Throwable throwable) {
                loadPacks();
            }

            @Override
            public void onResponse(Call<List<StickerCategory>> call, Response<List<StickerCategory>> hmp) {
                if (hmp.isSuccessful() && hmp.body().size() != 0) {
                    // Fetched categories are appended to localCategoryStickers after the built-in
                    // tiles. They are also kept alone in remoteCategoryStickers for
                    // saveCategoryPacks, whose index starts again at 0.
                    remoteCategoryStickers.clear();
                    packIndex = 0;
                    for (int i = 0; i < hmp.body().size(); i++) {
                        StickerCategory stickerCategory = hmp.body().get(i);
                        stickerCategory.setSortOrder(3);
                        localCategoryStickers.add(stickerCategory);
                        remoteCategoryStickers.add(hmp.body().get(i));
                    }
                    AppPreferences appPreferences = new AppPreferences(getActivity().getApplicationContext());

                    String saveCategory = appPreferences.getString("SAVE_CATEGORY");
                    if (saveCategory.equals("TRUE")) {
                        loadPacks();
                        Log.d("SAVE_CATEGORY", "TRUE");
                    } else {
                        Log.d("SAVE_CATEGORY", "False");
                        appPreferences.putString("SAVE_CATEGORY", "TRUE");
                        // packIndex is 0 here, so the chain starts with the first fetched
                        // category. The size check above guarantees the list is not empty.
                        int packId = remoteCategoryStickers.get(packIndex).getId();
                        String packType = remoteCategoryStickers.get(packIndex).getTitle();
                        saveCategoryPacks(packId, packType);
                    }
                    // The raw category list is saved under categoryJson right after the chain or
                    // loadPacks has been enqueued, before either finishes.
                    categoryJson = new com.google.gson.Gson().toJson(hmp.body());
                    AssetJsonReader.writeJson(getContext(), categoryJson, "categoryJson");
                } else {
                    loadPacks();
                }
            }
        });
    }


    /**
     * Appends the page at pageNumber to the vertical list, the same way loadPacks does, while a
     * footer spinner shows. On success the page number goes up and loadMoreEnabled turns back on.
     * On a failure or an error response it stays off, so scrolling alone will not retry.
     */
    public void loadMorePacks() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
        final Call<List<StickerPackInfo>> allSlides = storeApi.getAllPacks(pageNumber, "created");

        allSlides.enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable throwable) {
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> hmp) {
                if (hmp.isSuccessful()) {

                    for (int i = 0; i < hmp.body().size(); i++) {
                        StickerPackInfo stickerPackInfo = hmp.body().get(i);
                        // The tray file name is the last segment of the tray image URL, with
                        // spaces replaced by underscores.
                        stickerPacks.add(new StickerPack("" + stickerPackInfo.getIdentifier(), stickerPackInfo.getName(), stickerPackInfo.getPublisher(), extractFileName(stickerPackInfo.getTrayImage()).replace(" ", "_"), stickerPackInfo.getTrayImage(), stickerPackInfo.getSize(), stickerPackInfo.getDownloads(), stickerPackInfo.getPremium(), stickerPackInfo.getTrusted(), stickerPackInfo.getCreated(), stickerPackInfo.getUser(), stickerPackInfo.getUserImage(), stickerPackInfo.getUserId(), stickerPackInfo.getPublisherEmail(), stickerPackInfo.getPublisherWebsite(), stickerPackInfo.getPrivacyPolicyWebsite(), stickerPackInfo.getLicenseAgreementWebsite()));

                        List<StickerImage> stickerImages = stickerPackInfo.getStickers();
                        for (int m = 0; m < stickerImages.size(); m++) {
                            StickerImage stickerImage = stickerImages.get(m);
                            // Sticker file names come from the image path with .png changed to
                            // .webp: "stickers/cat.png" becomes "cat.webp".
                            stickers.add(new Sticker(stickerImage.getImageFileThumb(), stickerImage.getImageFile(), extractFileName(stickerImage.getImageFile()).replace(".png", ".webp"), stickerPaths));
                            stickerNames.add(stickerImage.getImageFile());
                        }
                        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo.getIdentifier(), stickers);
                        // Same Hawk round trip as addDefaultStickerPacks, relying on packCount
                        // being the index of the pack just added.
                        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo.getIdentifier(), new ArrayList<Sticker>()));
                        stickerPacks.get(packCount).packInfo = stickerPackInfo;
                        stickers.clear();
                        packCount = packCount + 1;
                    }
                    categoryAdapter.notifyDataSetChanged();
                    pageNumber = pageNumber + 1;
                    loadMoreEnabled = true;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Final step of a reload. It fetches one page of packs, appends them with their stickers, then
     * always appends the built-in packs through addDefaultStickerPacks, on failure too. An
     * unsuccessful response hides the list and shows the error layout, whose retry button calls
     * fetchPackData. A transport failure keeps the list showing with only built-in content.
     */
    public void loadPacks() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);

        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
        final Call<List<StickerPackInfo>> allPack = storeApi.getAllPacks(pageNumber, "created");
        allPack.enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.GONE);
                addDefaultStickerPacks();
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> hmp) {
                if (hmp.isSuccessful()) {
                    for (int i2 = 0; i2 < hmp.body().size(); i2++) {
                        final StickerPackInfo stickerPackInfo = hmp.body().get(i2);
                        stickerPacks.add(new StickerPack("" + stickerPackInfo.getIdentifier(), stickerPackInfo.getName(), stickerPackInfo.getPublisher(), extractFileName(stickerPackInfo.getTrayImage()).replace(" ", "_"), stickerPackInfo.getTrayImage(), stickerPackInfo.getSize(), stickerPackInfo.getDownloads(), stickerPackInfo.getPremium(), stickerPackInfo.getTrusted(), stickerPackInfo.getCreated(), stickerPackInfo.getUser(), stickerPackInfo.getUserImage(), stickerPackInfo.getUserId(), stickerPackInfo.getPublisherEmail(), stickerPackInfo.getPublisherWebsite(), stickerPackInfo.getPrivacyPolicyWebsite(), stickerPackInfo.getLicenseAgreementWebsite()));

                        List<StickerImage> stickerImages = stickerPackInfo.getStickers();
                        for (int i3 = 0; i3 < stickerImages.size(); i3++) {
                            StickerImage stickerImage = stickerImages.get(i3);
                            stickers.add(new Sticker(stickerImage.getImageFileThumb(), stickerImage.getImageFile(), extractFileName(stickerImage.getImageFile()).replace(".png", ".webp"), stickerPaths));
                            stickerNames.add(stickerImage.getImageFile());
                        }
                        com.orhanobut.hawk.Hawk.put("" + stickerPackInfo.getIdentifier(), stickers);
                        stickerPacks.get(packCount).setStickers(com.orhanobut.hawk.Hawk.get("" + stickerPackInfo.getIdentifier(), new ArrayList<Sticker>()));
                        stickerPacks.get(packCount).packInfo = stickerPackInfo;
                        stickers.clear();
                        packCount = packCount + 1;
                    }
                    categoryAdapter.notifyDataSetChanged();
                    // The next load-more request asks for the following page.
                    pageNumber = pageNumber + 1;
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                // Built-in packs are added after the fetched ones, so they always end up below
                // them.
                addDefaultStickerPacks();
            }
        });
    }


    /**
     * Pull-to-refresh check. It refetches store items and popular categories, rebuilds packList
     * and categoryStickers with the built-in entries first, and compares sizes. If the current
     * lists are at least as long, only the spinner stops; otherwise fetchPackData reloads
     * everything. Example: 10 current category tiles against 12 rebuilt ones means a reload. A
     * successful store fetch also rebinds the effect list.
     */
    private void refreshStickerPacks() {
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
        final Call<List<StoreItem>> allSlides = storeApi.getStoreItems();
        allSlides.enqueue(new Callback<List<StoreItem>>() {

            @Override
            public void onFailure(Call<List<StoreItem>> call, Throwable throwable) {
                // When store items fail, only the categories are refetched, and packList keeps
                // whatever a previous refresh left in it for the size comparison.
                final Call<List<StickerCategory>> popularCategoryStickerCall = storeApi.getPopularCategories();
                popularCategoryStickerCall.enqueue(new Callback<List<StickerCategory>>() {

                    @Override
                    public void onFailure(Call<List<StickerCategory>> call, Throwable throwable) {
                        refreshAllowed = true;
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call<List<StickerCategory>> call, Response<List<StickerCategory>> hmp) {
                        if (hmp.isSuccessful() && hmp.body().size() != 0) {
                            // recyclerViewRef is the horizontal list received in onListReady, so
                            // this path needs that callback to have happened first.
                            Objects.requireNonNull(recyclerViewRef.getAdapter()).notifyDataSetChanged();
                            categoryStickers.clear();
                            for (int i = 0; i < categoryPreviewAssets.length; i++) {
                                StickerCategory stickerCategory = new StickerCategory();
                                stickerCategory.setId(56);
                                stickerCategory.setTitle(categoryNames[i]);
                                stickerCategory.setImage(categoryPreviewAssets[i]);
                                stickerCategory.setPacks(1);
                                stickerCategory.setSortOrder(3);
                                categoryStickers.add(stickerCategory);
                            }
                            for (int i = 0; i < hmp.body().size(); i++) {
                                StickerCategory stickerCategory = hmp.body().get(i);
                                stickerCategory.setSortOrder(3);
                                categoryStickers.add(stickerCategory);
                            }
                            refreshAllowed = true;
                            // Both lists must be at least as long as the rebuilt ones to skip the
                            // reload. refreshAllowed is already true again before fetchPackData
                            // starts.
                            if ((localCategoryStickers.size() >= categoryStickers.size()) && (remotePackList.size() >= packList.size())) {
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                pageNumber = 0;
                                offset = 0;
                                loadMoreEnabled = true;
                                fetchPackData();
                            }
                        } else {
                            refreshAllowed = true;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call<List<StoreItem>> call, Response<List<StoreItem>> hmp) {
                if (hmp.isSuccessful() && hmp.body().size() != 0) {
                    packList.clear();
                    // Rebinds the horizontal effect list from a fresh request, independent of the
                    // comparison below.
                    loadCategoryAdapter(recyclerViewRef);
                    Objects.requireNonNull(recyclerViewRef.getAdapter()).notifyDataSetChanged();
                    // topPreviewAssets and sectionNames are read at the same index, so
                    // sectionNames must be at least as long.
                    for (int i = 0; i < topPreviewAssets.length; i++) {
                        StoreItem storePack = new StoreItem();
                        storePack.setImage(topPreviewAssets[i]);
                        storePack.setTitle(sectionNames[i]);
                        packList.add(storePack);
                    }
                    for (int i = 0; i < hmp.body().size(); i++) {
                        packList.add(hmp.body().get(i));
                    }

                    final Call<List<StickerCategory>> popularCategoryStickerCall = storeApi.getPopularCategories();
                    popularCategoryStickerCall.enqueue(new Callback<List<StickerCategory>>() {
                        @Override
                        public void onFailure(Call<List<StickerCategory>> call, Throwable throwable) {
                            refreshAllowed = true;
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onResponse(Call<List<StickerCategory>> call, Response<List<StickerCategory>> hmp) {
                            if (hmp.isSuccessful() && hmp.body().size() != 0) {
                                categoryStickers.clear();
                                for (int i = 0; i < categoryPreviewAssets.length; i++) {
                                    StickerCategory stickerCategory = new StickerCategory();
                                    stickerCategory.setId(56);
                                    stickerCategory.setTitle(categoryNames[i]);
                                    stickerCategory.setImage(categoryPreviewAssets[i]);
                                    stickerCategory.setPacks(1);
                                    stickerCategory.setSortOrder(3);
                                    categoryStickers.add(stickerCategory);
                                }
                                for (int i = 0; i < hmp.body().size(); i++) {
                                    StickerCategory stickerCategory = hmp.body().get(i);
                                    stickerCategory.setSortOrder(3);
                                    categoryStickers.add(stickerCategory);
                                }
                                refreshAllowed = true;
                                if ((localCategoryStickers.size() >= categoryStickers.size()) && (remotePackList.size() >= packList.size())) {
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    pageNumber = 0;
                                    offset = 0;
                                    loadMoreEnabled = true;
                                    fetchPackData();
                                }
                            } else {
                                refreshAllowed = true;
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                } else {
                    refreshAllowed = true;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Horizontal effect list passed in by HomeAdapter. The download and refresh callbacks use it
     * to redraw that list.
     */
    private RecyclerView recyclerViewRef;

    @Override
    public void onListReady(RecyclerView recyclerView, ProgressBar progressBar) {
        recyclerViewRef = recyclerView;
        loadCategoryAdapter(recyclerView);
    }

    @Override
    public void onCategoryClicked(View view, int position, ImageView thumb, String itemTitle, ProgressBar progressBar) {
        selectedIndex = position;
        itemType = categoryItems.get(position).getType();
        currentItemTitle = categoryItems.get(position).getTitle();
        this.progressBar = progressBar;
        // Download key in the form id_type, such as 12_neon, the same key downloadEffectImages
        // writes.
        if (categoryPrefs.isDownloaded(categoryItems.get(position).getId() + "_" + categoryItems.get(position).getType())) {
            if (itemType.equals("neon")) {
                showEffectChooser(itemType, position, currentItemTitle);
            } else if (itemType.equals("wings")) {
                showEffectChooser(itemType, position, currentItemTitle);
            } else if (itemType.equals("drip")) {
                showEffectChooser(itemType, position, currentItemTitle);
            } else if (itemType.equals("drip_bg")) {
                showEffectChooser(itemType, position, currentItemTitle);
            }
        } else if (!isDownloading) {
            // Click is allowed
            String subscribed = subscriptionPrefs.getString("SUBSCRIBED");
            if (subscribed.equals("TRUE")) {
                startEffectDownload(position, progressBar);
            } else if (categoryList.get(position).getPremium().contains("yes")) {
                AdController.getInstance().showLoading(getActivity());
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialHelper.show();
                        startEffectDownload(position, progressBar);
                        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    }
                }, 2000);
            } else {
                // Counter example with a configured count of 3: a stored counter of 2 is not
                // equal, so it becomes 3 and the download starts with no ad. On the next tap 3
                // equals 3, so the ad is shown and the counter goes back to 0. From a counter of
                // 0, that is one ad every fourth free tap.
                int point = Integer.parseInt(subscriptionPrefs.getStringOrDefault("SHOW_ADMOB_INTER_GLOBAL_COUNTER", ""));
                int toShow = Integer.parseInt(categoryPrefs.getString("google_inter_counter"));
                if (toShow == point) {
                    AdController.getInstance().showLoading(getActivity());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialHelper.show();
                            startEffectDownload(position, progressBar);
                            categoryPrefs.putString("google_inter_counter", "0");
                            getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        }
                    }, 2000);
                } else {
                    toShow++;
                    String counter = String.valueOf(toShow);
                    categoryPrefs.putString("google_inter_counter", counter);
                    startEffectDownload(position, progressBar);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Downloading", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReload() {
        Intent intent = new Intent(getContext(), ViewAllFetcherActivity.class);
        startActivity(intent);
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void launchCameraForPack() {
        if (checkCameraPermissions()) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", createTempImageFile()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, 2);
            }

        } else {
            Toast.makeText(getContext(), "permission problem", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSelected(String mode) {
        if (mode.equals("neon_home")) {
            showHomeChooser("neon_home");
        } else if (mode.equals("wings_home")) {
            showHomeChooser("wings_home");
        } else if (mode.equals("drip_home")) {
            showHomeChooser("drip_home");
        }
    }

    @Override
    public void onLoadStarted() {
        AdController.getInstance().hideLoading();
    }

    @Override
    public void onLoadFinished() {
        AdController.getInstance().hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // imagePathTemp takes the value of pendingImagePath in the same expression that
            // validates it.
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("from_home");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("from_editor");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 8) {
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("neon_home");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("wings_home");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("drip_home");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("neon");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 34) {
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("wings");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 51) {
            if (isValidPath(imagePathTemp = pendingImagePath)) {
                File file = new File(imagePathTemp);
                if (file.exists()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 24) {
                        selectedImageUri = Uri.fromFile(file);
                    } else if (sdkInt == 30) {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    } else {
                        selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                    }
                    openProcessedImage("drip");
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 68 && isValidPath(imagePathTemp = pendingImagePath)) {
            File file = new File(imagePathTemp);
            if (file.exists()) {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt < 24) {
                    selectedImageUri = Uri.fromFile(file);
                } else if (sdkInt == 30) {
                    selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                } else {
                    selectedImageUri = FileProvider.getUriForFile(getContext(), "com.beltetec.photoeditorstorymaker.provider", file);
                }
                openProcessedImage("drip_bg");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadExecutor.shutdown();
    }

    @Override
    @SuppressLint("LogNotTimber")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        loadEffectArrays();
        instanceRef = new WeakReference<>(this);
        categoryPrefs = new DownloadTagStore(Objects.requireNonNull(getContext()));
        subscriptionPrefs = new AppPreferences(getContext());
        interstitialHelper = new AdHelper(getActivity(), this);
        DisplayMetrics metrics = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen bounds for openProcessedImage: display width less 4 dp and display height less
        // 109 dp, both converted with ImageLoader.dpToPx.
        screenWidth = metrics.widthPixels - ImageLoader.dpToPx(Objects.requireNonNull(getContext()), 4);
        screenHeight = metrics.heightPixels - ImageLoader.dpToPx(getContext(), 109);
        stickerPacks = new ArrayList<>();
        stickers = new ArrayList<>();
        stickerPaths = new ArrayList<>();
        stickerNames = new ArrayList<>();
        try {
            // Only logs the saved Category JSON. Text that does not parse as JSON throws
            // JSONException, which is printed and otherwise ignored.
            String categoryString = AssetJsonReader.readJson(getActivity(), "Category");
            Log.d("AllCategroy", new JSONObject(categoryString).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setupViews();
        setupListeners();
        fetchPackData();
        return rootView;
    }

    /**
     * Turns an effect item's files field into a list of file names and starts the download. The
     * opening <p> tags are removed and the string is split on commas, and the final piece is
     * dropped. Example: "<p>back/a.png,front/b.png,</p>" splits into back/a.png, front/b.png and
     * </p>, leaving the first two. baseUrl comes from the item url after stripEffectSuffix.
     */
    public void startEffectDownload(int switchParam, ProgressBar progressBar){
        String itemType = categoryItems.get(switchParam).getType();
        baseUrl = categoryItems.get(switchParam).getUrl();
        baseUrl = stripEffectSuffix(baseUrl);
        // The four cases differ only in the type passed on. Any other type downloads nothing, so
        // the tap has no visible effect.
        switch (itemType) {
            case "drip": {
                String dripString = categoryItems.get(switchParam).getFiles();
                if (dripString.contains("<p>")) {
                    dripString = dripString.replace("<p>", "");
                }
                ArrayList<String> splited = new ArrayList<>(Arrays.asList(dripString.split(",")));
                splited.remove(splited.get(splited.size() - 1));
                dispatchEffectDownload(itemType, splited);
                break;
            }
            case "neon": {
                String value = categoryItems.get(switchParam).getFiles();
                if (value.contains("<p>")) {
                    value = value.replace("<p>", "");
                }
                ArrayList<String> splited = new ArrayList<>(Arrays.asList(value.split(",")));
                splited.remove(splited.get(splited.size() - 1));
                dispatchEffectDownload(itemType, splited);
                break;
            }
            case "wings": {
                String edittextString = categoryItems.get(switchParam).getFiles();
                if (edittextString.contains("<p>")) {
                    edittextString = edittextString.replace("<p>", "");
                }
                ArrayList<String> splited = new ArrayList<>(Arrays.asList(edittextString.split(",")));
                splited.remove(splited.get(splited.size() - 1));
                dispatchEffectDownload(itemType, splited);
                break;
            }
            case "drip_bg": {
                String dripString = categoryItems.get(switchParam).getFiles();
                if (dripString.contains("<p>")) {
                    dripString = dripString.replace("<p>", "");
                }
                ArrayList<String> splited = new ArrayList<>(Arrays.asList(dripString.split(",")));
                splited.remove(splited.get(splited.size() - 1));
                dispatchEffectDownload(itemType, splited);
                break;
            }

        }

    }
}
