/*
 * Feeds a store banner pager: each StoreItem becomes one page whose image Glide loads from the
 * item, and a tap on that image opens a screen chosen by page position and item type. Positions 0
 * and 1 always open StickerDetailsActivity with a fixed pack built from bundled asset images,
 * whatever that item holds. Later positions read the item's type string: a sticker pack is rebuilt
 * from its StickerPackInfo and stored in Hawk, a category opens CategoryActivity, and a link opens
 * a VIEW intent. The stickers, stickerUrls and placeholders fields are shared by all pages and
 * overwritten by the taps that build packs.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.dto.StoreItem;
import com.beltetec.photoeditorstorymaker.store.ui.CategoryActivity;
import com.beltetec.photoeditorstorymaker.store.ui.StickerDetailsActivity;
import com.beltetec.photoeditorstorymaker.store.ui.views.ClickableViewPager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * The initial empty list is replaced by the constructor's list; getCount and every tap read
     * that same list.
     */
    private List<StoreItem> items = new ArrayList();
    /**
     * Null until the first tap on a type "3" pack, which sets it to a one-element list holding an
     * empty string. The fixed packs at positions 0 and 1 pass whatever it holds at that moment to
     * their Sticker objects.
     */
    List<String> placeholders;
    List<Sticker> stickers;
    /**
     * Filled with each sticker's image file URL while a type "3" pack is built.
     */
    List<String> stickerUrls;

    public SlideAdapter(Activity activity, List<StoreItem> items, ClickableViewPager pager) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.item_slide_one, container, false);
        ImageView imageView = view.findViewById(R.id.image_view_item_slide_one);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SlideAdapter", "Position : " + position);
                int position2 = position;
                // Position 0 builds a three-image pack with identifier "3" whose sticker entries
                // use the same asset URL for both image arguments and an empty file name. It then
                // starts with a scale-up animation from the tapped image's position and size.
                if (position2 == 0) {
                    SlideAdapter.this.stickers = new ArrayList();
                    String[] urls = {"file:///android_asset/effects/beautify/beautify_preview_1.png", "file:///android_asset/effects/beautify/beautify_preview_2.png", "file:///android_asset/effects/beautify/beautify_preview_3.png"};
                    StickerPack pack = new StickerPack("3", "Beautify", "xyz", "", "file:///android_asset/effects/beautify/beautify_preview.png", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/effects/beautify/beautify_preview.png", "", "admin@mail.example", "", "", "Effects");
                    for (int i = 0; i < 3; i++) {
                        SlideAdapter.this.stickers.add(new Sticker(urls[i], urls[i], "", SlideAdapter.this.placeholders));
                    }
                    pack.setStickers(SlideAdapter.this.stickers);
                    SlideAdapter.this.activity.startActivity(new Intent(SlideAdapter.this.activity, StickerDetailsActivity.class).putExtra("stickerpack", pack), ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                } else {
                    int position3 = position;
                    // Position 1 repeats that construction with the eight images from the nature
                    // asset folder and identifier "6".
                    if (position3 == 1) {
                        SlideAdapter.this.stickers = new ArrayList();
                        String[] urls2 = {"file:///android_asset/blender/nature/1.png", "file:///android_asset/blender/nature/2.png", "file:///android_asset/blender/nature/3.png", "file:///android_asset/blender/nature/4.png", "file:///android_asset/blender/nature/5.png", "file:///android_asset/blender/nature/preview_1.png", "file:///android_asset/blender/nature/preview_2.png", "file:///android_asset/blender/nature/preview_3.png"};
                        StickerPack stickerPack = new StickerPack("6", "Nature", "xyz", "", "file:///android_asset/blender/nature/preview.png", "", "0", "No", "Yes", "", "xxx", "file:///android_asset/blender/nature/preview.png", "", "admin@mail.example", "", "", "Blender");
                        for (int i = 0; i < 8; i++) {
                            SlideAdapter.this.stickers.add(new Sticker(urls2[i], urls2[i], "", SlideAdapter.this.placeholders));
                        }
                        stickerPack.setStickers(SlideAdapter.this.stickers);
                        SlideAdapter.this.activity.startActivity(new Intent(SlideAdapter.this.activity, StickerDetailsActivity.class).putExtra("stickerpack", stickerPack), ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                    } else if (position3 > 1) {
                        // Type "3": sticker pack
                        if (((StoreItem) SlideAdapter.this.items.get(position)).getType().equals("3") && ((StoreItem) SlideAdapter.this.items.get(position)).getPack() != null) {
                            // Builds a fresh one-entry placeholder list and new sticker lists,
                            // then copies every field of the StickerPackInfo into the StickerPack,
                            // turning the identifier into a string by appending "". The tray file
                            // name is the last URL segment with spaces turned into underscores.
                            // For example, a tray path ending in "my tray.png?v=2" gives
                            // "my_tray.png".
                            SlideAdapter.this.stickers = new ArrayList();
                            SlideAdapter.this.stickerUrls = new ArrayList();
                            SlideAdapter.this.placeholders = new ArrayList();
                            SlideAdapter.this.placeholders.add("");
                            StickerPackInfo info = ((StoreItem) SlideAdapter.this.items.get(position)).getPack();
                            StickerPack pack2 = new StickerPack(info.getIdentifier() + "", info.getName(), info.getPublisher(), SlideAdapter.getFileName(info.getTrayImage()).replace(" ", "_"), info.getTrayImage(), info.getSize(), info.getDownloads(), info.getPremium(), info.getTrusted(), info.getCreated(), info.getUser(), info.getUserImage(), info.getUserId(), info.getPublisherEmail(), info.getPublisherWebsite(), info.getPrivacyPolicyWebsite(), info.getLicenseAgreementWebsite());
                            List<StickerImage> stickers = info.getStickers();
                            for (int i = 0; i < stickers.size(); i++) {
                                StickerImage im = stickers.get(i);
                                // Each sticker's file name is its image file's last segment with
                                // ".png" swapped for ".webp", so "s01.png" becomes "s01.webp".
                                // Every sticker shares the one placeholders list.
                                SlideAdapter.this.stickers.add(new Sticker(im.getImageFileThumb(), im.getImageFile(), SlideAdapter.getFileName(im.getImageFile()).replace(".png", ".webp"), SlideAdapter.this.placeholders));
                                SlideAdapter.this.stickerUrls.add(im.getImageFile());
                            }
                            // Order matters: the stickers go to Hawk.put before Hawk.get is asked for
                            // the pack's list under the same id, and the field is cleared only
                            // after both calls.
                            Hawk.put(info.getIdentifier() + "", SlideAdapter.this.stickers);
                            pack2.setStickers(Hawk.get(info.getIdentifier() + "", new ArrayList()));
                            SlideAdapter.this.stickers.clear();
                            SlideAdapter.this.activity.startActivity(new Intent(SlideAdapter.this.activity, StickerDetailsActivity.class).putExtra("stickerpack", pack2), ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                        }
                        // Type "1": category
                        if (((StoreItem) SlideAdapter.this.items.get(position)).getType().equals("1") && ((StoreItem) SlideAdapter.this.items.get(position)).getCategory() != null) {
                            // Category pages pass the category's id and title as the "id" and
                            // "title" extras. The intent is built with the application context and
                            // started from the activity with the same scale-up animation.
                            Intent intent = new Intent(SlideAdapter.this.activity.getApplicationContext(), CategoryActivity.class);
                            intent.putExtra("id", ((StoreItem) SlideAdapter.this.items.get(position)).getCategory().getId());
                            intent.putExtra("title", ((StoreItem) SlideAdapter.this.items.get(position)).getCategory().getTitle());
                            SlideAdapter.this.activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                        }
                        // Type "2": external link
                        if (((StoreItem) SlideAdapter.this.items.get(position)).getType().equals("2") && ((StoreItem) SlideAdapter.this.items.get(position)).getUrl() != null) {
                            // Link pages parse the item's URL string into a Uri and start a VIEW
                            // intent with it, using the same scale-up animation.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(((StoreItem) SlideAdapter.this.items.get(position)).getUrl()));
                            SlideAdapter.this.activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                        }
                    }
                }
            }
        });
        // The image is loaded for every position, including 0 and 1, so the items list supplies
        // the banner picture even where the tap ignores the item.
        Glide.with(this.activity).load(this.items.get(position).getImage()).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    // POSITION_NONE: pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    // Returns the last path segment of a URL, without any query string
    private static String extractFileName(String name) {
        return name.replaceFirst(".*/([^/?]+).*", "$1");
    }

    static String getFileName(String name) {
        return extractFileName(name);
    }
}
