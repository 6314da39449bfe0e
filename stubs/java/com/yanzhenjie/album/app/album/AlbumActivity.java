// Stand-in for yanzhenjie Album's picker screen (com.yanzhenjie:album), whose served build needs the pre-AndroidX support library: asks the system for one image and hands it back as an AlbumFile.
package com.yanzhenjie.album.app.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Starts the system image picker on a fresh create only. Its result clears the static callbacks,
 * finishes the screen, then reports through at most one of them: cancel when nothing was picked or
 * the copy failed, otherwise result with one AlbumFile holding either a file Uri's path or the
 * path of a copy in the cache.
 */
public class AlbumActivity extends Activity {
    public static final String KEY_TITLE = "KEY_INPUT_TITLE";
    private static final int CODE_PICK = 1;

    public static Action<ArrayList<AlbumFile>> sResult;
    public static Action<String> sCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(KEY_TITLE)) setTitle(getIntent().getStringExtra(KEY_TITLE));
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, CODE_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Action<ArrayList<AlbumFile>> result = sResult;
        Action<String> cancel = sCancel;
        sResult = null;
        sCancel = null;
        finish();
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            if (cancel != null) cancel.onAction("User canceled.");
            return;
        }
        AlbumFile albumFile = new AlbumFile();
        try {
            albumFile.setPath(pathOf(data.getData()));
        } catch (IOException e) {
            if (cancel != null) cancel.onAction(e.getMessage());
            return;
        }
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(albumFile);
        if (result != null) result.onAction(files);
    }

    /** A file Uri gives its path; other content is copied into the app's cache. */
    private String pathOf(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = File.createTempFile("album", ".img", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
