/*
 * Shows the logged-in user's list of sticker packs from followed users in a pull-to-refresh list,
 * and fetches further pages as the user scrolls down. A refresh first requests the followed users
 * and, if there are any, puts one header entry ahead of the packs, then requests page 0 of
 * followed packs; later pages are appended by the scroll listener through loadMore. Each pack in a
 * response becomes a StickerPack with its Sticker list stored in Hawk under the pack id, and a
 * native ad placeholder entry is inserted after every adInterval packs when ads are on. The packs,
 * adItems and recentPacks lists are shared with the HomeAdapter and changed inside Retrofit
 * callbacks, each batch followed by notifyDataSetChanged, while page, packIndex, adCounter and
 * canLoadMore carry the paging state from one call to the next. Loading starts when the tab first
 * becomes visible or from reloadIfLoggedIn, and only when the stored LOGGED preference is "TRUE".
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.adapter.HomeAdapter;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.dto.StoreItem;
import com.beltetec.photoeditorstorymaker.store.dto.StoreTag;
import com.beltetec.photoeditorstorymaker.store.ui.HomeActivity;
import com.beltetec.photoeditorstorymaker.store.ui.LoginActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowFragment extends Fragment {
    /**
     * Handed to the adapter in initViews; this fragment only clears it.
     */
    private final List<StoreItem> adItems = new ArrayList<>();
    /**
     * Followed users from the last refresh, shown by the adapter through the header entry at
     * position 0.
     */
    private final List<StoreTag> recentPacks = new ArrayList<>();
    HomeAdapter adapter;
    /**
     * Holds pack entries plus header and ad placeholder entries that are told apart by view type.
     * It is replaced in onCreateView before initViews, so the adapter holds the same list instance
     * that the callbacks fill.
     */
    private ArrayList<StickerPack> packs = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private Button tryAgainButton;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView emptyImage;
    private LinearLayout errorLayout;
    /**
     * Next page to request from the followed-packs endpoint. It is set back to 0 before each
     * refresh and advanced after each successful page.
     */
    private Integer page;
    /**
     * Guards against overlapping page requests. The scroll listener sets it false before loadMore,
     * and loadMore's callbacks set it true again.
     */
    private boolean canLoadMore;
    /**
     * Holds the first visible position, not a count; see the scroll listener.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private LinearLayoutManager layoutManager;
    /**
     * Scratch list that collects one pack's stickers before they go to Hawk. It is emptied after
     * each pack.
     */
    private List<Sticker> stickers;
    /**
     * Every Sticker receives this same list. After each reset it holds one empty-string entry.
     */
    private List<String> stickerPaths;
    private List<String> stickerUrls;
    /**
     * Makes setUserVisibleHint start a load only the first time the tab is shown.
     */
    private boolean hasLoaded;
    private RelativeLayout contentLayout;
    private LinearLayout loginLayout;
    private Button loginButton;
    private int userId;
    /**
     * Takes the values 0 or 1 and picks the next ad type in "both" mode: 0 gives view type 6, and
     * 1 gives view type 4.
     */
    private Integer adTypeIndex;
    /**
     * Position in packs where the pack being processed was just added. Every append, including the
     * header and ad entries, advances it, so packs.get(packIndex) addresses the new pack only
     * while the two stay in step.
     */
    private Integer packIndex;
    /**
     * Number of packs added since the last ad entry. It is compared with adInterval.
     */
    private Integer adCounter;
    private Integer adInterval;
    private Boolean adsEnabled;


    /**
     * Ads are off and the ad interval is 8 until initViews reads the resource settings.
     */
    public FollowFragment() {

        this.adTypeIndex = 0;
        this.page = 0;
        this.packIndex = 0;
        this.canLoadMore = true;
        this.hasLoaded = false;
        this.adCounter = 0;
        this.adInterval = 8;
        this.adsEnabled = false;
    }

    // Returns the last path segment of a URL, without any query string.
    private static String extractFileName(final String fileString) {
        return fileString.replaceFirst(".*/([^/?]+).*", "$1");
    }

    private void setListeners() {
        // Pull-to-refresh and try-again reset paging and ad counting before reloading from page 0,
        // so no ad spacing or page number carries over from the old list.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adCounter = 0;
                page = 0;
                canLoadMore = true;
                refreshPacks();
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCounter = 0;
                page = 0;
                canLoadMore = true;
                refreshPacks();
            }
        });
        // Calls setRefreshOnResume on the host, which must be a HomeActivity or the cast throws,
        // and then opens the login screen.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setRefreshOnResume();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    // This variable holds the child count and visibleItemCount holds the first
                    // visible position; only their sum matters. For example, with 5 children shown
                    // from position 15 and 20 items in total, 5 + 15 >= 20, so the next page
                    // loads.
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            // Cleared before the request so that further scroll events cannot
                            // start a second request while this one is in flight.
                            canLoadMore = false;
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        // The native-ad switch and interval come from string resources, so the interval string
        // must parse as an integer when ads are enabled.
        if (getResources().getString(R.string.ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.NATIVE_ADS_ITEM_BETWWEN_ADS));
        }
        AppPreferences appPreferences = new AppPreferences(getActivity().getApplicationContext());
        // A subscribed user never gets ad entries, whatever the resource switch says.
        if (appPreferences.getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }

        loginButton = rootView.findViewById(R.id.button_login);
        contentLayout = rootView.findViewById(R.id.relative_layout_content);
        loginLayout = rootView.findViewById(R.id.linear_layout_login);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_list);
        emptyImage = rootView.findViewById(R.id.image_view_empty_list);
        errorLayout = rootView.findViewById(R.id.linear_layout_layout_error);
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        // The adapter keeps references to these three lists, so later changes to them only need a
        // notifyDataSetChanged.
        adapter = new HomeAdapter(getActivity(), packs, adItems, recentPacks);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        AppPreferences appPrefrences = new AppPreferences(getActivity().getApplicationContext());
        if (appPrefrences.getString("LOGGED").equals("TRUE")) {
            // ID_USER must hold an integer string whenever LOGGED is "TRUE", or parseInt throws
            // here.
            userId = Integer.parseInt(appPrefrences.getString("ID_USER"));
            contentLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the list from scratch but does not reset page itself; every caller sets page to 0
     * first. It fetches the followed users, then chains into loadPacks on success, on an HTTP
     * error and on a network failure, so packs are still loaded when the first call fails.
     */
    public void refreshPacks() {

        final StoreApi api = ApiClient2.getClient().create(StoreApi.class);
        api.getFollowingStop(userId).enqueue(new Callback<List<StoreTag>>() {
            @Override
            public void onFailure(Call<List<StoreTag>> call, Throwable t) {
                // The state is reset inside the callback rather than before the request, so the
                // old entries stay on screen until the reply arrives.
                packIndex = 0;
                packs.clear();
                stickers.clear();
                stickerPaths.clear();
                stickerUrls.clear();
                // Puts back the single empty entry that onCreateView first adds.
                stickerPaths.add("");
                adItems.clear();
                recentPacks.clear();


                loadPacks();
            }

            @Override
            public void onResponse(Call<List<StoreTag>> call, Response<List<StoreTag>> response) {
                packIndex = 0;
                packs.clear();
                stickers.clear();
                stickerPaths.clear();
                stickerUrls.clear();
                stickerPaths.add("");
                adItems.clear();
                recentPacks.clear();
                if (response.isSuccessful()) {
                    // The header entry is added only when at least one followed user came back.
                    // With no users, the first pack goes to index 0 and packIndex stays 0.
                    if (response.body().size() > 0) {
                        StickerPack followingPack = new StickerPack();
                        followingPack.setViewType(3);
                        packs.add(followingPack);
                        // This accounts for the header's slot, so the first pack lands at index 1
                        // and packIndex matches it.
                        packIndex++;
                        for (int i = 0; i < response.body().size(); i++) {
                            final StoreTag storeTag = response.body().get(i);
                            recentPacks.add(storeTag);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    loadPacks();
                } else {
                    loadPacks();
                }
            }
        });
    }

    /**
     * Appends the page numbered page to the existing list. The failure path leaves page unchanged,
     * so the next scroll retries the same page.
     */
    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        final StoreApi api = ApiClient2.getClient().create(StoreApi.class);
        api.getFollowedPacks(page, userId).enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                // Re-enabling paging on failure lets a later scroll try again.
                canLoadMore = true;
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        final StickerPackInfo info = response.body().get(i);
                        // The tray file name comes from the tray image URL, with spaces replaced
                        // by underscores.
                        packs.add(new StickerPack(info.getId() + "", info.getName(), info.getPublisher(), extractFileName(info.getTrayImage()).replace(" ", "_"), info.getTrayImage(),
                                info.getPublisherEmail(), info.getPublisherWebsite(), info.getPrivacyPolicyWebsite(), info.getLicenseAgreementWebsite(), info.getCreated(), info.getUserId(), info.getUserName(), info.getUserImage(), info.getDownloads(), info.getSize(), info.getPremium(), info.getReview()));
                        final List<StickerImage> images = info.getStickers();
                        for (int c = 0; c < images.size(); c++) {
                            StickerImage stickerImage = images.get(c);
                            // The local sticker file name comes from the image URL with ".png"
                            // turned into ".webp". The online URL is also kept in stickerUrls.
                            stickers.add(new Sticker(stickerImage.getId(), stickerImage.getImage(),
                                    extractFileName(stickerImage.getImage()).replace(".png", ".webp"), stickerPaths));
                            stickerUrls.add(stickerImage.getImage());
                        }
                        // The collected stickers are stored in Hawk under the pack id and read
                        // back as the pack's list. They are stored and read before
                        // stickers.clear(), because stickers is the shared scratch list for the
                        // next pack.
                        Hawk.put(info.getId() + "", stickers);
                        packs.get(packIndex).setStickers(Hawk.get(info.getId() + "", new ArrayList<Sticker>()));
                        packs.get(packIndex).packInfo = info;
                        stickers.clear();
                        packIndex++;
                        // Example with adInterval 8 and "admob": after the 8th pack of the current
                        // run, the counter is reset and an entry of view type 6 follows that pack.
                        // In "both" mode, successive ad entries alternate between view types 6 and
                        // 4.
                        if (adsEnabled) {
                            adCounter++;
                            // Integer.equals compares values, so boxed counters above the
                            // small-integer cache still match.
                            if (adCounter.equals(adInterval)) {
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
                                    if (adTypeIndex == 0) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(6);
                                        packs.add(adPack);
                                        packIndex++;
                                        adTypeIndex = 1;
                                    } else if (adTypeIndex == 1) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(4);
                                        packs.add(adPack);
                                        packIndex++;
                                        adTypeIndex = 0;
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The page number advances after any successful reply, even an empty one.
                    page++;
                }
                // Paging is re-enabled whether the reply was successful or an HTTP error.
                canLoadMore = true;
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the page numbered page, which every caller has reset to 0, appending to whatever the
     * refresh left in packs, such as the header entry. It chooses among the list, the empty image
     * and the error layout, and drives the refresh spinner.
     */
    public void loadPacks() {

        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);

        // The spinner is also shown for the automatic first load, not only for a pull gesture, and
        // every outcome hides it again.
        swipeRefresh.setRefreshing(true);

        final StoreApi api = ApiClient2.getClient().create(StoreApi.class);
        api.getFollowedPacks(page, userId).enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    // A successful empty first page shows the empty-list image instead of the
                    // list.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            final StickerPackInfo info = response.body().get(i);
                            packs.add(new StickerPack(info.getId() + "", info.getName(), info.getPublisher(), extractFileName(info.getTrayImage()).replace(" ", "_"), info.getTrayImage(),
                                    info.getPublisherEmail(), info.getPublisherWebsite(), info.getPrivacyPolicyWebsite(), info.getLicenseAgreementWebsite(), info.getCreated(), info.getUserId(), info.getUserName(), info.getUserImage(), info.getDownloads(), info.getSize(), info.getPremium(), info.getReview()));
                            final List<StickerImage> images = info.getStickers();
                            for (int c = 0; c < images.size(); c++) {
                                StickerImage stickerImage = images.get(c);
                                stickers.add(new Sticker(stickerImage.getId(), stickerImage.getImage(),
                                        extractFileName(stickerImage.getImage()).replace(".png", ".webp"), stickerPaths));
                                stickerUrls.add(stickerImage.getImage());
                            }
                            Hawk.put(info.getId() + "", stickers);
                            // packIndex equals the index of the pack just appended only while
                            // every earlier append also advanced it.
                            packs.get(packIndex).setStickers(Hawk.get(info.getId() + "", new ArrayList<Sticker>()));
                            packs.get(packIndex).packInfo = info;
                            stickers.clear();
                            packIndex++;
                            if (adsEnabled) {
                                adCounter++;
                                if (adCounter.equals(adInterval)) {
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
                                        if (adTypeIndex == 0) {
                                            StickerPack adPack = new StickerPack();
                                            adPack.setViewType(6);
                                            packs.add(adPack);
                                            packIndex++;
                                            adTypeIndex = 1;
                                        } else if (adTypeIndex == 1) {
                                            StickerPack adPack = new StickerPack();
                                            adPack.setViewType(4);
                                            packs.add(adPack);
                                            packIndex++;
                                            adTypeIndex = 0;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // After page 0 succeeds, the next loadMore asks for page 1.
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
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_follow, container, false);
        // Fresh lists are created on each view creation and before initViews builds the adapter,
        // so the new adapter works on these instances.
        packs = new ArrayList<>();
        stickers = new ArrayList<>();
        stickerPaths = new ArrayList<>();
        stickerUrls = new ArrayList<>();
        stickerPaths.add("");
        initViews();
        setListeners();
        return rootView;
    }

    /**
     * Shows the content or the login prompt according to the stored login flag, and on login
     * rebuilds the list for the stored user id.
     */
    public void reloadIfLoggedIn() {
        // Load the packs if the user has just logged in.
        try {
            AppPreferences appPrefrences = new AppPreferences(getActivity().getApplicationContext());
            if (appPrefrences.getString("LOGGED").equals("TRUE")) {
                contentLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                userId = Integer.parseInt(appPrefrences.getString("ID_USER"));

                page = 0;
                canLoadMore = true;
                // Clearing here empties the list at once; refreshPacks clears it again when its
                // reply arrives.
                packs.clear();

                refreshPacks();
            } else {
                contentLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Load the packs if the tab is focused.
        if (isVisibleToUser && !hasLoaded) {
            hasLoaded = true;
            page = 0;
            canLoadMore = true;
            AppPreferences appPrefrences = new AppPreferences(getActivity().getApplicationContext());
            if (appPrefrences.getString("LOGGED").equals("TRUE")) {
                refreshPacks();
            }
        }
    }

}
