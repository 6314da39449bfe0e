/*
 * Adapts Album's image loading to Glide. Both overloads end in one Glide request that shows the
 * placeholder drawable while loading and also on error.
 */
package com.beltetec.photoeditorstorymaker.store;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.beltetec.photoeditorstorymaker.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class GlideImageLoader implements AlbumLoader {

    public void load(ImageView view, AlbumFile albumFile) {
        // Album files are loaded by their path string.
        load(view, albumFile.getPath());
    }

    public void load(ImageView view, String url) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(view.getContext()).load(url).error(R.drawable.placeholder)).placeholder(R.drawable.placeholder)).into(view);
    }
}
