/*
 * Shows one user's sticker packs in a paged list with swipe-to-refresh, filled from the store
 * server. onCreateView reads the shown user's id from the arguments and the logged-in id from
 * preferences, builds the views, wires the listeners, then calls refresh for the first page.
 * Scrolling to the bottom calls loadMore for each later page. Both requests use getMyPacks when
 * the shown user is the logged-in one, and getPacksByUser otherwise. Both callbacks turn each
 * StickerPackInfo into a StickerPack, store its stickers in Hawk, and, when ads are on, add an ad
 * placeholder row after every adInterval packs; they share pageNumber, packIndex, adCounter,
 * canLoadMore and the sticker scratch lists.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.adapter.HomeAdapter;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs a Bundle argument holding the int "user"; onCreateView reads it before anything else runs.
 */
public class UserPacksFragment extends Fragment {

    private View rootView;
    // adapter of the pack list
    HomeAdapter adapter;

    // array list for recycler view data source
    ArrayList<StickerPack> packs = new ArrayList<>();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    // swipe refresh layout
    private SwipeRefreshLayout swipeRefreshLayout;

    // linear layouts for the empty and error views
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;

    // button try again
    private Button tryAgainButton;
    // view shown while loading more
    private RelativeLayout loadMoreLayout;

    /**
     * Snapshot of the layout manager's counts, refreshed on each downward scroll and used only to
     * test whether the list end is visible.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Guards against overlapping page requests. It is cleared when loadMore starts and set again
     * only after a successful page or by the two reset listeners, so after a failed loadMore no
     * more pages load until the user refreshes.
     */
    private boolean canLoadMore = true;

    /**
     * Zero-based page to request next; each successful refresh or loadMore increments it after
     * appending its rows.
     */
    private Integer pageNumber = 0;

    /**
     * Only read when the ad type is "both": 0 makes the next ad row view type 6 and 1 makes it
     * view type 4, flipping after each ad so the two kinds alternate.
     */
    private Integer adsToggle = 0;
    /**
     * Position in packs of the next real pack. It also moves past every ad row, so after each
     * append it still equals packs.size(), which lets packs.get(packIndex) address the pack just
     * added.
     */
    private Integer packIndex = 0;
    /**
     * Packs added since the last ad row. It persists across pages, so with interval 8, five packs
     * on one page and three on the next put the ad after the third pack of the second page.
     */
    private Integer adCounter = 0;
    private boolean adsEnabled = false;
    /**
     * Default spacing of 8 packs between ad rows, replaced from a string resource in initViews
     * when native ads are enabled.
     */
    private int adInterval = 8;

    /**
     * Holds one "" entry (seeded in onCreateView and again on each refresh) and is passed to every
     * Sticker built here.
     */
    List<String> stickerPaths;
    /**
     * Collects the full image URL of every sticker added, across pages; only a non-empty refresh
     * clears it.
     */
    List<String> stickerUrls;
    /**
     * Scratch list holding the current pack's stickers; it is filled, saved to Hawk and cleared
     * once per pack.
     */
    List<Sticker> stickers;

    private Integer userId;

    /**
     * Stays -1 unless preferences say a user is logged in. The userId comparisons unbox userId, so
     * an unassigned userId would throw there.
     */
    private int loggedInUserId = -1;

    /**
     * Empty public no-arg constructor, as Fragment needs to recreate the instance; data arrives
     * through the arguments Bundle.
     */
    public UserPacksFragment() {

    }

    /**
     * Returns the last path segment of the url, without query
     */
    private static String lastPathSegment(String url) {
        // The regex keeps the run of non-slash, non-'?' characters after the last '/' that is
        // followed by one. For example, "a/b/tray one.png?v=2" gives "tray one.png", which the
        // callers turn into "tray_one.png".
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /*
     * set listeners for views
     */
    private void setListeners() {

        // refresh layout listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Resets paging and ad spacing before refresh so the reload asks for page 0 and the
            // first ad again comes after adInterval packs; adsToggle is not reset.
            @Override
            public void onRefresh() {
                // refresh content
                pageNumber = 0;
                adCounter = 0;
                canLoadMore = true;
                refresh();
            }
        });

