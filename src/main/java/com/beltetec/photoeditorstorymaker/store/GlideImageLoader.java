package com.beltetec.photoeditorstorymaker.store;

import android.widget.ImageView;

import com.bumptech.glide.j_2;
import com.beltetec.photoeditorstorymaker.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.d_2;

public class GlideImageLoader implements d_2 {

    /**
     * Both entry points load with the same placeholder settings.
     */
    public void a(ImageView view, AlbumFile albumFile) {
        b(view, albumFile.h());
    }

    public void b(ImageView view, String url) {
        ((j_2) ((j_2) com.bumptech.glide.b.u(view.getContext()).v(url).l(R.drawable.placeholder)).f0(R.drawable.placeholder)).K0(view);
    }
}
