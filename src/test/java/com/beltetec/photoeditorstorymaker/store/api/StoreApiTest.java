/*
 * Exercises the store's Retrofit interfaces through each client class the app provides, against
 * the shared StoreServer. It covers categories, pack listings in different orders, paging, slides,
 * effect items from a second base address, support messages, photo search and the offline cache.
 * Each call is enqueued as the screens do it and awaited by pumping the main looper, because
 * Retrofit on Android delivers callbacks there.
 */
package com.beltetec.photoeditorstorymaker.store.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beltetec.photoeditorstorymaker.store.dto.ApiResponse;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.dto.StoreItem;
import com.beltetec.photoeditorstorymaker.store.model.ItemResponse;
import com.beltetec.photoeditorstorymaker.store.model.SearchResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StoreServer;

/** The store's calls, through the app's clients, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreApiTest {

    /**
     * Kept so assertions can build expected urls from server.url() and inspect the support
     * messages the server recorded.
     */
    private static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StoreServer.shared();
    }

    /** Enqueues the call as the screens do and runs the main looper until its callback ran. */
    static <T> Response<T> await(Call<T> call) throws InterruptedException {
        // Holds either the Response or the Throwable, whichever callback runs; null means the call
        // is still pending.
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.set(t);
            }
        });
        // Runs up to 500 rounds of a 10 ms sleep and a looper idle, about five seconds; if no
        // callback ran by then, null is returned.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof Throwable) {
            // A network failure becomes a test failure that carries the original cause.
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        Response<T> response = (Response<T>) result.get();
        return response;
    }

    private static StoreApi store() {
        return ApiClient2.getClient().create(StoreApi.class);
    }

    /**
     * Reduces a page of packs to their identifiers so that orders can be compared as lists.
     */
    private static List<Integer> ids(List<StickerPackInfo> packs) {
        List<Integer> ids = new ArrayList<>();
        for (StickerPackInfo pack : packs) {
            ids.add(pack.getIdentifier());
        }
        return ids;
    }

    @Test
    public void fetchesCategoriesWithTheirPackCounts() throws Exception {
        List<StickerCategory> all = await(store().getAllCategories()).body();
        assertEquals(12, all.size());
        assertEquals("Love", all.get(0).getTitle());
        // The first category has 4 packs, and its image url points at the same server.
        assertEquals(4, all.get(0).getPacks());
        assertTrue(all.get(0).getImage().startsWith(server.url()));

        // getInstance and getClient both yield working Retrofit instances for the same interface.
        List<StickerCategory> popular = await(ApiClient2.getInstance().create(StoreApi.class).getPopularCategories()).body();
        assertEquals(2, popular.size());
        assertEquals("Birthday", popular.get(1).getTitle());
    }

    @Test
    public void fetchesPacksOfACategoryInTheAskedOrder() throws Exception {
        List<StickerPackInfo> newest = await(store().getPacksByCategory(0, "created", 1)).body();
        // With "created", the packs come newest first: 7, 6, 4.
        assertEquals(List.of(7, 6, 4), ids(newest));
        StickerPackInfo pack = newest.get(0);
        assertEquals("Heart Eyes", pack.getName());
        assertEquals("Cleo", pack.getUser());
        assertEquals("2", pack.getSize());
        assertEquals(2, pack.getStickers().size());
        assertEquals(server.url() + "files/png/red.png", pack.getStickers().get(0).getImageFile());

        // Sorting by "downloads" reorders them to 7, 1, 4; a first argument of 1 gives only pack
        // 1, and 2 gives none.
        assertEquals(List.of(7, 1, 4), ids(await(store().getPacksByCategory(0, "downloads", 1)).body()));
        assertEquals(List.of(1), ids(await(store().getPacksByCategory(1, "created", 1)).body()));
        assertTrue(await(store().getPacksByCategory(2, "created", 1)).body().isEmpty());
    }

    @Test
    public void searchesPacksPageByPage() throws Exception {
        List<StickerPackInfo> first = await(store().searchPacks(0, "love")).body();
        List<StickerPackInfo> second = await(store().searchPacks(1, "love")).body();
        // Results come in pages of at most three: the four matches split into 7, 1, 4 and then 6,
        // and page 2 is empty.
        assertEquals(List.of(7, 1, 4), ids(first));
        assertEquals(List.of(6), ids(second));
        assertTrue(await(store().searchPacks(2, "love")).body().isEmpty());

        assertEquals(List.of(2, 5, 8), ids(await(store().searchPacks(0, "party")).body()));
        assertEquals(List.of(3, 6), ids(await(store().searchPacks(0, "cat")).body()));
        assertTrue(await(store().searchPacks(0, "no such thing")).body().isEmpty());
    }

    @Test
    public void pagesEveryListOfPacks() throws Exception {
        List<Integer> seen = new ArrayList<>();
        // Six pages in "created" order yield 17 identifiers, starting with 8, 7, 6, 5.
        for (int page = 0; page < 6; page++) {
            seen.addAll(ids(await(store().getAllPacks(page, "created")).body()));
        }
        assertEquals(17, seen.size());
        assertEquals(List.of(8, 7, 6, 5), seen.subList(0, 4));
        assertEquals(List.of(8, 7, 3), ids(await(store().getPacksByUser(0, "created", 3)).body()));
        // user 2 follows user 1
        assertEquals(List.of(6, 5, 1), ids(await(store().getFollowedPacks(0, 2)).body()));
    }

    @Test
    public void fetchesSlidesWithTheirPackOrCategory() throws Exception {
        List<StoreItem> slides = await(store().getStoreItems()).body();
        assertEquals(3, slides.size());
        // Slide type "3" carries a pack with its stickers, type "1" a category, and type "2" only
        // a url.
        assertEquals("3", slides.get(0).getType());
        assertEquals(Integer.valueOf(7), slides.get(0).getPack().getIdentifier());
        assertEquals(2, slides.get(0).getPack().getStickers().size());
        assertEquals("1", slides.get(1).getType());
        assertEquals(2, slides.get(1).getCategory().getId());
        assertEquals("Birthday", slides.get(1).getCategory().getTitle());
        assertEquals("2", slides.get(2).getType());
        assertEquals("http://127.0.0.1/", slides.get(2).getUrl());
    }

    @Test
    public void fetchesTheEffectItemsOfTheSecondServer() throws Exception {
        // ApiClient uses a second base address that serves effect items; getInstance, getClient
        // and getRetrofit are all used below.
        StoreApi channel = ApiClient.getInstance().create(StoreApi.class);
        List<com.beltetec.photoeditorstorymaker.store.model.StoreItem> latest = await(channel.getLatestVideos()).body().getItems();
        assertEquals(6, latest.size());
        com.beltetec.photoeditorstorymaker.store.model.StoreItem neon = latest.get(5);
        assertEquals("neon", neon.getType());
        assertEquals("neon_1", neon.getTitle());
        // The path is a comma-joined pair: the literal "effect" and a folder url under the server.
        assertEquals("effect," + server.url() + "files/neon/n1/", neon.getPath());
        // The file list arrives raw, still wrapped in paragraph tags and with a trailing comma.
        assertEquals("<p>back/b_1_back.png,front/b_1_front.png,</p>", neon.getFileList());
        assertEquals("thumb.png", neon.getThumbnail());
        assertEquals("no", neon.getAdRequired());

        ItemResponse glow = await(ApiClient.getClient().create(StoreApi.class).getVideosByDuration("glow")).body();
        assertEquals(2, glow.getItems().size());
        assertEquals("yes", glow.getItems().get(0).getPremium());
        assertEquals(1, await(ApiClient.getRetrofit().create(StoreApi.class).getVideosByCategory("fonts")).body().getItems().size());
    }

    @Test
    public void postsASupportMessage() throws Exception {
        Response<ApiResponse> response = await(ApiClient2.getRetrofit().create(StoreApi.class)
                .addSupportMessage("ada@mail.example", "Ada", "The export button does nothing"));
        assertTrue(response.isSuccessful());
        assertEquals(Integer.valueOf(200), response.body().getCode());
        // The server keeps each posted form, and the last entry matches the fields just sent.
        assertEquals("The export button does nothing", server.supportMessages.get(server.supportMessages.size() - 1).get("message"));
        assertEquals("Ada", server.supportMessages.get(server.supportMessages.size() - 1).get("name"));
    }

    @Test
    public void searchesUnsplashPhotosThroughTheSetting() throws Exception {
        StoreApi unsplash = NetworkClient.getRetrofit().create(StoreApi.class);
        SearchResults sky = await(unsplash.searchPhotos("client", "sky", 1, 2)).body();
        // Three matches at two per page give two pages, and the second page holds one result.
        assertEquals(Integer.valueOf(3), sky.total);
        assertEquals(Integer.valueOf(2), sky.totalPages);
        assertEquals(2, sky.results.size());
        assertEquals(1, await(unsplash.searchPhotos("client", "sky", 2, 2)).body().results.size());

        // An empty client id is rejected with HTTP 401, which Retrofit returns as an unsuccessful
        // Response rather than a failure.
        Response<SearchResults> noKey = await(unsplash.searchPhotos("", "sky", 1, 2));
        assertFalse(noKey.isSuccessful());
        assertEquals(401, noKey.code());
    }

    @Test
    public void offlineTheLastAnswerComesFromTheCache() throws Exception {
        Response<List<StickerCategory>> online = await(store().getPopularCategories());
        // The first call goes over the network, and its answer is what the offline call below gets
        // back.
        assertNotNull(online.raw().networkResponse());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection; the next answer then comes
        // from the HTTP cache, with no network response.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            Response<List<StickerCategory>> offline = await(store().getPopularCategories());
            assertTrue(offline.isSuccessful());
            assertNull(offline.raw().networkResponse());
            assertEquals(2, offline.body().size());
        } finally {
            // Restores the previous network state even when an assertion above fails.
            shadowOf(connectivity).setActiveNetworkInfo(active);
        }
    }
}
