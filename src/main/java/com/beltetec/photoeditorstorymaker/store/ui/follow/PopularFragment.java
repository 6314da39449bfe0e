/*
 * Lists sticker packs from the store API page by page for one category, in a vertical RecyclerView
 * backed by HomeAdapter. onCreateView creates the working lists, wires the views and listeners,
 * then requests the first page through loadFirstPage, which rebuilds the list from scratch.
 * Scrolling near the end calls loadMore, which appends the next page. Both callbacks turn each
 * StickerPackInfo into a StickerPack, gather its Sticker objects in the shared stickers list,
 * store them with Hawk under the pack identifier and attach the stored list to the pack. The page,
 * packIndex and canLoadMore fields carry paging state between these calls.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.content.Context;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularFragment extends Fragment {

    HomeAdapter adapter;
    private View rootView;
    /**
     * Holds the packs the adapter shows; it is replaced once in onCreateView before the adapter is
     * built, and after that it is only cleared and appended to in place.
     */
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    /**
     * Page number sent with the next request; it goes up by one after every successful page and is
     * reset to 0 by refresh, retry and first visibility.
     */
    private Integer page = 0;
    /**
     * Index in stickerPacks of the pack being filled; it grows by one per pack added and is reset
     * to 0 only when loadFirstPage clears the list, so after each add it points at that new pack.
     */
    private Integer packIndex = 0;
    /**
     * Keeps loadMore calls from overlapping: it is cleared before a request is sent and set again
     * only by a successful response, so after a failed load, scrolling requests nothing until
     * refresh or retry resets it.
     */
    private boolean canLoadMore = true;
    private boolean initialized = false;
    /**
     * Category sent with every getAllPacks request; setCategory must be called before onCreateView
     * for the first page to use it.
     */
    private String category = "downloads";

    /**
     * Scratch list reused for each pack's stickers and emptied after every pack.
     */
    List<Sticker> stickers;
    /**
     * Holds a single empty string, added in onCreateView and again whenever loadFirstPage clears
     * it; the same list is passed to every Sticker.
     */
    List<String> stickerDirs;
    /**
     * Collects the image URL of every sticker received; only loadFirstPage clears it.
     */
    List<String> stickerUrls;

    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private LinearLayout emptyLayout;
    private LinearLayoutManager layoutManager;
    private Button retryButton;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;

    private Integer startIndex;
    private int firstVisibleItem, lastVisibleItem, totalItemCount;

    // Last path segment of a URL, without the query part
    private static String getFileName(String url) {
        // The greedy .* runs to the last slash, so for "packs/tray one.png?s=1" the capture is
        // "tray one.png"; a string with no slash does not match and comes back unchanged.
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Refresh and retry do the same thing: reset paging to page 0, allow loading more again and
     * request the first page, which replaces the current list when the result is not empty.
     */
    private void initListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startIndex = 0;
                page = 0;
                canLoadMore = true;
                loadFirstPage();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIndex = 0;
                page = 0;
                canLoadMore = true;
                loadFirstPage();
            }
        });
    }

    /**
     * Looks up views in rootView, so it must run after the layout is inflated; it also builds the
     * adapter over the current stickerPacks instance and the layout manager that the scroll
     * listener reads.
     */
    private void initViews() {
        if(getResources().getString(R.string.ADS_ENABLED_NATIVE).equals("true"))
            Integer.parseInt(getResources().getString(R.string.NATIVE_ADS_ITEM_BETWWEN_ADS));

        Context context = Objects.requireNonNull(getActivity()).getApplicationContext();
        AppPreferences appPreferences = new AppPreferences(context);
        String subscribedString = appPreferences.getString("SUBSCRIBED");
        boolean subscribed = subscribedString.equals("TRUE");
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        retryButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_list);
        emptyLayout = rootView.findViewById(R.id.image_view_empty_list);
        errorLayout = rootView.findViewById(R.id.linear_layout_layout_error);
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        adapter = new HomeAdapter(getActivity() , stickerPacks);
        Context applicationContext = getActivity().getApplicationContext();
        layoutManager = new LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Load the next page when scrolling down near the end of the list
                if (dy > 0) {
                    // Despite the names, firstVisibleItem gets the number of attached child views
                    // and lastVisibleItem gets the first visible position.
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        // The end of the list is on screen when these two add up to the item
                        // count, e.g. 5 children from position 15 with 20 items gives 20 >= 20 and
                        // starts a load.
                        if ((firstVisibleItem + lastVisibleItem) >= totalItemCount) {
                            // Cleared before the call so that further scroll events do not start a
                            // second request for the same page.
                            canLoadMore = false;
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Appends the next page; it carries packIndex on from earlier loads so new packs are addressed
     * after the existing ones, and it leaves the list untouched when the response is not
     * successful.
     */
    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
        storeApi.getAllPacks(page, category).enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                // Only the footer spinner is hidden; canLoadMore stays false.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    for (int a = 0; a < response.body().size(); a++) {
                        StickerPackInfo sticker = response.body().get(a);
                        // The tray file name is the last URL segment with spaces turned into
                        // underscores.
                        stickerPacks.add(new StickerPack("" + sticker.getIdentifier(), sticker.getName(), sticker.getPublisher(), getFileName(sticker.getTrayImage()).replace(" ", "_"), sticker.getTrayImage(), sticker.getSize(), sticker.getDownloads(), sticker.getPremium(), sticker.getTrusted(), sticker.getCreated(), sticker.getUser(), sticker.getUserName(), sticker.getUserId(), sticker.getUserImage(), sticker.getReview(), sticker.getPrivacyPolicyWebsite(), sticker.getLicenseAgreementWebsite()));
                        for (int b = 0; b < sticker.getStickers().size(); b++) {
                            StickerImage st = sticker.getStickers().get(b);
                            // Each sticker's local file name is the last segment of its URL with
                            // .png replaced by .webp, e.g. "smile.png" becomes "smile.webp".
                            stickers.add(new Sticker(st.getImageFileThumb(), st.getImageFile(), getFileName(st.getImageFile()).replace(".png", ".webp"), stickerDirs));
                            stickerUrls.add(st.getImageFile());
                        }
                        // The pack's stickers are stored with Hawk under its identifier, then read
                        // back under the same key, with an empty list as the default, and set on
                        // the pack.
                        Hawk.put("" + sticker.getIdentifier(), stickers);
                        stickerPacks.get(packIndex).setStickers(Hawk.get("" + sticker.getIdentifier(), new ArrayList<>()));
                        stickerPacks.get(packIndex).packInfo = sticker;
                        // Must run only after both Hawk calls for this pack, because the same list
                        // collects the next pack's stickers.
                        stickers.clear();
                        packIndex++;
                    }
                    // One notify covers the whole page; after it the page number moves on and
                    // loading more is allowed again.
                    adapter.notifyDataSetChanged();
                    page++;
                    canLoadMore = true;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the current page, normally 0, and replaces everything shown when a successful
     * result is not empty; the spinner is stopped on every outcome.
     */
    public void loadFirstPage() {
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        StoreApi storeApi = ApiClient2.getClient().create(StoreApi.class);
        storeApi.getAllPacks(page, category).enqueue(new Callback<List<StickerPackInfo>>() {
            @Override
            public void onFailure(Call<List<StickerPackInfo>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                // A transport failure shows the error layout with its retry button.
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<StickerPackInfo>> call, Response<List<StickerPackInfo>> response) {
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        // The lists and packIndex are reset only after a non-empty page has
                        // arrived, so an empty or failed response keeps the old data in memory
                        // while the empty or error layout is shown.
                        packIndex = 0;
                        stickerPacks.clear();
                        stickers.clear();
                        stickerDirs.clear();
                        stickerUrls.clear();
                        // Restores the single empty entry that every Sticker receives.
                        stickerDirs.add("");
                        // Tells the adapter about the cleared list before it is refilled.
                        adapter.notifyDataSetChanged();
                        for (int a = 0; a < response.body().size(); a++) {
                            StickerPackInfo sticker = response.body().get(a);
                            stickerPacks.add(new StickerPack("" + sticker.getIdentifier(), sticker.getName(), sticker.getPublisher(), getFileName(sticker.getTrayImage()).replace(" ", "_"), sticker.getTrayImage(), sticker.getSize(), sticker.getDownloads(), sticker.getPremium(), sticker.getTrusted(), sticker.getCreated(), sticker.getUser(), sticker.getUserName(), sticker.getUserId(), sticker.getUserImage(), sticker.getReview(), sticker.getPrivacyPolicyWebsite(), sticker.getLicenseAgreementWebsite()));
                            for (int b = 0; b < sticker.getStickers().size(); b++) {
                                StickerImage st = sticker.getStickers().get(b);
                                stickers.add(new Sticker(st.getImageFileThumb(), st.getImageFile(), getFileName(st.getImageFile()).replace(".png", ".webp"), stickerDirs));
                                stickerUrls.add(st.getImageFile());
                            }
                            // Same store-and-read-back sequence as in loadMore, with stickers
                            // cleared only after it.
                            Hawk.put("" + sticker.getIdentifier(), stickers);
                            stickerPacks.get(packIndex).setStickers(Hawk.get("" + sticker.getIdentifier(), new ArrayList<>()));
                            stickerPacks.get(packIndex).packInfo = sticker;
                            stickers.clear();
                            packIndex++;
                        }
                        adapter.notifyDataSetChanged();
                        // The next loadMore asks for the page after this one.
                        page++;
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        // A successful but empty page shows the empty layout in place of the list.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful HTTP status is handled like a transport failure.
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_popular, container, false);
        // The lists are created before initViews so the adapter is built over this new
        // stickerPacks, and before loadFirstPage because its callback fills stickers, stickerDirs
        // and stickerUrls.
        stickerPacks = new ArrayList<>();
        stickers = new ArrayList();
        stickerDirs = new ArrayList();
        stickerUrls = new ArrayList();
        stickerDirs.add("");
        page = 0;
        canLoadMore = true;
        // initViews must come before initListeners and loadFirstPage, since both use the views it
        // looks up.
        initViews();
        initListeners();
        loadFirstPage();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The reset runs only the first time the fragment becomes visible; later visibility
        // changes leave paging state alone.
        if (isVisibleToUser && !initialized) {
            initialized = true;
            page = 0;
            canLoadMore = true;
        }
    }
}