        // try again button click listener
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            // Same reset as the swipe listener, used when the error layout is showing.
            @Override
            public void onClick(View view) {
                // refresh content
                pageNumber = 0;
                adCounter = 0;
                canLoadMore = true;
                refresh();
            }
        });
    }

    /**
     * initialises the views and the list of packs
     */
    private void initViews() {

        // The interval is read only when native ads are on, and Integer.parseInt throws if the
        // resource is not a plain integer.
        if(getResources().getString(R.string.ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.NATIVE_ADS_ITEM_BETWWEN_ADS));
        }

        // Runs after the ads check so a "TRUE" subscription turns ads off no matter what the
        // resources say.
        AppPreferences preferences = new AppPreferences(getActivity().getApplicationContext());
        if(preferences.getString("SUBSCRIBED").equals("TRUE")){
            adsEnabled = false;
        }

        // view load more
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        // button try again
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        // swipe layout
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_list);
        emptyLayout = rootView.findViewById(R.id.image_view_empty_list);
        // error layout
        errorLayout = rootView.findViewById(R.id.linear_layout_layout_error);
        // recycler view
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        // init adapter
        adapter = new HomeAdapter(getActivity(), packs);
        // init layout manager
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);

        // set properties for recycler view
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // load the next page when scrolling down reaches the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) are checked, so scrolling up never triggers a
                // load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Fires when the last row is on screen. For example, with 20 items, first
                    // visible position 15 and 5 children, 15 + 5 >= 20, so the next page loads.
                    if (canLoadMore && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // Cleared before loadMore, so further scroll events while this request
                        // runs cannot start a second request for the same page.
                        canLoadMore = false;
                        loadMore();
                    }
                }
            }
        });
    }

    /*
     * retrieve the next page of packs from the server
     */
    public void loadMore() {
        // set view visible
        loadMoreLayout.setVisibility(View.VISIBLE);

        // init retrofit
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);

        // make request to server to retrieve the user's pack list
        Call<List<StickerPackInfo>> call = storeApi.getPacksByUser(pageNumber, "created",userId);

        // The logged-in user's own list comes from getMyPacks and replaces the call built above;
        // for anyone else, packs are requested sorted by "created".
        if(loggedInUserId == userId) {
            call = storeApi.getMyPacks(pageNumber, userId);
        }
        // Read once here on the main thread, so the callback compares against a fixed value for
        // every pack in the page.
        final String adsType = getResources().getString(R.string.NATIVE_ADS_TYPE);

        call.enqueue(new Callback<List<StickerPackInfo>>() {

            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                // Only hides the footer; pageNumber and canLoadMore are left as they were.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call,
                                   Response<List<StickerPackInfo>> response) {
                // An unsuccessful response adds nothing and leaves canLoadMore false, but still
                // hides the footer below.
                if (response.isSuccessful()) {
                    // get older packs and add them to the original packs list
                    for (int i = 0; i < response.body().size(); i++) {
                        final StickerPackInfo info = response.body().get(i);
                        // Appended after the existing rows, so positions already shown stay in
                        // place.
                        packs.add(new StickerPack(
                                info.getIdentifier() + "",
                                info.getName(),
                                info.getPublisher(),
                                lastPathSegment(info.getTrayImage()).replace(" ", "_"),
                                info.getTrayImage(),
                                info.getSize(),
                                info.getDownloads(),
                                info.getPremium(),
                                info.getTrusted(),
                                info.getCreated(),
                                info.getUser(),
                                info.getUserImage(),
                                info.getUserId(),
                                info.getPublisherEmail(),
                                info.getPublisherWebsite(),
                                info.getPrivacyPolicyWebsite(),
                                info.getLicenseAgreementWebsite()
                        ));
                        // Each image becomes a Sticker whose file name is the URL's last segment
                        // with ".png" replaced by ".webp", e.g. "cat.png" becomes "cat.webp".
                        List<StickerImage> images = info.getStickers();
                        for (int j = 0; j < images.size(); j++) {
                            StickerImage image = images.get(j);
                            stickers.add(new Sticker(
                                    image.getImageFileThumb(),
                                    image.getImageFile(),
                                    lastPathSegment(image.getImageFile()).replace(".png", ".webp"),
                                    stickerPaths
                            ));
                            stickerUrls.add(image.getImageFile());
                        }
                        // Stickers are stored in Hawk under the pack identifier. The pack takes
                        // the list Hawk returns for that key instead of the shared scratch list,
                        // which is cleared two lines below for the next pack.
                        Hawk.put(info.getIdentifier() + "", stickers);
                        // packIndex equals the index of the pack just added, because it was also
                        // moved past every ad row inserted earlier.
                        packs.get(packIndex).setStickers(Hawk.get(info.getIdentifier() + "", new ArrayList<>()));
                        packs.get(packIndex).review = info.getReview();
                        packs.get(packIndex).packInfo = info;
                        stickers.clear();
                        // Moves to the slot the next real pack or ad row will take.
                        packIndex++;

                        if(adsEnabled) {
                            adCounter++;
                            // For example, with adInterval 8 the counter reaches 8 after the
                            // eighth pack, an ad row is added and the counter restarts at 0. An ad
                            // type other than "admob", "facebook" or "both" resets the counter
                            // without adding a row.
                            if (adCounter == adInterval) {
                                adCounter = 0;

                                if (adsType.equals("admob")) {
                                    StickerPack adPack = new StickerPack();
                                    adPack.setViewType(6);
                                    packs.add(adPack);
                                    packIndex++;
                                } else if (adsType.equals("facebook")) {
                                    StickerPack adPack = new StickerPack();
                                    adPack.setViewType(4);
                                    packs.add(adPack);
                                    packIndex++;
                                } else if (adsType.equals("both")) {
                                    // In "both" mode each ad row takes the type opposite to the
                                    // previous one, starting with view type 6.
                                    if (adsToggle == 0) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(6);
                                        packs.add(adPack);
                                        packIndex++;
                                        adsToggle = 1;
                                    } else if (adsToggle == 1) {
                                        StickerPack adPack = new StickerPack();
                                        adPack.setViewType(4);
                                        packs.add(adPack);
                                        packIndex++;

                                        adsToggle = 0;
                                    }
                                }
                            }
                        }

                    }

                    /* notify the adapter that new data have been added */
                    adapter.notifyDataSetChanged();
                    // Advanced only after a successful page, so a failed or unsuccessful request
                    // retries the same page number.
                    pageNumber++;
                    canLoadMore = true;
                }
                // set load more view gone
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /*
     * reload the user's packs from the server
     */
    public void refresh() {
        // Shows the list and hides the empty and error views before the request, so an earlier
        // error does not stay on screen while reloading.
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // show refresh animation before making http call
        swipeRefreshLayout.setRefreshing(true);

        // init retrofit
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);

        // make request to server to retrieve the user's pack list
        Call<List<StickerPackInfo>> call = storeApi.getPacksByUser(pageNumber, "created", userId);
        // Same endpoint choice as loadMore, using the current pageNumber, which the reset
        // listeners and the first load leave at 0.
        if(loggedInUserId == userId) {
            call = storeApi.getMyPacks(pageNumber, userId);
        }

        call.enqueue(new Callback<List<StickerPackInfo>>() {

            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                // hide refresh animation
                swipeRefreshLayout.setRefreshing(false);
                // set recycler view gone
                recyclerView.setVisibility(View.GONE);
                // set empty layout gone
                emptyLayout.setVisibility(View.GONE);
                // set error layout visible
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call,
                                   Response<List<StickerPackInfo>> response) {
                // A failed request or an unsuccessful response both end on the error layout and
                // keep the old packs in memory.
                if (response.isSuccessful()) {
                    // An empty body shows the empty layout and leaves the previous packs list and
                    // counters untouched.
                    if (response.body().size() != 0) {
                        // All shared state is rebuilt only once a non-empty page has arrived, so a
                        // failed reload does not wipe the current list first.
                        packIndex = 0;
                        packs.clear();
                        stickers.clear();
                        stickerPaths.clear();
                        stickerUrls.clear();
                        // Restores the single "" entry that onCreateView seeds, since the list was
                        // just cleared.
                        stickerPaths.add("");
                        // Tells the adapter the list is empty before the loop refills it.
                        adapter.notifyDataSetChanged();
                        // add the received packs to the cleared packs list
                        for (int i = 0; i < response.body().size(); i++) {
                            final StickerPackInfo info = response.body().get(i);
                            packs.add(new StickerPack(
                                    info.getIdentifier() + "",
                                    info.getName(),
                                    info.getPublisher(),
                                    lastPathSegment(info.getTrayImage()).replace(" ", "_"),
                                    info.getTrayImage(),
                                    info.getSize(),
                                    info.getDownloads(),
                                    info.getPremium(),
                                    info.getTrusted(),
                                    info.getCreated(),
                                    info.getUser(),
                                    info.getUserImage(),
                                    info.getUserId(),
                                    info.getPublisherEmail(),
                                    info.getPublisherWebsite(),
                                    info.getPrivacyPolicyWebsite(),
                                    info.getLicenseAgreementWebsite()
                            ));
                            List<StickerImage> images = info.getStickers();
                            for (int j = 0; j < images.size(); j++) {
                                StickerImage image = images.get(j);
                                stickers.add(new Sticker(
                                        image.getImageFileThumb(),
                                        image.getImageFile(),
                                        lastPathSegment(image.getImageFile()).replace(".png", ".webp"),
                                        stickerPaths
                                ));
                                stickerUrls.add(image.getImageFile());
                            }
                            Hawk.put(info.getIdentifier() + "", stickers);
                            packs.get(packIndex).setStickers(Hawk.get(info.getIdentifier() + "", new ArrayList<>()));
                            packs.get(packIndex).review = info.getReview();
                            packs.get(packIndex).packInfo = info;
                            stickers.clear();
                            packIndex++;

                            if(adsEnabled) {
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;

                                    // Unlike loadMore, the ad type resource is read again for each
                                    // comparison inside the callback.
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
                                        if (adsToggle == 0) {
                                            StickerPack adPack = new StickerPack();
                                            adPack.setViewType(6);
                                            packs.add(adPack);
                                            packIndex++;
                                            adsToggle = 1;
                                        } else if (adsToggle == 1) {
                                            StickerPack adPack = new StickerPack();
                                            adPack.setViewType(4);
                                            packs.add(adPack);
                                            packIndex++;

                                            adsToggle = 0;
                                        }
                                    }
                                }
                            }

                        }

                        /* notify the adapter that new data have been added */
                        adapter.notifyDataSetChanged();
                        // The next loadMore then asks for the page after the one just shown.
                        pageNumber++;
                        // set visibility of recycler view
                        recyclerView.setVisibility(View.VISIBLE);
                        // set empty layout gone
                        emptyLayout.setVisibility(View.GONE);
                        // set error layout gone
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        // set recycler view gone
                        recyclerView.setVisibility(View.GONE);
                        // set empty layout visible
                        emptyLayout.setVisibility(View.VISIBLE);
                        // set error layout gone
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // set recycler view gone
                    recyclerView.setVisibility(View.GONE);
                    // set empty layout gone
                    emptyLayout.setVisibility(View.GONE);
                    // set error layout visible
                    errorLayout.setVisibility(View.VISIBLE);
                }
                // hide refresh animation
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only calls the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments must not be null here, or the next line throws.
        Bundle b = this.getArguments();

        // getInt returns 0 when "user" is missing, so a missing argument requests user 0's packs.
        userId = b.getInt("user");
        b.getString("type");

        AppPreferences preferences = new AppPreferences(getActivity().getApplicationContext());
        // ID_USER must parse as an int when LOGGED is "TRUE", or parseInt throws.
        if(preferences.getString("LOGGED").equals("TRUE")) {
            loggedInUserId = Integer.parseInt(preferences.getString("ID_USER"));
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_user, container,
                false);

        // The lists are created before initViews so the adapter is built on this packs instance
        // and the callbacks find non-null scratch lists.
        packs = new ArrayList<>();
        stickers = new ArrayList<>();
        stickerPaths = new ArrayList<>();
        stickerUrls = new ArrayList<>();
        // Seeds the one "" entry that every Sticker receives.
        stickerPaths.add("");
        // initiate views
        initViews();

        // set listeners
        setListeners();

        // refresh views
        refresh();

        return rootView;
    }

    /**
     * Only forwards the hint to Fragment; nothing here reacts to visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
