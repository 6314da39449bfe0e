/*
 * Shows the favorite sticker packs kept in Hawk storage under the key "favorite", with no network
 * request. loadFavorites turns each stored StickerPackInfo into a StickerPack with its own Sticker
 * list and hands the packs to a HomeAdapter in a vertical list. It runs on the calling thread and
 * reloads each time the fragment becomes visible once its view exists, and on swipe-to-refresh or
 * retry. The sticker lists are scratch buffers created in onCreateView, so loadFavorites must not
 * run before it.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.adapter.HomeAdapter;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.hawk.Hawk;

public class FavoritesFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    HomeAdapter adapter;
    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private Button retryButton;
    /**
     * Reassigned in onCreateView before initViews, so the adapter receives the fresh list.
     */
    ArrayList<StickerPack> packs = new ArrayList<>();
    /**
     * Per-pack buffer, filled for one pack and cleared before the next.
     */
    List<Sticker> stickers;
    /**
     * Starts with one empty string and is passed as the same list to every Sticker built.
     */
    List<String> stickerFileNames;
    /**
     * Gathers the image URLs of every pack in one load; cleared at the start of each load with
     * favorites.
     */
    List<String> stickerUrls;
    private View rootView;
    /**
     * packIndex follows the loop counter because packs is cleared first; pageNumber is reset to 0
     * before each load and incremented after one that found favorites.
     */
    private Integer packIndex = 0, pageNumber = 0;
    private boolean refreshRequested;

    /**
     * Keeps the last path segment and drops any query: "a/b/tray.png?v=2" gives "tray.png". Input
     * with no '/' does not match and is returned unchanged.
     */
    private static String extractFileName(String filename) {
        return filename.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Both triggers reset the page count and reload from local storage.
     */
    private void initListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 0;
                refreshRequested = true;
                loadFavorites();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNumber = 0;
                refreshRequested = true;
                loadFavorites();
            }
        });
    }

    private void initViews() {
        RelativeLayout loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        retryButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_list);
        emptyLayout = rootView.findViewById(R.id.image_view_empty_list);
        errorLayout = rootView.findViewById(R.id.linear_layout_layout_error);
        recyclerView = rootView.findViewById(R.id.recycler_view_list);
        // The adapter keeps the packs list passed here, so notifying it after edits refreshes the
        // list.
        adapter = new HomeAdapter(getActivity(), packs);
        adapter.removeOnUnfavorite = true;
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the spinner and hides it again in the same call, since nothing here is asynchronous.
     */
    public void loadFavorites() {
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        List<StickerPackInfo> favoritePacks = new ArrayList<>();
        try {
            // A missing or null value makes size() throw NullPointerException, which becomes an
            // empty list and leads to the empty layout.
            favoritePacks = (List<StickerPackInfo>) Hawk.get("favorite");
            favoritePacks.size();
        } catch (NullPointerException e) {
            favoritePacks = new ArrayList<>();
        }
        if (favoritePacks.size() != 0) {
            packIndex = 0;
            packs.clear();
            stickers.clear();
            stickerFileNames.clear();
            stickerUrls.clear();
            // Restores the single leading empty entry that onCreateView puts in the list.
            stickerFileNames.add("");
            adapter.notifyDataSetChanged();
            for (int i = 0; i < favoritePacks.size(); i++) {
                StickerPackInfo packInfo = favoritePacks.get(i);
                // The tray file name takes the last path segment and replaces spaces with
                // underscores: "a/my tray.png" gives "my_tray.png".
                StickerPack packJson = new StickerPack(
                        String.valueOf(packInfo.getIdentifier()),
                        packInfo.getName(),
                        packInfo.getPublisher(),
                        extractFileName(packInfo.getTrayImage()).replace(" ", "_"),
                        packInfo.getTrayImage(),
                        packInfo.getSize(),
                        packInfo.getDownloads(),
                        packInfo.getPremium(),
                        packInfo.getTrusted(),
                        packInfo.getCreated(),
                        packInfo.getUser(),
                        packInfo.getUserImage(),
                        packInfo.getUserId(),
                        packInfo.getPublisherEmail(),
                        packInfo.getPublisherWebsite(),
                        packInfo.getPrivacyPolicyWebsite(),
                        packInfo.getLicenseAgreementWebsite()
                );

                packs.add(packJson);
                List<StickerImage> stickerImages = packInfo.getStickers();
                for (int j = 0; j < stickerImages.size(); j++) {
                    StickerImage stickerImage = stickerImages.get(j);
                    // The file name swaps each ".png" for ".webp": "a/s1.png" gives "s1.webp".
                    stickers.add(new Sticker(
                            stickerImage.getImageFileThumb(),
                            stickerImage.getImageFile(),
                            extractFileName(stickerImage.getImageFile()).replace(".png", ".webp"),
                            stickerFileNames
                    ));
                    stickerUrls.add(stickerImage.getImageFile());
                }
                // the pack's stickers are stored under its identifier and read back into the pack
                Hawk.put(String.valueOf(packInfo.getIdentifier()), stickers);
                // The pack gets the list read back from Hawk, not the stickers buffer, which is
                // cleared two lines later for the next pack.
                packs.get(packIndex).setStickers(Hawk.get(String.valueOf(packInfo.getIdentifier()), new ArrayList<>()));
                packs.get(packIndex).packInfo = packInfo;
                stickers.clear();
                packIndex++;
            }
            // A single notify after all packs are built, instead of one per pack.
            adapter.notifyDataSetChanged();
            pageNumber++;

            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

        // Reached on both branches, so the spinner always stops.
        swipeRefresh.setRefreshing(false);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        // New lists each time a view is created, so a recreated view starts empty; this must
        // precede initViews and loadFavorites.
        packs = new ArrayList<>();
        stickers = new ArrayList<>();
        stickerFileNames = new ArrayList<>();
        stickerUrls = new ArrayList<>();
        stickerFileNames.add("");
        initViews();
        initListeners();
        // Covers a hint that was already true before the view existed, which the check in
        // setUserVisibleHint skips.
        if (getUserVisibleHint()) {
            pageNumber = 0;
            loadFavorites();
        }
        return rootView;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on every true hint once the view exists; the rootView check keeps it from
        // touching views before onCreateView.
        if (isVisibleToUser && rootView != null) {
            pageNumber = 0;
            loadFavorites();
        }
    }
}
