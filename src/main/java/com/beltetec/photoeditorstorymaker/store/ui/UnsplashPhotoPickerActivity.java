/*
 * Lets the user search a remote photo service and returns the chosen photo as a file. onCreate
 * builds a three-column grid over the shared photos list and runs a first search with a default
 * query, and the keyboard's search action runs search again with the typed text. search refills
 * photos from the response and refreshes the adapter. A tap in the grid calls onPhotoClick, which
 * downloads the photo on a worker thread and writes it as a JPEG in the cache folder. Back on the
 * main thread it finishes with that file's Uri as the result.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.adapter.PhotoGridAdapter;
import com.beltetec.photoeditorstorymaker.store.api.NetworkClient;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.model.Photo;
import com.beltetec.photoeditorstorymaker.store.model.SearchResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches Unsplash photos and returns the tapped one: the photo is saved to the cache folder and
 * its file Uri is the result's data.
 */
public class UnsplashPhotoPickerActivity extends AppCompatActivity implements PhotoGridAdapter.OnPhotoSelectListener {
    /**
     * Backing list shared with the adapter; search clears and refills it in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private final List<Photo> photos = new ArrayList<>();
    private PhotoGridAdapter adapter;
    private EditText searchText;
    private ProgressBar progressBar;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsplash_photo_picker);
        searchText = findViewById(R.id.edit_text_search_unsplash);
        progressBar = findViewById(R.id.progress_bar_unsplash);
        emptyText = findViewById(R.id.text_view_empty_unsplash);
        RecyclerView grid = findViewById(R.id.recycler_view_unsplash);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoGridAdapter(photos, this, this);
        grid.setAdapter(adapter);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Only the search key starts a query; returning false for other actions leaves
                // them to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Opens with results for the default query instead of an empty grid.
        search(getString(R.string.unsplash_default_query));
    }

    void search(String query) {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        // Always asks for the first page with 30 results, so nothing past those 30 is ever shown.
        NetworkClient.getRetrofit().create(StoreApi.class)
                .searchPhotos(getString(R.string.unsplash_client_id), query, 1, 30)
                .enqueue(new Callback<SearchResults>() {
                    @Override
                    public void onResponse(Call<SearchResults> call, Response<SearchResults> response) {
                        progressBar.setVisibility(View.GONE);
                        // Old results are cleared before the body is checked, so an error response
                        // or a body without results ends with an empty grid and the empty text
                        // shown.
                        photos.clear();
                        if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                            photos.addAll(response.body().getResults());
                        }
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<SearchResults> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // On failure photos is not cleared, so the grid keeps the previous results
                        // while the empty text and a toast show.
                        emptyText.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onPhotoClick(final Photo photo, ImageView imageView) {
        progressBar.setVisibility(View.VISIBLE);
        final Handler main = new Handler(Looper.getMainLooper());
        // The current time in milliseconds gives each tap a new cache file name, so taps in
        // different milliseconds never overwrite one another's file.
        final File file = new File(getCacheDir(), "unsplash_" + System.currentTimeMillis() + ".jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                // Downloads the regular-size URL, decodes it and re-encodes it as JPEG at quality
                // 95; saved stays false if decoding returns null, compress fails or any exception
                // is thrown, and both streams close either way.
                try (InputStream in = new URL(photo.getUrls().getRegularUrl()).openStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    saved = bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy so the main-thread Runnable can read the outcome.
                final boolean done = saved;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (done) {
                            // The result carries only the file Uri in its data; the caller reads
                            // the photo from that file.
                            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
