/*
 * Detail screen for one StickerPack: it shows the tray, the name and a four-column grid of sticker
 * images, keeps a favorite toggle backed by the Hawk "favorite" list, and downloads the stickers
 * on a worker thread. The download outcome is posted back to the main thread. There, a full
 * success returns RESULT_OK to the caller, and any shortfall re-enables the button with an error
 * toast.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of the pack passed as the "stickerpack" extra: tray, name and stickers.
 * Download saves the sticker images under files/packs/&lt;identifier&gt;/ and answers the caller with
 * "result" = "closeActivity"; for a user who is not subscribed a premium pack's Download opens
 * PremiumActivity instead. The heart adds or removes the pack in the "favorite" list.
 */
public class StickerDetailsActivity extends AppCompatActivity {
    private StickerPack pack;
    private ImageView favoriteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_details);
        pack = getIntent().getParcelableExtra("stickerpack");
        if (pack == null) {
            // the editors' background and asset lists open it with "effectId" / "categpry" only
            // when their local JSON has no such category: nothing to show, the caller gets a cancel
            finish();
            return;
        }
        ((TextView) findViewById(R.id.text_view_name_pack_details)).setText(pack.name);
        Glide.with(this).load(pack.trayImageUrl).into((ImageView) findViewById(R.id.image_view_tray_pack_details));

        // A pack without a sticker list is treated as empty, so the grid and the download both
        // work on zero items.
        final List<Sticker> stickers = pack.getStickers() == null ? new ArrayList<Sticker>() : pack.getStickers();
        RecyclerView grid = findViewById(R.id.recycler_view_stickers_pack_details);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_details, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The grid shows each sticker's imagePath, while download fetches from each
                // sticker's name field.
                Glide.with(StickerDetailsActivity.this).load(stickers.get(position).imagePath)
                        .into((ImageView) holder.itemView.findViewById(R.id.image_view_sticker_details));
            }

            @Override
            public int getItemCount() {
                return stickers.size();
            }
        });

        favoriteButton = findViewById(R.id.image_view_favorite_pack_details);
        // Only packs that carry a packInfo can be favorites. Hiding the heart otherwise keeps
        // toggleFavorite, which dereferences packInfo, from running without one.
        favoriteButton.setVisibility(pack.packInfo == null ? View.GONE : View.VISIBLE);
        showFavorite(isFavorite());
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        final Button downloadButton = findViewById(R.id.button_download_pack_details);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium packs require SUBSCRIBED to be exactly "TRUE"; any other stored value
                // opens PremiumActivity and nothing is downloaded.
                if (pack.isPremium() && !new AppPreferences(getApplicationContext()).getString("SUBSCRIBED").equals("TRUE")) {
                    startActivity(new Intent(StickerDetailsActivity.this, PremiumActivity.class));
                    return;
                }
                // Stays disabled until downloaded runs, so a second tap cannot start a parallel
                // download into the same folder.
                downloadButton.setEnabled(false);
                download(stickers);
            }
        });
    }

    private boolean isFavorite() {
        List<StickerPackInfo> favorites = Hawk.get("favorite", new ArrayList<StickerPackInfo>());
        for (StickerPackInfo info : favorites) {
            // Ids are compared as text through String.valueOf, so Integer 7 matches 7, and two
            // null ids both read "null" and match.
            if (pack.packInfo != null && String.valueOf(info.getIdentifier()).equals(String.valueOf(pack.packInfo.getIdentifier()))) {
                return true;
            }
        }
        return false;
    }

    private void toggleFavorite() {
        List<StickerPackInfo> favorites = Hawk.get("favorite", new ArrayList<StickerPackInfo>());
        boolean removed = false;
        // Walking backwards lets remove(i) drop every matching entry, duplicates included, without
        // skipping the element that shifts into the removed slot.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (String.valueOf(favorites.get(i).getIdentifier()).equals(String.valueOf(pack.packInfo.getIdentifier()))) {
                favorites.remove(i);
                removed = true;
            }
        }
        // No match means the pack was not a favorite, so it is added once. Hawk.put then stores
        // the changed list, and the heart shows filled after an add and outlined after a removal.
        if (!removed) {
            favorites.add(pack.packInfo);
        }
        Hawk.put("favorite", favorites);
        showFavorite(!removed);
    }

    private void showFavorite(boolean favorite) {
        favoriteButton.setImageResource(favorite ? R.drawable.ic_favorite_black : R.drawable.ic_favorite_border);
    }

    private void download(final List<Sticker> stickers) {
        // Each pack gets its own folder, named by its identifier, under the app's private files
        // directory.
        final File dir = new File(getFilesDir(), "packs/" + pack.identifier);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int saved = 0;
                // If the folder is still missing after this, each file open throws, is caught and
                // counted as unsaved, so the download ends as failed.
                dir.mkdirs();
                for (int i = 0; i < stickers.size(); i++) {
                    // Files are named by position (0.png, 1.png and so on), so downloading again
                    // overwrites the same names. Try-with-resources closes both streams even when
                    // decoding fails.
                    try (InputStream in = new URL(stickers.get(i).name).openStream();
                         FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // Any image the decoder can read is re-encoded as PNG. A null bitmap or a
                        // failed compress leaves that sticker uncounted, although its file has
                        // already been created.
                        if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            saved++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Success needs every sticker saved: with 12 stickers and 11 saved, done is false.
                // An empty list gives 0 == 0, so it counts as done.
                final boolean done = saved == stickers.size();
                // Views may only be touched on the main thread, so the outcome is handed to
                // downloaded through the main-looper Handler.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        downloaded(done);
                    }
                });
            }
        }).start();
    }

    private void downloaded(boolean done) {
        if (!done) {
            findViewById(R.id.button_download_pack_details).setEnabled(true);
            Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("result", "closeActivity");
        setResult(RESULT_OK, result);
        finish();
    }
}
