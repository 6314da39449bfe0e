/*
 * Shows the sticker packs that match a search query passed in the launching intent. It fetches
 * them page by page from the store API through Retrofit and lists them in a RecyclerView with
 * pull-to-refresh. onCreate sets up the views and listeners, then calls refreshStickers, which
 * replaces the list with the first page. Scrolling to the end calls loadMoreStickers, which
 * appends the next page. Both paths share the page counter, the pack list the adapter reads, a
 * scratch sticker list, and the counters that place native ad items between packs. A banner ad is
 * loaded separately, depending on resource flags and the subscription preference.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.adapter.HomeAdapter;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity
        extends AppCompatActivity {

    //Adapter of the search results
    HomeAdapter adapter;
    //Found sticker packs
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    /**
     * Also read by the scroll listener to measure how far the list has been scrolled.
     */
    private LinearLayoutManager layoutManager;
    //Page index
    private Integer page = 0;
    //Layout elements
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private ImageView emptyImage;
    private Button retryButton;
    //Page progress
    private boolean canLoadMore = true;
    /**
     * Filled only in onScrolled: firstVisibleItem receives the attached child count and
     * visibleItemCount the first visible adapter position, so their sum is the position just past
     * the last attached row.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    TextView titleView;
    /**
     * Search text read from the "query" extra; it is sent with every page request and shown as the
     * toolbar title.
     */
    private String query;
    //Stickers of the current pack
    List<Sticker> stickers;
    /**
     * One list instance, passed by reference to every Sticker built here; onCreate and each
     * non-empty refresh leave it holding a single empty string.
     */
    List<String> stickerPaths;
    /**
     * Collects the image URL of each sticker added; cleared on a non-empty refresh and otherwise
     * only appended to here.
     */
    List<String> stickerUrls;
    /**
     * Position in stickerPacks of the pack being filled. Before each response item is handled it
     * equals stickerPacks.size(), because it is bumped for both packs and ad items and reset to 0
     * when a refresh clears the list.
     */
    private Integer packIndex = 0;
    /**
     * Packs added since the last ad item; both refresh triggers and onCreate reset it to 0 before
     * loading.
     */
    private Integer itemsSinceAd = 0;
    /**
     * Picks the next ad view type when NATIVE_ADS_TYPE is "both": 0 gives view type 6, 1 gives 4.
     * It is never reset, so the alternation carries across refreshes.
     */
    private Integer adTypeToggle = 0;
    /**
     * Packs between native ad items; 8 unless setupViews reads NATIVE_ADS_ITEM_BETWWEN_ADS.
     */
    private Integer adInterval = 8;
    /**
     * Set in setupViews; while false, both loaders skip ad insertion entirely.
     */
    private Boolean adsEnabled = false;

    //Returns the last path segment of a URL, without its query
    private static String extractFileName(String str) {
        return str.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Both listeners reset the paging state before refreshStickers because it requests whatever
     * page currently holds; without the reset, a refresh would fetch a later page and replace the
     * list with it.
     */
    private void setListeners() {
        //Swipe refresh layout listener
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Restarting the ad count makes the first ad of the new list follow adInterval
                // packs.
                itemsSinceAd = 0;
                page = 0;
                // Allows scroll paging again even if an earlier load-more had left it disabled.
                canLoadMore = true;
                refreshStickers();
            }

        });

        //Retry button listener
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Reload the first page
                itemsSinceAd = 0;
                page = 0;
                canLoadMore = true;
                refreshStickers();
            }
        });

    }

    /**
     * Must run after onCreate has replaced stickerPacks, since the adapter is bound to the list
     * instance it receives here. It must also run before any load, because every response reads
     * the ad settings chosen here.
     */
    private void setupViews() {
        // Native ads are on only when the resource is exactly "true". The interval resource is
        // then parsed with Integer.parseInt, which throws NumberFormatException for non-numeric
        // text.
        if (getResources().getString(R.string.ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.NATIVE_ADS_ITEM_BETWWEN_ADS));
        }

        AppPreferences prefs = new AppPreferences(getApplicationContext());
        String subscribed = prefs.getString("SUBSCRIBED");
        // A subscription stored as "TRUE" turns native ads off whatever the resource says.
        if (subscribed.equals("TRUE")) {
            adsEnabled = false;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_icon_new);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ab_3.ttf");
        titleView.setTypeface(typeface);
        // The query is set as the toolbar title and copied into the custom title view. The
        // built-in title is hidden below, so only the custom typeface shows.
        toolbar.setTitle(query);
        titleView.setText(toolbar.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Get layout elements
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        retryButton = findViewById(R.id.button_try_again);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout_list);
        emptyImage = findViewById(R.id.image_view_empty_list);
        errorLayout = findViewById(R.id.linear_layout_layout_error);
        recyclerView = findViewById(R.id.recycler_view_list);
        //Initialise adapter
        adapter = new HomeAdapter(this, stickerPacks);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        //Listener for the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        //The end of the list is reached, load the next page
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            // Cleared before the request so further scroll events cannot start a
                            // second request for the same page; both callbacks in loadMoreStickers
                            // set it back to true.
                            canLoadMore = false;
                            loadMoreStickers();
                        }
                    }
                }
            }
        });

    }

    /**
     * The banner loads only when AD_MOB_ENABLED_BANNER is "true" and the subscription preference
     * is exactly "FALSE". Unlike in setupViews, any other stored value also suppresses it.
     */
    private void loadBannerAd() {
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        String subscribed = prefs.getString("SUBSCRIBED");
        if (getString(R.string.AD_MOB_ENABLED_BANNER).equals("true") &&
                subscribed.equals("FALSE")) {
            final AdView adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

            // The listener is registered after loadAd. Only onAdLoaded changes anything, by making
            // the ad view visible; the other overrides just defer to AdListener.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animation pair to the transition started by finishing.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);

        Bundle bundle = getIntent().getExtras();
        query = bundle.getString("query");

        stickerPacks = new ArrayList<StickerPack>();
        stickers = new ArrayList<Sticker>();
        stickerPaths = new ArrayList<String>();
        stickerUrls = new ArrayList<String>();

        stickerPaths.add("");

        setupViews();
        setListeners();
        loadBannerAd();

        page = 0;
        itemsSinceAd = 0;
        canLoadMore = true;
        refreshStickers();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls the superclass back handling directly, skipping this class's
        // override, so the same transition is applied here as well.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends the page held in page to stickerPacks. The loading row stays visible until one of
     * the callbacks hides it.
     */
    public void loadMoreStickers() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiClient2.getClient().create(StoreApi.class).searchPacks(page, query).enqueue(new Callback<List<StickerPackInfo>>() {
            //If the request failed
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                // page is not advanced on failure, so the next scroll to the end retries the same
                // page.
                canLoadMore = true;
                loadMoreLayout.setVisibility(View.GONE);
            }

            //If the request succeeded
            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                // An unsuccessful HTTP status leaves the list and page untouched, but paging is
                // still re-enabled below.
                if (response.isSuccessful()) {
                    for (int k = 0; k < response.body().size(); k++) {
                        StickerPackInfo stickerPackInfo = response.body().get(k);

                        // The pack ID is turned into a String. The tray file name is the last URL
                        // segment with spaces replaced by underscores, e.g. ".../my tray.png"
                        // gives "my_tray.png".
                        stickerPacks.add(new StickerPack(stickerPackInfo.getId() + "", stickerPackInfo.getName(),
                                stickerPackInfo.getPublisher(),
                                extractFileName(stickerPackInfo.getTrayImageUrl()).replace(" ", "_"),
                                stickerPackInfo.getTrayImageUrl(),
                                stickerPackInfo.getSize(),
                                stickerPackInfo.getDownloads(),
                                stickerPackInfo.getPremium(),
                                stickerPackInfo.getTrusted(),
                                stickerPackInfo.getCreatedAt(),
                                stickerPackInfo.getUserName(),
                                stickerPackInfo.getUserImage(),
                                stickerPackInfo.getUserId(),
                                stickerPackInfo.getPublisherEmail(),
                                stickerPackInfo.getPublisherWebsite(),
                                stickerPackInfo.getPrivacyPolicyWebsite(),
                                stickerPackInfo.getLicenseAgreementWebsite())
                        );

                        List<StickerImage> images = stickerPackInfo.getStickers();

                        for (int i = 0; i < images.size(); i++) {
                            StickerImage stickerImage = images.get(i);

                            // Each sticker's file name is the last segment of its URL with ".png"
                            // swapped for ".webp", e.g. ".../s1.png?v=2" gives "s1.webp".
                            stickers.add(new Sticker(stickerImage.getImageFileThumb(), stickerImage.getImageUrl(),
                                    extractFileName(stickerImage.getImageUrl()).replace(".png", ".webp"),
                                    stickerPaths));

                            stickerUrls.add(stickerImage.getImageUrl());

                        }

                        // The gathered stickers are stored in Hawk under the pack ID, then read
                        // back from that key, defaulting to an empty list, and attached to the
                        // pack just added at packIndex.
                        com.orhanobut.hawk.Hawk.put(stickerPackInfo.getId() + "", stickers);
                        stickerPacks.get(packIndex).setStickers(com.orhanobut.hawk.Hawk.get(stickerPackInfo.getId() + "", new ArrayList<Sticker>()));
                        stickerPacks.get(packIndex).packInfo = stickerPackInfo;
                        // stickers is scratch space for one pack and must be emptied before the
                        // next pack's stickers are gathered.
                        stickers.clear();
                        packIndex++;
                        //Insert a native ad item after every adInterval packs
                        if (adsEnabled) {
                            // Example: with adInterval 8 and a count starting at zero, the eighth
                            // pack makes the count 8. It resets, and an ad item goes to index 8,
                            // moving packIndex to 9 so the next pack lands after it.
                            itemsSinceAd++;
                            if (itemsSinceAd == adInterval) {
                                itemsSinceAd = 0;
                                // An unrecognised NATIVE_ADS_TYPE adds no item, but the count has
                                // already been reset, so the next check again comes adInterval
                                // packs later.
                                if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("admob")) {
                                    StickerPack adItem = new StickerPack();
                                    adItem.setViewType(6);
                                    stickerPacks.add(adItem);
                                    // Ad items take list positions, so packIndex must move past
                                    // them to keep pointing at the next real pack.
                                    packIndex++;
                                } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("facebook")) {
                                    StickerPack adItem = new StickerPack();
                                    adItem.setViewType(4);
                                    stickerPacks.add(adItem);
                                    packIndex++;
                                } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("both")) {
                                    if (adTypeToggle == 0) {
                                        StickerPack adItem = new StickerPack();
                                        adItem.setViewType(6);
                                        stickerPacks.add(adItem);
                                        packIndex++;
                                        adTypeToggle = 1;
                                    } else if (adTypeToggle == 1) {
                                        StickerPack adItem = new StickerPack();
                                        adItem.setViewType(4);
                                        stickerPacks.add(adItem);
                                        packIndex++;
                                        adTypeToggle = 0;
                                    }
                                }
                            }

                        }

                    }

                    adapter.notifyDataSetChanged();

                    // page advances after any successful response, including one with no packs.
                    page++;

                }
                canLoadMore = true;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reloads the list from the current page, which each caller sets to 0 first. The old content
     * is cleared only once a non-empty result arrives, so it stays in the list until then.
     */
    public void refreshStickers() {

        //Show the list and the refresh indicator
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        ApiClient2.getClient().create(StoreApi.class).searchPacks(page, query).enqueue(new Callback<List<StickerPackInfo>>() {
            //If the refresh was unsuccessful
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                // On a network failure the error layout is shown, whose retry button restarts from
                // the first page.
                swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            //If the refresh was successful
            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    // An empty result shows the empty image and hides the list, without clearing
                    // stickerPacks or advancing page.
                    if (response.body().size() != 0) {
                        // Resetting packIndex together with the clear restores the rule that it
                        // equals stickerPacks.size().
                        packIndex = 0;
                        stickerPacks.clear();
                        stickers.clear();
                        stickerPaths.clear();
                        stickerUrls.clear();
                        // Puts back the single empty entry that onCreate starts the list with.
                        stickerPaths.add("");
                        // Notifying right after the clear tells the adapter the old rows are gone
                        // before the list is refilled.
                        adapter.notifyDataSetChanged();

                        for (int k = 0; k < response.body().size(); k++) {
                            StickerPackInfo stickerPackInfo = response.body().get(k);

                            stickerPacks.add(new StickerPack(stickerPackInfo.getId() + "", stickerPackInfo.getName(),
                                    stickerPackInfo.getPublisher(),
                                    extractFileName(stickerPackInfo.getTrayImageUrl()).replace(" ", "_"),
                                    stickerPackInfo.getTrayImageUrl(),
                                    stickerPackInfo.getSize(),
                                    stickerPackInfo.getDownloads(),
                                    stickerPackInfo.getPremium(),
                                    stickerPackInfo.getTrusted(),
                                    stickerPackInfo.getCreatedAt(),
                                    stickerPackInfo.getUserName(),
                                    stickerPackInfo.getUserImage(),
                                    stickerPackInfo.getUserId(),
                                    stickerPackInfo.getPublisherEmail(),
                                    stickerPackInfo.getPublisherWebsite(),
                                    stickerPackInfo.getPrivacyPolicyWebsite(),
                                    stickerPackInfo.getLicenseAgreementWebsite())
                            );

                            List<StickerImage> images = stickerPackInfo.getStickers();

                            for (int i = 0; i < images.size(); i++) {
                                StickerImage stickerImage = images.get(i);

                                stickers.add(new Sticker(stickerImage.getImageFileThumb(), stickerImage.getImageUrl(),
                                        extractFileName(stickerImage.getImageUrl()).replace(".png", ".webp"),
                                        stickerPaths));

                                stickerUrls.add(stickerImage.getImageUrl());

                            }

                            // Same per-pack store, read-back and ad insertion as in
                            // loadMoreStickers, now starting from an empty list.
                            com.orhanobut.hawk.Hawk.put(stickerPackInfo.getId() + "", stickers);
                            stickerPacks.get(packIndex).setStickers(com.orhanobut.hawk.Hawk.get(stickerPackInfo.getId() + "", new ArrayList<Sticker>()));
                            stickerPacks.get(packIndex).packInfo = stickerPackInfo;
                            stickers.clear();
                            packIndex++;
                            //Insert a native ad item after every adInterval packs
                            if (adsEnabled) {
                                itemsSinceAd++;
                                if (itemsSinceAd == adInterval) {
                                    itemsSinceAd = 0;
                                    if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("admob")) {
                                        StickerPack adItem = new StickerPack();
                                        adItem.setViewType(6);
                                        stickerPacks.add(adItem);
                                        packIndex++;
                                    } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("facebook")) {
                                        StickerPack adItem = new StickerPack();
                                        adItem.setViewType(4);
                                        stickerPacks.add(adItem);
                                        packIndex++;
                                    } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("both")) {
                                        if (adTypeToggle == 0) {
                                            StickerPack adItem = new StickerPack();
                                            adItem.setViewType(6);
                                            stickerPacks.add(adItem);
                                            packIndex++;
                                            adTypeToggle = 1;
                                        } else if (adTypeToggle == 1) {
                                            StickerPack adItem = new StickerPack();
                                            adItem.setViewType(4);
                                            stickerPacks.add(adItem);
                                            packIndex++;
                                            adTypeToggle = 0;
                                        }
                                    }
                                }

                            }

                        }

                        adapter.notifyDataSetChanged();

                        // page becomes 1 after a successful refresh, so the first scroll load asks
                        // for the second page.
                        page++;
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);


                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A non-successful HTTP status is shown as an error, just like a network
                    // failure.
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }

                // Reached for every response outcome (filled, empty or error status), ending the
                // refresh indicator.
                swipeRefresh.setRefreshing(false);

            }
        });
    }

}
