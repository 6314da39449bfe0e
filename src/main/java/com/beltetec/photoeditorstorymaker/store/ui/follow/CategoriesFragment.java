/*
 * Loads two lists from the store API, one request after the other, into lists shared with a
 * CategoryAdapter shown in a one-column grid. The first request asks for tags; all three of its
 * outcomes clear both lists and then chain to the categories request, so a failed tag call only
 * drops the tag entry. If tags arrive, they fill packs and a placeholder StickerCategory with sort
 * order 2 heads the categories list. The categories request appends to that list, chooses between
 * the list and the error layout, and stops the refresh spinner. The chain starts the first time
 * the fragment becomes visible, and again on swipe-to-refresh or retry.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.adapter.CategoryAdapter;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.NamedItem;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragment extends Fragment {

    /**
     * Tag items from the tags request; the same list object goes to the adapter in initViews, so
     * it is only changed in place.
     */
    private final List<NamedItem> packs = new ArrayList<>();
    /**
     * Holds the placeholder entry at index 0 when tags exist, followed by the categories appended
     * by loadCategoryItems.
     */
    private final List<StickerCategory> categories = new ArrayList<>();
    /**
     * Makes the visibility-triggered load run once per fragment instance; later loads come only
     * from refresh or retry.
     */
    private boolean loaded = false;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private LinearLayout errorLayout;
    private Button retryButton;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set in onCreateView before initViews, which reads every view from it.
     */
    private View rootView;
    private GridLayoutManager layoutManager;

    /**
     * Must run after initViews, since it uses the views that method assigns; both triggers restart
     * the whole chain from the tags request.
     */
    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
    }

    private void initViews() {
        LinearLayout emptyLayout = rootView.findViewById(R.id.image_view_empty_list);
        RelativeLayout loadingMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        retryButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_categroies_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        recyclerView = rootView.findViewById(R.id.recycler_view_categroies_fragment);
        // A span count of 1 makes the grid lay out as a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        // The adapter gets these two lists themselves, so notifyDataSetChanged after editing them
        // is what updates the screen.
        adapter = new CategoryAdapter(categories, packs, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadCategories() {
        ApiClient2.getClient().create(StoreApi.class)
                .getTags().enqueue(new Callback<List<NamedItem>>() {
            @Override
            public void onResponse(Call<List<NamedItem>> call, Response<List<NamedItem>> response) {
                if (response.isSuccessful()) {
                    // Both lists are emptied before each loadCategoryItems call. It appends, so
                    // calling it alone would add the categories a second time.
                    categories.clear();
                    packs.clear();
                    // With three tags, for example, packs gets all three and categories gets one
                    // StickerCategory whose only value set here is sort order 2; with none, both
                    // stay empty.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            packs.add(response.body().get(i));
                        }
                        StickerCategory stickerCategory = new StickerCategory();
                        stickerCategory.setSortOrder(2);
                        categories.add(stickerCategory);
                    }
                    // Shows the interim state, either the placeholder alone or an empty list,
                    // until the categories response arrives.
                    adapter.notifyDataSetChanged();
                    loadCategoryItems();
                } else {
                    // An HTTP error still clears the lists and asks for categories, so the screen
                    // can fill without tags.
                    categories.clear();
                    packs.clear();
                    adapter.notifyDataSetChanged();
                    loadCategoryItems();
                }
            }

            @Override
            public void onFailure(Call<List<NamedItem>> call, Throwable t) {
                categories.clear();
                packs.clear();
                adapter.notifyDataSetChanged();
                loadCategoryItems();
            }
        });
    }

    /**
     * Its success branch shows the list even when the body is empty; an HTTP error or a failure
     * hides it behind the error layout. Every outcome stops the refresh spinner.
     */
    public void loadCategoryItems() {
        ApiClient2.getClient().create(StoreApi.class)
                .getAllCategories().enqueue(new Callback<List<StickerCategory>>() {
            @Override
            public void onResponse(Call<List<StickerCategory>> call, Response<List<StickerCategory>> response) {
                if (response.isSuccessful()) {
                    // An empty body changes nothing in the list but is still treated as success
                    // below.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            categories.add(response.body().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                } else {
                    // Whatever the tags step left in the lists stays in the adapter; only its
                    // visibility changes.
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<StickerCategory>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the fragment take part in options menu callbacks; it adds no items of its own.
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        initViews();
        setListeners();
        return rootView;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first true hint loads; a false hint or a repeated true hint does nothing.
        if (isVisibleToUser && !loaded) {
            loaded = true;
            loadCategories();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning false leaves every menu item unhandled here.
        return false;
    }
}
