/*
 * Shows saved image paths from MemoriesDatabaseHelper in a two-column grid and lets the user open
 * or remove them. onCreateView builds the grid with GalleryPhotoAdapter and passes this fragment
 * as both its photo listener and its index callback. onResume then reloads the paths from the
 * database, reversed, into the adapter. Selecting a photo hands its bitmap to the ImagePicker
 * singleton and starts ImageProcessingActivity; selecting an index opens a confirm dialog whose
 * yes button deletes the database entry and reloads the fragment.
 */
package com.beltetec.photoeditorstorymaker.store.ui.follow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.adapter.GalleryPhotoAdapter;
import com.beltetec.photoeditorstorymaker.store.cache.MemoriesDatabaseHelper;
import com.beltetec.photoeditorstorymaker.store.ui.listener.IndexCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SavedImagesFragment extends Fragment implements GalleryPhotoAdapter.OnPhotoClickListener, IndexCallback {


    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    /**
     * Replaced by a fresh list from the database on every resume, so changes made only to this
     * list last until the next reload.
     */
    List<String> savedImagePaths = new ArrayList<>();
    GalleryPhotoAdapter adapter = null;
    /**
     * Created in onResume, so removeImage relies on a resume having happened first.
     */
    MemoriesDatabaseHelper memoriesDatabaseHelper;

    /**
     * Resolves the path to its database id, deletes that row, removes the first equal path from
     * the list and pushes the list to the adapter before the fragment is re-attached.
     */
    private void removeImage(String imagePath) {
        int memoryId = memoriesDatabaseHelper.getMemoryId(imagePath);
        memoriesDatabaseHelper.deleteMemory(memoryId);
        savedImagePaths.remove(imagePath);
        adapter.updatePhotos(savedImagePaths);
        // Detach and re-attach the fragment to reload its content
        FragmentTransaction manager = getFragmentManager().beginTransaction();
        // Detaching destroys the view and attaching recreates it, which runs onCreateView and
        // onResume again, so the grid is rebuilt from the database.
        manager.detach(SavedImagesFragment.this);
        manager.attach(SavedImagesFragment.this);
        manager.commit();
    }

    /**
     * Builds a custom confirm dialog from dialog_remove_item; any exception while building or
     * showing it, including a missing activity, is printed and no dialog appears.
     */
    private void showRemoveDialog(int index) {
        try {
            Rect displayRectangle = new Rect();
            Objects.requireNonNull(getActivity()).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_remove_item, null);
            // The dialog is at least 80% of the visible window width, e.g. 864 px for a 1080 px
            // frame.
            v.setMinimumWidth((int) (displayRectangle.width() * 0.8f));
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.dialogStyle).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setView(v);
            TextView reset = v.findViewById(R.id.tv_dialog_remove_yes);
            TextView cancel = v.findViewById(R.id.tv_dialog_remove_no);
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The path is looked up when yes is tapped, using the index given to
                    // showRemoveDialog; memoryId here holds that path, which removeImage turns
                    // into the database id.
                    String memoryId = savedImagePaths.get(index);
                    removeImage(memoryId);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIndexSelected(int position) {
        showRemoveDialog(position);
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onPhotoSelected(Bitmap bitmap, String imagePath) {
        Log.d("savedBitmapSize", bitmap.getHeight() + " " + bitmap.getWidth());
        Log.d("savedBitmapSize", imagePath);
        // The bitmap reaches ImageProcessingActivity through the ImagePicker singleton, not
        // through the intent; the activity starts only if the singleton holds a bitmap afterwards.
        ImagePicker.getInstance().setBitmap(bitmap);
        if (ImagePicker.getInstance().getBitmap() != null) {
            Intent i = new Intent(getContext(), ImageProcessingActivity.class);
            i.putExtra("camera_open_mode", "from_home");
            i.putExtra("template_details_open_mode", "null");
            // The image path is passed as a Uri parsed from the stored string.
            i.putExtra("imageUri", Uri.parse(imagePath));
            i.putExtra("Memories", true);
            startActivity(i);
            Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_image, container, false);
        recyclerView = view.findViewById(R.id.memoriesRecyclerView);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The adapter starts with whatever savedImagePaths holds at this point; the database
        // contents arrive in onResume.
        adapter = new GalleryPhotoAdapter(savedImagePaths, getContext(), this, this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        // Each resume creates a new helper and takes a new list from getMemoryUrls.
        memoriesDatabaseHelper = new MemoriesDatabaseHelper(getContext());
        savedImagePaths = memoriesDatabaseHelper.getMemoryUrls();
        if (adapter != null) {
            File file = new File("/mnt/sdcard/Download/AppSearch_2213333_60.apk");
            // The result of this check is not used
            file.exists();
            // Reversed in place, so the adapter shows the paths in the opposite order to
            // getMemoryUrls.
            Collections.reverse(savedImagePaths);
            adapter.updatePhotos(savedImagePaths);
        }
        super.onResume();
    }
}
