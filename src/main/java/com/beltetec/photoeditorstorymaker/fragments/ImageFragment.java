package com.beltetec.photoeditorstorymaker.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import java.util.concurrent.TimeUnit;

import k.a0;

public class ImageFragment extends Fragment {

    ImageView imageView;

    public ImageFragment(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_image, container, false);
        AppPreferences appPreferences = new AppPreferences(getContext());

        imageView = (ImageView) v.findViewById(R.id.imageView);

        String key = getArguments().getString("key");

        if(key.equals("1")){
            loadImage(appPreferences.getString("VIEW_PAGER_IMAGE_LINK_ONE"));
        }else if(key.equals("2")){
            loadImage(appPreferences.getString("VIEW_PAGER_IMAGE_LINK_TWO"));
        }else if(key.equals("3")){
            loadImage(appPreferences.getString("VIEW_PAGER_IMAGE_LINK_THREE"));
        }else {
            loadImage(appPreferences.getString("VIEW_PAGER_IMAGE_LINK_FOUR"));
        }

        return v;


    }
    private void loadImage(String url){
        a0.a okHttpClient = new a0.a();
        okHttpClient.e(1000, TimeUnit.MILLISECONDS);
        okHttpClient.J(1, TimeUnit.SECONDS);
        okHttpClient.I(1, TimeUnit.SECONDS);
        a0 okHttpClients = okHttpClient.c();

        e.c.c.a.j_2 j = e.c.a.c(url);
        j.t("imageRequestTag");
        j.s(e.c.c.e_2.HIGH);
        j.r(okHttpClients);
        j.q(Bitmap.Config.ARGB_8888);

        j.p().q(new e.c.g.b() {
            @Override
            public void b(Bitmap response) {
                imageView.setImageBitmap(response);

            }

            @Override
            public void a(e.c.e.a anError) {
                // load errors are ignored
            }
        });

    }

}
