/*
 * Shows one picture in a page: the "key" argument picks one of four image links saved in app
 * preferences, and the image is downloaded as a bitmap with AndroidNetworking, then placed in the
 * view. Keys "1" to "3" pick links one to three, and any other key falls back to link four. A
 * download error leaves the view unchanged.
 */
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;

import okhttp3.OkHttpClient;

public class ImageFragment extends Fragment {

    ImageView imageView;

    public ImageFragment(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here (false) because the fragment manager attaches the returned
        // view to the container itself.
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        AppPreferences appPreferences = new AppPreferences(getContext());

        imageView = v.findViewById(R.id.imageView);

        // The fragment must be created with arguments that hold a "key" string, because the
        // comparisons below call equals on it.
        String key = getArguments().getString("key");

        // For example, key "2" loads VIEW_PAGER_IMAGE_LINK_TWO, while "5" or "" falls to the last
        // branch and loads link four.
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
    /**
     * Each call builds a new OkHttp client with connect, read and write timeouts of one second, so
     * a slow link ends quickly in onError instead of waiting.
     */
    private void loadImage(String url){
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(1000, TimeUnit.MILLISECONDS);
        okHttpClient.writeTimeout(1, TimeUnit.SECONDS);
        okHttpClient.readTimeout(1, TimeUnit.SECONDS);
        OkHttpClient okHttpClients = okHttpClient.build();

        ANRequest.GetRequestBuilder j = AndroidNetworking.get(url);
        // The tag groups this request under a name that AndroidNetworking can use to cancel
        // requests together.
        j.setTag("imageRequestTag");
        j.setPriority(Priority.HIGH);
        j.setOkHttpClient(okHttpClients);
        j.setBitmapConfig(Bitmap.Config.ARGB_8888);

        // The request runs asynchronously. Only a successful bitmap touches the ImageView, so a
        // failed load keeps whatever image the view already showed.
        j.build().getAsBitmap(new BitmapRequestListener() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);

            }

            @Override
            public void onError(ANError anError) {
                // load errors are ignored
            }
        });

    }

}
