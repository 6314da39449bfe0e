/*
 * Drives a RecyclerView from one list of StickerPack rows. getItemViewType returns each row's own
 * type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from the
 * shared lists and callbacks given to whichever constructor the screen uses. Lists a constructor
 * does not take stay empty, and callbacks it does not take stay null. Pack rows read and rewrite
 * the favourites list in Hawk under "favorite". Ad rows are unfolded to their layout height on
 * every bind and folded to zero height if the ad fails.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.dto.StoreItem;
import com.beltetec.photoeditorstorymaker.store.dto.StoreTag;
import com.beltetec.photoeditorstorymaker.store.ui.CategoryActivity;
import com.beltetec.photoeditorstorymaker.store.ui.StickerDetailsActivity;
import com.beltetec.photoeditorstorymaker.store.ui.follow.util.CameraLauncher;
import com.beltetec.photoeditorstorymaker.store.ui.listener.FeatureLoader;
import com.beltetec.photoeditorstorymaker.store.ui.listener.GalleryLauncher;
import com.beltetec.photoeditorstorymaker.store.ui.listener.HomeNavigator;
import com.beltetec.photoeditorstorymaker.store.ui.views.ClickableViewPager;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the store lists. Each StickerPack says its row type: 1 a pack, 2 the slides, 3 the
 * followed users, 4 a Facebook native ad, 5 the tools (categories, effects, camera), 6 an AdMob
 * ad. An ad row that does not fill folds away.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types as stored in StickerPack.viewType; any value not listed here falls to the pack
     * holder in onCreateViewHolder.
     */
    private static final int PACK = 1;
    private static final int SLIDES = 2;
    private static final int FOLLOWINGS = 3;
    private static final int FACEBOOK_AD = 4;
    private static final int TOOLS = 5;
    private static final int ADMOB_AD = 6;
    /**
     * A pack row previews at most its first four stickers.
     */
    private static final int PREVIEW_COUNT = 4;

    private final Activity activity;
    /**
     * Kept by reference and edited in place when an unfavourited row is removed.
     */
    private final ArrayList<StickerPack> packs;
    private List<StoreItem> slides = new ArrayList<>();
    private List<StoreTag> followings = new ArrayList<>();
    private List<StickerCategory> categories = new ArrayList<>();
    /**
     * When true, tapping a pack opens the details for a result instead of plainly.
     */
    private boolean fromTemplateDetails;
    private CameraLauncher cameraLauncher;
    private HomeNavigator homeNavigator;
    private GalleryLauncher galleryLauncher;
    private FeatureLoader featureLoader;
    /**
     * When true, unfavouriting a pack also removes its row from packs.
     */
    public boolean removeOnUnfavorite = false;

    public HomeAdapter(Activity activity, ArrayList<StickerPack> packs) {
        this.activity = activity;
        this.packs = packs;
    }

    public HomeAdapter(Activity activity, ArrayList<StickerPack> packs, boolean fromTemplateDetails) {
        this(activity, packs);
        this.fromTemplateDetails = fromTemplateDetails;
    }

    public HomeAdapter(Activity activity, ArrayList<StickerPack> packs, List<StoreItem> slides, List<StoreTag> followings) {
        this(activity, packs);
        this.slides = slides;
        this.followings = followings;
    }

    /**
     * Takes no followings, so that list stays empty here; the tools row needs the launcher,
     * navigator and gallery callbacks this constructor sets.
     */
    public HomeAdapter(Activity activity, ArrayList<StickerPack> packs, List<StoreItem> slides, ArrayList<StickerCategory> categories,
                       boolean fromTemplateDetails, CameraLauncher cameraLauncher, HomeNavigator homeNavigator,
                       GalleryLauncher galleryLauncher, FeatureLoader featureLoader) {
        this(activity, packs, fromTemplateDetails);
        this.slides = slides;
        this.categories = categories;
        this.cameraLauncher = cameraLauncher;
        this.homeNavigator = homeNavigator;
        this.galleryLauncher = galleryLauncher;
        this.featureLoader = featureLoader;
    }

    /**
     * The type comes from the data, so a list can mix headers, ads and packs in any order.
     */
    @Override
    public int getItemViewType(int position) {
        return packs.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        // Packs keep their identifier; header and ad rows, which have none, their place.
        String identifier = packs.get(position).identifier;
        // Rows without an identifier at positions 0 and 3 get -1 and -4.
        return identifier != null ? identifier.hashCode() : -1 - position;
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case SLIDES:
                return new SlidesHolder(inflater.inflate(R.layout.item_home_slides, parent, false));
            case FOLLOWINGS:
                return new FollowingsHolder(inflater.inflate(R.layout.item_home_followings, parent, false));
            case FACEBOOK_AD:
                return new FacebookAdHolder(inflater.inflate(R.layout.item_home_facebook_ad, parent, false));
            case TOOLS:
                return new ToolsHolder(inflater.inflate(R.layout.item_home_tools, parent, false));
            case ADMOB_AD:
                return new AdmobAdHolder(inflater.inflate(R.layout.item_home_admob_ad, parent, false));
            default:
                return new PackHolder(inflater.inflate(R.layout.item_home_pack, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PackHolder) {
            bindPack((PackHolder) holder, packs.get(position));
        } else if (holder instanceof SlidesHolder) {
            SlidesHolder slidesHolder = (SlidesHolder) holder;
            // A fresh SlideAdapter on each bind, also given the pager.
            slidesHolder.pager.setAdapter(new SlideAdapter(activity, slides, slidesHolder.pager));
        } else if (holder instanceof FollowingsHolder) {
            FollowingsHolder followingsHolder = (FollowingsHolder) holder;
            // Holders are reused, so old user views are cleared first; otherwise a rebind would
            // append a second set.
            followingsHolder.users.removeAllViews();
            UserAdapter userAdapter = new UserAdapter(followings, activity);
            // The UserAdapter only makes views: each is built with no view to reuse and all are
            // added at once.
            for (int i = 0; i < userAdapter.getCount(); i++) {
                followingsHolder.users.addView(userAdapter.getView(i, null, followingsHolder.users));
            }
        } else if (holder instanceof ToolsHolder) {
            ToolsHolder toolsHolder = (ToolsHolder) holder;
            // The row adapter reads the outer categories list when it binds, so it shows the list
            // as it is at that moment.
            toolsHolder.categories.setAdapter(new CategoryRowAdapter());
            if (featureLoader != null) {
                // The loader fills the effects list and handles the progress bar; with no loader
                // the effects list stays empty.
                featureLoader.onListReady(toolsHolder.effects, toolsHolder.progressBar);
            }
        } else if (holder instanceof FacebookAdHolder) {
            ((FacebookAdHolder) holder).load();
        } else if (holder instanceof AdmobAdHolder) {
            ((AdmobAdHolder) holder).load();
        }
    }

    private void bindPack(PackHolder holder, final StickerPack pack) {
        holder.name.setText(pack.name);
        holder.user.setText(pack.user);
        holder.downloads.setText(pack.downloads);
        holder.premium.setVisibility(pack.isPremium() ? View.VISIBLE : View.GONE);
        // The error drawable shows both while loading and if the tray image fails.
        Glide.with(activity).load(pack.trayImageUrl).placeholder(R.drawable.sticker_error).error(R.drawable.sticker_error).into(holder.tray);
        // Collects the first four image paths; with 10 stickers, those of stickers 0 to 3.
        ArrayList<String> previews = new ArrayList<>();
        for (Sticker sticker : pack.getStickers()) {
            if (previews.size() < PREVIEW_COUNT) {
                previews.add(sticker.imagePath);
            }
        }
        holder.stickers.setAdapter(new StickerAdapter(previews, activity));
        // Read from Hawk on each bind, so the icon shows what is stored now.
        holder.favorite.setSelected(isFavorite(pack));
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon takes toggleFavorite's result, so it follows what was stored.
                v.setSelected(toggleFavorite(pack));
                if (!v.isSelected() && removeOnUnfavorite) {
                    // The index is looked up at click time because earlier removals may have
                    // shifted this row.
                    int index = packs.indexOf(pack);
                    packs.remove(index);
                    // Notifies only the removed row, so the others animate up instead of rebinding
                    // all.
                    notifyItemRemoved(index);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StickerDetailsActivity.class);
                intent.putExtra("stickerpack", pack);
                if (fromTemplateDetails) {
                    intent.putExtra("templeDetailsActivity", true);
                    // Request code 10052; the result returns to the activity's onActivityResult.
                    activity.startActivityForResult(intent, 10052);
                } else {
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Hawk gives null when nothing has been saved yet; a new empty list lets callers loop and add.
     */
    private static List<StickerPackInfo> favorites() {
        List<StickerPackInfo> favorites = Hawk.get("favorite");
        return favorites == null ? new ArrayList<StickerPackInfo>() : favorites;
    }

    private static boolean isFavorite(StickerPack pack) {
        for (StickerPackInfo info : favorites()) {
            // The stored identifier is compared as a string against the pack's identifier.
            if (String.valueOf(info.getIdentifier()).equals(pack.identifier)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the pack's server info to the favourites kept under "favorite", or takes it out when it
     * is there; answers whether the pack is a favourite now.
     */
    private static boolean toggleFavorite(StickerPack pack) {
        // Each toggle reads the list afresh, edits it and writes the whole list back.
        List<StickerPackInfo> favorites = favorites();
        for (int i = 0; i < favorites.size(); i++) {
            if (String.valueOf(favorites.get(i).getIdentifier()).equals(pack.identifier)) {
                // Takes out the first match and stops there.
                favorites.remove(i);
                Hawk.put("favorite", favorites);
                return false;
            }
        }
        // Stores the server record when the pack has one, otherwise one built from the pack's own
        // fields.
        favorites.add(pack.packInfo != null ? pack.packInfo : new StickerPackInfo(pack));
        Hawk.put("favorite", favorites);
        return true;
    }

    /**
     * GONE alone keeps the row's layout height; zeroing the height too leaves it no space, and
     * requestLayout applies the change.
     */
    private static void fold(View row) {
        row.setVisibility(View.GONE);
        row.getLayoutParams().height = 0;
        row.requestLayout();
    }

    /**
     * Restores the inflated height, because a reused holder may have been folded by an earlier
     * failed ad.
     */
    private static void unfold(View row, int height) {
        row.setVisibility(View.VISIBLE);
        row.getLayoutParams().height = height;
        row.requestLayout();
    }

    class PackHolder extends RecyclerView.ViewHolder {
        final ImageView tray;
        final TextView name;
        final TextView user;
        final TextView downloads;
        final TextView premium;
        final ImageView favorite;
        final RecyclerView stickers;

        PackHolder(View view) {
            super(view);
            tray = view.findViewById(R.id.image_view_home_pack_tray);
            name = view.findViewById(R.id.text_view_home_pack_name);
            user = view.findViewById(R.id.text_view_home_pack_user);
            downloads = view.findViewById(R.id.text_view_home_pack_downloads);
            premium = view.findViewById(R.id.text_view_home_pack_premium);
            favorite = view.findViewById(R.id.image_view_home_pack_favorite);
            stickers = view.findViewById(R.id.recycler_view_home_pack_stickers);
            // Set once per holder; each bind only swaps the adapter.
            stickers.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        }
    }

    static class SlidesHolder extends RecyclerView.ViewHolder {
        final ClickableViewPager pager;

        SlidesHolder(View view) {
            super(view);
            pager = view.findViewById(R.id.view_pager_home_slides);
        }
    }

    static class FollowingsHolder extends RecyclerView.ViewHolder {
        final LinearLayout users;

        FollowingsHolder(View view) {
            super(view);
            users = view.findViewById(R.id.linear_layout_home_followings);
        }
    }

    /**
     * Listeners are set once here and read the callback fields at tap time, so the full
     * constructor must have supplied them.
     */
    class ToolsHolder extends RecyclerView.ViewHolder {
        final RecyclerView categories;
        final RecyclerView effects;
        final ProgressBar progressBar;

        ToolsHolder(View view) {
            super(view);
            categories = view.findViewById(R.id.recycler_view_home_categories);
            categories.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            effects = view.findViewById(R.id.recycler_view_home_effects);
            effects.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            progressBar = view.findViewById(R.id.progress_bar_home_effects);
            view.findViewById(R.id.text_view_home_view_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    galleryLauncher.onReload();
                }
            });
            view.findViewById(R.id.image_view_home_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraLauncher.launchCameraForPack();
                }
            });
            // Each mode label sends its own mode string to homeNavigator.
            bindMode(view, R.id.text_view_home_neon, "neon_home");
            bindMode(view, R.id.text_view_home_wings, "wings_home");
            bindMode(view, R.id.text_view_home_drip, "drip_home");
        }

        private void bindMode(View view, int id, final String mode) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeNavigator.onSelected(mode);
                }
            });
        }
    }

    /** The local categories of the tools row: an image and a title each. */
    class CategoryRowAdapter extends RecyclerView.Adapter<CategoryRowAdapter.CategoryHolder> {

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            // Reads the outer adapter's categories list.
            final StickerCategory category = categories.get(position);
            holder.title.setText(category.getTitle());
            Glide.with(activity).load(category.getImage()).placeholder(R.drawable.sticker_error).into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same extras CategoryAdapter sends, so CategoryActivity opens the same
                    // way from both lists.
                    activity.startActivity(new Intent(activity, CategoryActivity.class)
                            .putExtra("id", category.getId()).putExtra("title", category.getTitle()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;

            CategoryHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image_view_home_category);
                title = view.findViewById(R.id.text_view_home_category);
            }
        }
    }

    class FacebookAdHolder extends RecyclerView.ViewHolder {
        final TextView title;
        /**
         * The inflated height, kept so load can restore it after a fold.
         */
        final int height;

        FacebookAdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_view_home_facebook_ad);
            height = view.getLayoutParams().height;
        }

        void load() {
            // Unfold first so a reused holder shows again while the new ad loads.
            unfold(itemView, height);
            // A new ad is built and loaded on every bind, with the placement id taken from
            // resources.
            final NativeBannerAd nativeAd = new NativeBannerAd(activity, activity.getString(R.string.facebook_native_placement_id));
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed ad folds the row away.
                    fold(itemView);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only the advertiser name is bound into the row.
                    title.setText(nativeAd.getAdvertiserName());
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }

    class AdmobAdHolder extends RecyclerView.ViewHolder {
        final AdView adView;
        final int height;

        AdmobAdHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.adView);
            height = view.getLayoutParams().height;
        }

        void load() {
            // Unfolds as the Facebook row does; the listener is set before loadAd, so a failure
            // folds the row.
            unfold(itemView, height);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    fold(itemView);
                }
            });
            // A plain request with no targeting.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
