/*
 * Builds the store's home list from the first page of packs returned by the shared StoreServer,
 * with two ad rows inserted, and checks what HomeAdapter binds, what a tap starts and how the
 * favourite heart writes to Hawk. Setup runs the Retrofit call synchronously and copies each
 * StickerPackInfo into a StickerPack, keeping the info object attached. Every test shows the list
 * through the same layout-and-idle loop before reading rows.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.ui.StickerDetailsActivity;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import standin.StoreServer;

/** The store list rows, filled the way CategoryActivity fills them from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest {

    private Activity activity;
    /**
     * Mutable list also held by the adapter; the unfavourite test sees its size change.
     */
    private ArrayList<StickerPack> packs;

    @Before
    public void setUp() throws Exception {
        // Starts or reuses the shared server so that the request below has something to answer it.
        StoreServer.shared();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        packs = new ArrayList<>();
        // execute() runs on the test thread; this newest-first listing yields packs 7, 6 and 4.
        Response<List<StickerPackInfo>> response = ApiClient2.getClient().create(StoreApi.class).getPacksByCategory(0, "created", 1).execute();
        for (StickerPackInfo pack : response.body()) {
            StickerPack stickerPack = new StickerPack(pack.getIdentifier() + "", pack.getName(), pack.getPublisher(), "tray.png", pack.getTrayImage(),
                    pack.getSize(), pack.getDownloads(), pack.getPremium(), pack.getTrusted(), pack.getCreated(), pack.getUser(),
                    pack.getUserImage(), pack.getUserId(), pack.getPublisherEmail(), pack.getPublisherWebsite(),
                    pack.getPrivacyPolicyWebsite(), pack.getLicenseAgreementWebsite());
            List<Sticker> stickers = new ArrayList<>();
            for (StickerImage image : pack.getStickers()) {
                // Each sticker keeps its thumbnail and full image address under a fixed file name.
                stickers.add(new Sticker(image.getImageFileThumb(), image.getImageFile(), "s.webp", new ArrayList<String>()));
            }
            stickerPack.setStickers(stickers);
            // The favourite test later finds this info object's identifier in Hawk.
            stickerPack.packInfo = pack;
            packs.add(stickerPack);
        }
        StickerPack admob = new StickerPack();
        admob.setViewType(6);
        // Inserting at 1 and then at 3 gives five positions: pack 7, an ad of type 6, pack 6, an
        // ad of type 4, and pack 4.
        packs.add(1, admob);
        StickerPack facebook = new StickerPack();
        facebook.setViewType(4);
        packs.add(3, facebook);
    }

    /**
     * Attaching the list to the window and repeating measure, layout and a 50 ms main-looper
     * advance ten times lets posted work run and the rows be laid out again afterwards.
     */
    private RecyclerView show(HomeAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        for (int i = 0; i < 10; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return list;
    }

    @Test
    public void bindsPackRowsAndFoldsAdRowsThatDoNotFill() {
        RecyclerView list = show(new HomeAdapter(activity, packs));

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Heart Eyes", ((TextView) first.findViewById(R.id.text_view_home_pack_name)).getText().toString());
        assertEquals("Cleo", ((TextView) first.findViewById(R.id.text_view_home_pack_user)).getText().toString());
        // Pack 7's inner sticker strip binds one item per sticker, which is two here.
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.recycler_view_home_pack_stickers)).getAdapter().getItemCount());
        assertEquals(View.GONE, first.findViewById(R.id.text_view_home_pack_premium).getVisibility());
        // "Love Notes" is a premium pack
        View premium = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Love Notes", ((TextView) premium.findViewById(R.id.text_view_home_pack_name)).getText().toString());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.text_view_home_pack_premium).getVisibility());

        // no ad fills here: both ad rows fold away, the packs stay
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3).itemView.getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.getVisibility());
    }

    @Test
    public void tappingAPackOpensItsDetailsWithThePack() {
        RecyclerView list = show(new HomeAdapter(activity, packs));
        // Position 2 is pack 6, the first pack after the first ad row.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The whole pack travels as a Parcelable, with its stickers included.
        StickerPack pack = started.getParcelableExtra("stickerpack");
        assertEquals("Silly Cats", pack.name);
        assertEquals(3, pack.getStickers().size());
    }

    @Test
    public void fromTemplateDetailsThePackOpensForAResult() {
        // The extra true flag makes the tap start the details screen for a result, with request
        // code 10052.
        RecyclerView list = show(new HomeAdapter(activity, packs, true));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(10052, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theHeartKeepsFavouritesAndFavoritesDropsUnfavouredRows() {
        // Clears stored favourites so the count after the first tap is exactly one.
        Hawk.delete("favorite");
        HomeAdapter adapter = new HomeAdapter(activity, packs);
        // Set before the list binds, so unfavouring removes the row from the list as well as from
        // Hawk.
        adapter.removeOnUnfavorite = true;
        RecyclerView list = show(adapter);
        View heart = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view_home_pack_favorite);

        heart.performClick();
        List<StickerPackInfo> favorites = Hawk.get("favorite");
        assertEquals(1, favorites.size());
        assertEquals(Integer.valueOf(7), favorites.get(0).getIdentifier());
        assertTrue(heart.isSelected());

        heart.performClick();
        assertTrue(((List<?>) Hawk.get("favorite")).isEmpty());
        assertFalse(heart.isSelected());
        // Five entries before and four after: unfavouring pack 7 removed it from the shared list.
        assertEquals(4, packs.size());
    }
}
