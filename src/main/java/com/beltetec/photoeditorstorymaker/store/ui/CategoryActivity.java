/*
 * Shows one store category's sticker packs as a paged vertical list fetched from StoreApi by
 * category id, sorted by "created". onCreate reads the category id and title from the launching
 * intent, builds the views and listeners, then calls reloadPacks for the first page. Scrolling
 * down calls loadNextPage for later pages, and pull-to-refresh or the retry button reset paging
 * and reload. Both loaders turn each StickerPackInfo into a StickerPack, store its stickers in
 * Hawk under the pack identifier, and may add native ad placeholder entries to the same packs list
 * that HomeAdapter renders. pageIndex, packIndex, canLoadMore and the ad counters are state shared
 * across these callbacks.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.content.Intent;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.BaseCollageActivity;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.adapter.HomeAdapter;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.hawk.Hawk;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends BaseCollageActivity {

    /**
     * Backing list of the adapter; it holds pack entries and ad placeholder entries mixed
     * together, so a position here need not match an index in a server response.
     */
    ArrayList<StickerPack> packs = new ArrayList<>();
    TextView titleView;
    private LinearLayout errorLayout;
    private RelativeLayout loadMoreLayout;
    private ImageView emptyImage;
    private SwipeRefreshLayout swipeRefresh;
    private Button retryButton;
    /**
     * Scratch values set in the scroll listener: firstVisibleItem receives the visible child count
     * and lastVisibleItem receives the first visible position, as the code assigns them.
     */
    private int firstVisibleItem, lastVisibleItem, totalItemCount;
    private LinearLayoutManager layoutManager;
    /**
     * pageIndex is the next page to request, packIndex is the position in packs of the pack being
     * filled in, and adToggle switches between the two ad kinds when the type is "both" and is
     * never reset.
     */
    private Integer adToggle = 0, pageIndex = 0, packIndex = 0;
    private Integer categoryId;
    private String categoryTitle;
    /**
     * canLoadMore gates the scroll listener so that only one next-page request is started until
     * its callback sets it back to true.
     */
    private boolean canLoadMore = true, fromTempleDetails = false;
    private RecyclerView recyclerView;
    HomeAdapter packAdapter;
    List<Sticker> stickers;
    List<String> stickerPrefixes;
    /**
     * adCounter counts packs added since the last ad entry; adInterval keeps its default of 8
     * unless native ads are enabled in resources.
     */
    private Integer adCounter = 0, adInterval = 8;
    private Boolean adsEnabled = false;
    List<String> stickerUrls;
    /**
     * Keeps the last path segment without the query, e.g. "a/b/tray 1.png?v=2" becomes "tray
     * 1.png"; input with no slash does not match and comes back unchanged.
     */
    private static String fileNameFromUrl(String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }
    /**
     * Refresh and retry reset the same state, so the reload asks for page 0 and restarts the ad
     * spacing.
     */
    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adCounter = 0;
                pageIndex = 0;
                canLoadMore = true;
                reloadPacks();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCounter = 0;
                pageIndex = 0;
                canLoadMore = true;
                reloadPacks();
            }
        });
    }
    private void setupViews() {
        // Native ads are on only when the resource string is exactly "true"; the interval resource
        // must then parse as an integer, or parseInt throws.
        if (getResources().getString(R.string.ADS_ENABLED_NATIVE).equals("true")){
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.NATIVE_ADS_ITEM_BETWWEN_ADS));
        } if (new AppPreferences(getApplicationContext()).getString("SUBSCRIBED").equals("TRUE")){ adsEnabled = false;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_icon_new);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ab_3.ttf");
        titleView.setTypeface(type);
        toolbar.setTitle(categoryTitle);
        setSupportActionBar(toolbar);
        titleView.setText(categoryTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout_list);
        retryButton = findViewById(R.id.button_try_again);
        emptyImage = findViewById(R.id.image_view_empty_list);
        errorLayout = findViewById(R.id.linear_layout_layout_error);
        recyclerView = findViewById(R.id.recycler_view_list);
        // The adapter is built once on packs; later loads change that same list and call
        // notifyDataSetChanged, so packs must not be reassigned after this point.
        packAdapter = new HomeAdapter(this, packs, fromTempleDetails);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(packAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can start a page load.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // With 5 children on screen, first visible position 15 and 20 items in total,
                    // 5 + 15 >= 20 is true, so the next page is requested.
                    if (canLoadMore && (firstVisibleItem + lastVisibleItem) >= totalItemCount) {
                        // The gate closes before the request starts, so further scroll events do
                        // not start the same page twice.
                        canLoadMore = false;
                        loadNextPage();
                    }
                }
            }
        });
    }
    /**
     * Loads the banner only when the banner resource is "true" and SUBSCRIBED is exactly "FALSE";
     * with any other stored value no ad request is made.
     */
    private void setupBannerAd() {
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        if (getString(R.string.AD_MOB_ENABLED_BANNER).equals("true")) {
            if (appPreferences.getString("SUBSCRIBED").equals("FALSE")) {
                final AdView adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The banner becomes visible only once an ad has loaded; the other
                        // callbacks only defer to the superclass.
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
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 10052 reports "closeActivity", this activity
        // passes the same result to its own caller and finishes, so a whole chain of screens can
        // close.
        if (requestCode == 10052 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (result.equals("closeActivity")) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", "closeActivity");
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns "Okay" rather than "closeActivity", so the caller knows the user only left this
        // screen.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", "Okay");
        setResult(RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);
        String lang=LocaleHelper.getLanguage(this,"edfadn");
        // When the stored language is "ar", the whole window is laid out right to left.
        if(lang.equals("ar")){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // The launching intent must carry extras; a missing "id" reads as 0 and a missing
        // "templeDetailsActivity" as false.
        Bundle bundle = getIntent().getExtras();
        categoryId = bundle.getInt("id");
        categoryTitle = bundle.getString("title");
        fromTempleDetails = bundle.getBoolean("templeDetailsActivity",false);

        // The lists are created again before setupViews so that the adapter is bound to these
        // instances.
        packs = new ArrayList<>();
        stickers = new ArrayList<Sticker>();
        stickerPrefixes = new ArrayList<String>();
        stickerUrls = new ArrayList<>();

        // Every Sticker is built with this shared list, which holds one empty string.
        stickerPrefixes.add("");
        setupViews();
        setListeners();
        setupBannerAd();
        // The first load asks for page 0 with the scroll gate open.
        pageIndex = 0;
        canLoadMore = true;
        reloadPacks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow ends the screen the same way as the back button.
        if (item.getItemId() == android.R.id.home) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", "Okay");
            setResult(RESULT_OK, resultIntent);
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        // The superclass result is returned even after the home item has finished the activity.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Appends the page at pageIndex to packs; packIndex is not reset here, so new packs are
     * written after all existing entries, ad placeholders included.
     */
    public void loadNextPage() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(pageIndex, "created", categoryId).enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable throwable) {
                // On failure pageIndex is not advanced, so the next downward scroll asks for the
                // same page again.
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }
            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        StickerPackInfo pack = response.body().get(i);
                        // The tray file name comes from the tray URL with spaces turned into
                        // underscores, e.g. "tray 1.png" becomes "tray_1.png".
                        packs.add(new StickerPack(pack.getIdentifier()+"", pack.getName(), pack.getPublisher(), fileNameFromUrl(pack.getTrayImage()).replace(" ","_"), pack.getTrayImage(),pack.getSize(), pack.getDownloads(), pack.getPremium(), pack.getTrusted(), pack.getCreated(), pack.getUser(), pack.getUserImage(), pack.getUserId(),pack.getPublisherEmail(),pack.getPublisherWebsite(),pack.getPrivacyPolicyWebsite(),pack.getLicenseAgreementWebsite()));
                        List<StickerImage> stickersInfo = pack.getStickers();
                        for (int j = 0; j < stickersInfo.size(); j++) {
                            StickerImage stickerImage = stickersInfo.get(j);
                            // The local file name swaps ".png" for ".webp", e.g. ".../s1.png"
                            // gives "s1.webp", while the thumbnail and full image URLs stay as
                            // given.
                            stickers.add(new Sticker(stickerImage.getImageFileThumb(), stickerImage.getImageFile(), fileNameFromUrl(stickerImage.getImageFile()).replace(".png", ".webp"), stickerPrefixes));
                            stickerUrls.add(stickerImage.getImageFile());
                        }
                        // The pack's stickers are saved in Hawk under the pack identifier as a
                        // string, and the pack then takes its stickers from that saved entry, with
                        // an empty list as the fallback.
                        Hawk.put(pack.getIdentifier() + "", stickers);
                        // packIndex is used rather than i because ad entries added earlier move
                        // later packs to higher positions in packs.
                        packs.get(packIndex).setStickers(Hawk.get(pack.getIdentifier()+"", new ArrayList<>()));
                        packs.get(packIndex).packInfo=pack;
                        // The shared stickers list is emptied so that the next pack starts with
                        // none of this pack's stickers.
                        stickers.clear();
                        packIndex++;
                        // With adInterval 8, the eighth pack is added, adCounter reaches 8 and
                        // resets, and an ad entry follows it; packIndex moves past that entry as
                        // well.
                        if(adsEnabled){
                            adCounter++;
                            if(adCounter==adInterval){
                                adCounter = 0;
                                // The "admob" type adds an entry with view type 6 and "facebook"
                                // adds view type 4; any other value adds no entry even though the
                                // counter has reset.
                                if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("admob")) {
                                    StickerPack adPack = new StickerPack();
                                    adPack.setViewType(6);
                                    packs.add(adPack);
                                    packIndex++;
                                } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("facebook")) {
                                    StickerPack adPack = new StickerPack();
                                    adPack.setViewType(4);
                                    packs.add(adPack);
                                    packIndex++;
                                } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("both")) {
                                    if (adToggle == 0) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(6);
                                        packs.add(adPack);
                                        packIndex++;
                                        adToggle = 1;
                                    } else if (adToggle == 1) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(4);
                                        packs.add(adPack);
                                        packIndex++;
                                        adToggle = 0;
                                    }
                                }

                            }
                        }
                    }
                    // The whole list is redrawn once the page is added; pageIndex then moves on
                    // even if the body was empty.
                    packAdapter.notifyDataSetChanged();
                    pageIndex++;
                    canLoadMore=true;
                } else {
                    // A non-success HTTP reply only reopens the gate, so the same page is
                    // requested on the next downward scroll.
                    canLoadMore=true;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Loads the page at the current pageIndex and replaces the list with it; callers set pageIndex
     * to 0 first, so this loads the first page.
     */
    public void reloadPacks() {
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        // The refresh spinner stays on until a callback ends, whether the request succeeds or
        // fails.
        swipeRefresh.setRefreshing(true);
        ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(pageIndex, "created", categoryId).enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable throwable) {
                swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                // Got data. Send it to adapter
                if (response.isSuccessful()) {
                    // Old data is cleared only when the new page has packs, so an empty reply
                    // leaves the previous packs in the list although they are hidden.
                    if (response.body().size() != 0) {
                        // packIndex goes back to 0 because packs is cleared and rebuilt from
                        // position 0.
                        packIndex =0;
                        packs.clear();
                        stickers.clear();
                        stickerPrefixes.clear();
                        stickerUrls.clear();
                        // The prefix list is refilled with its single empty string after the
                        // clear, so stickers built below see the same contents as before.
                        stickerPrefixes.add("");
                        // The adapter is told that the list is now empty before refilling, so it
                        // does not keep positions from the cleared list.
                        packAdapter.notifyDataSetChanged();
                        for (int i = 0; i < response.body().size(); i++) {
                            StickerPackInfo pack = response.body().get(i);
                            packs.add(new StickerPack(pack.getIdentifier()+"", pack.getName(), pack.getPublisher(), fileNameFromUrl(pack.getTrayImage()).replace(" ","_"), pack.getTrayImage(),pack.getSize(), pack.getDownloads(), pack.getPremium(), pack.getTrusted(), pack.getCreated(), pack.getUser(), pack.getUserImage(), pack.getUserId(),pack.getPublisherEmail(),pack.getPublisherWebsite(),pack.getPrivacyPolicyWebsite(),pack.getLicenseAgreementWebsite()));
                            List<StickerImage> stickersInfo = pack.getStickers();
                            for (int j = 0; j < stickersInfo.size(); j++) {
                                StickerImage stickerImage = stickersInfo.get(j);
                                stickers.add(new Sticker(stickerImage.getImageFileThumb(), stickerImage.getImageFile(), fileNameFromUrl(stickerImage.getImageFile()).replace(".png", ".webp"), stickerPrefixes));
                                stickerUrls.add(stickerImage.getImageFile());
                            }
                            Hawk.put(pack.getIdentifier() + "", stickers);
                            // As in loadNextPage, packIndex is used rather than i because ad
                            // entries take positions in packs.
                            packs.get(packIndex).setStickers(Hawk.get(pack.getIdentifier()+"", new ArrayList<>()));
                            packs.get(packIndex).packInfo=pack;
                            stickers.clear();
                            packIndex++;
                            if(adsEnabled){
                                adCounter++;
                                // adCounter is not reset inside this callback; refresh and retry
                                // reset it before calling, while onCreate relies on its starting
                                // value of 0.
                                if(adCounter==adInterval){
                                    adCounter = 0;
                                    if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("admob")) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(6);
                                        packs.add(adPack);
                                        packIndex++;
                                    } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("facebook")) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(4);
                                        packs.add(adPack);
                                        packIndex++;
                                    } else if (getResources().getString(R.string.NATIVE_ADS_TYPE).equals("both")) {
                                        if (adToggle == 0) {
                                            StickerPack adPack = new StickerPack();
                                            adPack.setViewType(6);
                                            packs.add(adPack);
                                            packIndex++;
                                            adToggle = 1;
                                        } else if (adToggle == 1) {
                                            StickerPack adPack = new StickerPack();
                                            adPack.setViewType(4);
                                            packs.add(adPack);
                                            packIndex++;
                                            adToggle = 0;
                                        }
                                    }

                                }
                            }
                        }
                        packAdapter.notifyDataSetChanged();
                        // After the first page pageIndex is 1, so the first loadNextPage asks for
                        // the second page.
                        pageIndex++;
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        // A successful but empty reply shows the empty image instead of the list.
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success HTTP reply shows the error layout with its retry button, as
                    // onFailure does.
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                // The spinner stops in every onResponse branch; onFailure stops it on its own.
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
