package com.beltetec.photoeditorstorymaker.store.ui.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltetec.photoeditorstorymaker.storage.model.CategoryItem;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Bitmap jobs of the store: download, save under the app's external folders, convert.
 */
public class ImageHelper {

    private static ImageHelper instance;

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    /**
     * The durations of the items, each once, in the order met: the tags the item list is filtered by.
     */
    public List<String> getUniqueItems(ArrayList<StoreItem> items) {
        Set<String> unique = new LinkedHashSet<>();
        for (StoreItem item : items) {
            unique.add(item.getVideoDuration());
        }
        return new ArrayList<>(unique);
    }

    /**
     * Returns null when the image cannot be fetched or decoded.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("ImageHelper", "download failed: " + url, e);
            return null;
        }
    }

    /**
     * Saves the bitmap as PNG in <dir><folder>thumbnail/ under the file name of its URL, where the
     * editor's downloaded page (StickerFragment) reads it.
     */
    public void saveThumbnail(String dir, Bitmap bitmap, String url, String folder, String index) {
        String name = Uri.parse(url).getLastPathSegment();
        savePng(bitmap, new File(dir + folder + "thumbnail", name));
    }

    public Bitmap drawableToBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the icon as <dir><path>/try/<fileName>.png and adds it to the list as a category item.
     */
    public void addBackgroundItem(String dir, ArrayList<CategoryItem> items, Bitmap bitmap, String fileName, String path) {
        File file = new File(dir + path + File.separator + "try", fileName.replace(".png", "").replace(" ", "_") + ".png");
        if (savePng(bitmap, file)) {
            items.add(new CategoryItem(fileName, Uri.fromFile(file), path));
        }
    }

    public void addPngItemQuiet(String dir, ArrayList<CategoryItem> items, Bitmap bitmap, String fileName, String path) {
        addBackgroundItem(dir, items, bitmap, fileName, path);
    }

    /**
     * Re-encodes as JPEG at the given quality (0-100) and decodes the result.
     */
    public Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean savePng(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ImageHelper", "save failed: " + file, e);
            return false;
        }
    }
}
