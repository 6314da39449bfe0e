/*
 * Shows two ways to import an image into the editor: picking one image from the device with the
 * Album library, or opening the Unsplash picker, whose row is hidden when the type is "Emojis".
 * init must run before the view is created, because the click handlers and the Emojis check read
 * the type and activity it stores. A picked file is decoded to a bitmap and passed to the host
 * activity as an emoji image or a blender image, depending on the type. The Unsplash picker is
 * started from the activity, so its result goes to the activity and not to this fragment.
 */
package com.beltetec.photoeditorstorymaker.sticker.gallery;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.media.ImageLoader;
import com.beltetec.photoeditorstorymaker.store.ui.UnsplashPhotoPickerActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.api.choice.ImageChoice;
import com.yanzhenjie.album.api.ImageSingleWrapper;

import java.io.File;
import java.util.ArrayList;

public class ImageImportFragment extends Fragment {

    /**
     * Request code sent with the Unsplash launch; because startActivityForResult is called on the
     * activity, the result arrives in the activity's onActivityResult with this code.
     */
    int requestCode = 105;
    ImageProcessingActivity activity;
    LinearLayout importImageContainer, unsplashContainer;
    /**
     * The default is the literal string "null", so the equals checks in onCreateView do not throw
     * before init runs. With this default the Unsplash row stays visible, and a picked image is
     * decoded but goes to neither handler.
     */
    public String type = "null";

    public ImageImportFragment() {

    }

    /**
     * The pager adapter calls this right after construction; both values must be set before
     * onCreateView, since the listeners built there read them.
     */
    public void init(String type, ImageProcessingActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_emoji_glarry, container, false);
        importImageContainer = view.findViewById(R.id.importImage);
        unsplashContainer = view.findViewById(R.id.importFromUnsplash);
        // Emoji mode offers only device import, so the Unsplash row is removed from the layout
        // entirely.
        if (type.equals("Emojis")){
            unsplashContainer.setVisibility(View.GONE);
        }
        unsplashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UnsplashPhotoPickerActivity.class);
                // The scale-up transition starts from the tapped row's position within its parent
                // and its current size.
                activity.startActivityForResult(intent,requestCode, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
            }
        });
        importImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single-choice picker in a three-column grid, with the camera tile off and a
                // light widget that has a white status bar.
                ImageSingleWrapper albumBuilder = new ImageChoice(activity).singleChoice();
                albumBuilder.columnCount(3);
                albumBuilder.camera(false);
                Widget.Builder widgetBuilder = Widget.newLightBuilder(activity);
                widgetBuilder.title("Image Selection");
                widgetBuilder.toolBarColor(-1);
                widgetBuilder.statusBarColor(Color.parseColor("#FFFFFF"));
                albumBuilder.widget(widgetBuilder.build());
                albumBuilder.onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> arrayList) {
                        // Single-choice mode returns one file, so only index 0 is read and turned
                        // into a file URI.
                        Uri imagePath = Uri.fromFile(new File(((AlbumFile) arrayList.get(0)).getPath()));
                        Bitmap bitmap = null;

                        try {
                            // The requested bound is 2380 by 2380. Any exception is logged and
                            // leaves bitmap null, so a failed decode adds nothing and gives no
                            // message.
                            bitmap = ImageLoader.getInstance().decodeSampledFromUri(activity, imagePath, 2380, 2380);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            // Any type other than Emojis or Blender decodes the image but delivers
                            // it nowhere.
                            if (type.equals("Emojis"))
                                activity.addEmojiImage(bitmap);
                            else if (type.equals("Blender"))
                                activity.addBlenderImage(bitmap);
                        }
                    }
                });
                albumBuilder.onCancel(new Action<String>() {
                    @Override
                    public void onAction(String s) {
                        // The only feedback shown when the user leaves the picker without
                        // choosing.
                        Toast.makeText(activity, "Canceled", Toast.LENGTH_LONG).show();
                    }
                });
                albumBuilder.start();
            }
        });
        return view;
    }
}
