/*
 * Hosts the store's main screen: a drawer, a toolbar with search, a bottom bar of clickable
 * layouts, and a non-swipeable pager of four fragments. It also shows consent, rating and social
 * dialogs. onCreate builds everything in a fixed order: theme, layout, toolbar, drawer toggle,
 * initViews, search, topic subscription, consent, start page, then push setup. onResume redraws
 * the drawer header from the stored login state. Login state, the rating opt-out and the
 * subscription flag are AppPreferences string keys compared with "TRUE" or "FALSE", so the drawer,
 * the rating dialog and back handling all depend on that shared store. Back presses are layered:
 * search view, then drawer, then the rating dialog until the user opts out, then a two-press exit
 * timed by lastBackPressTime.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.onesignal.OneSignal;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.base.theme.ThemeHelper;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.BaseCollageActivity;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.NonSwipeableViewPager;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.services.MyAssetDownloadService;
import com.beltetec.photoeditorstorymaker.store.ui.follow.ExploreFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.FavoritesFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.FollowFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.SavedImagesFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import devlight.io.library.ntb.NavigationTabBar;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own drawer-item listener and as the StoreListener handed to backPressHandler, whose
 * two callbacks either show an exit hint toast or finish the activity.
 */
public class HomeActivity extends BaseCollageActivity implements NavigationView.OnNavigationItemSelectedListener, StoreListener {
    /**
     * Search item cache, re-read from optionsMenu before each visibility change because handlers
     * can run before or after the menu is rebuilt.
     */
    MenuItem searchMenuItem = null;
    LinearLayout homeNavLayout,exploreNavLayout,settingsNavLayout,premiumNavLayout;
    /**
     * Backing list for HomeFragmentAdapter; its order fixes the page indexes 0 to 3 that the
     * bottom bar handlers and the toolbar title switch rely on.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();
    private HomeFragmentAdapter pagerAdapter;
    /**
     * Set when the login screen is launched or through setRefreshOnResume; onResume consumes it
     * once and clears it.
     */
    private Boolean refreshOnResume = false;
    private NonSwipeableViewPager viewPager;
    private MaterialSearchView searchView;
    private NavigationView navigationView;
    /**
     * Asked to reload through reloadIfLoggedIn after logout and on a flagged resume.
     */
    private FollowFragment contentRefresher;
    /**
     * Captured in onCreateOptionsMenu and null until the menu is first created, which is why every
     * handler that touches the search item checks it first.
     */
    Menu optionsMenu;
    private TextView headerNameView;
    private CircularImageView headerProfileImage;
    ImageView homeIcon,exploreIcon,settingsIcon;
    TextView toolbarTitle;
    /**
     * These three values are written in onSaveInstanceState and read back in restoreState, with
     * resource defaults on a fresh start.
     */
    private boolean marginsFixed;
    private int headerDisplayMode;
    private int selectedTemplateIndex = 2;
    private boolean useFrameImage = false;
    /**
     * Page selected after setup; taken from the EXTRA_PAGE extra in onCreate and 0 when the intent
     * has no extras.
     */
    private int startPage = 0;
    private Dialog socialDialog;
    ConsentForm consentForm;
    private TextView joinFacebookView;
    private TextView watchTutorialsView;
    private TextView joinInstagramView;
    private TextView subscribeYoutubeView;
    /**
     * Window in which a second back press exits. Because lastBackPressTime starts at 1, 1 + 10000
     * is far below any real clock reading, so the first press always goes to backPressHandler.
     */
    private long backPressIntervalMs = 10000;
    private long lastBackPressTime = 1;
    /**
     * Language seen at creation; onResume compares it with the current setting and restarts the
     * activity when they differ.
     */
    private String language;
    /**
     * Built in onCreate with this activity as both context and listener; shown for a back press
     * that falls outside the exit window.
     */
    private AdHelper backPressHandler;

    /**
     * Subscribes this install to a messaging topic so that pushes sent to that topic reach the
     * device.
     */
    private void subscribeStickersTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("StickersAppTopic");
    }

    /**
     * Returns false as soon as one permission is not granted. Below API 23, or when context or the
     * array is null, no check is made and true is returned, since those versions grant permissions
     * at install time.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Enables voice input and, on submit, opens SearchActivity with the typed text under the
     * "query" extra; text changes while typing are ignored.
     */
    private void setupSearchView() {
        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Asks the consent SDK for the user's status using the publisher id from resources, and acts
     * on the answer asynchronously. Only an UNKNOWN status with a location in the EEA or unknown
     * leads to a form. UNKNOWN elsewhere is stored as PERSONALIZED, and a known status is stored
     * again unchanged. A failed update is ignored.
     */
    private void initConsent() {

        // Below KitKat no consent request is made at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getResources().getString(R.string.publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                switch (consentStatus) {
                    case UNKNOWN:
                        // Means user haven't yet made a choice, should show the consent form to the user.
                        if (ConsentInformation.getInstance(HomeActivity.this).isRequestLocationInEeaOrUnknown()) {
                            // If the privacy address in resources is malformed, the stack trace is
                            // printed and the builder receives a null URL.
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(getResources().getString(R.string.policy_privacy_url));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            ConsentForm.Builder builder = new ConsentForm.Builder(HomeActivity.this, privacyUrl);
                            builder.withListener(new ConsentFormListener() {
                                        // The form is shown only once loading finishes, since show
                                        // needs a loaded form; showConsentForm also guards against
                                        // a null field.
                                        @Override
                                        public void onConsentFormLoaded() {
                                            // Consent form loaded successfully.
                                            showConsentForm();

                                        }

                                        @Override
                                        public void onConsentFormClosed(ConsentStatus userPrefersAdFree, Boolean userPrefersAdFreeObj) {


                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            // Consent form loading failed.
                                        }

                                        @Override
                                        public void onConsentFormOpened() {

                                        }
                                    });
                            // Both options are offered so the user can pick personalized or
                            // non-personalized ads in the form.
                            builder.withPersonalizedAdsOption();
                            builder.withNonPersonalizedAdsOption();
                            // Kept in the field so showConsentForm can reach it from the
                            // asynchronous load callback.
                            consentForm = builder.build();
                            consentForm.load();


                        } else {
                            ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;

                    case NON_PERSONALIZED:
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;

                    case PERSONALIZED:
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;

                }


            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
            }
        });

    }



    /**
     * Looks up views and fills the pager with four fragments in a fixed order. It wires the bottom
     * bar layouts to pages 0 to 2 and to the premium screen, binds the tab bar to the pager so
     * page changes set titles, hides Go Pro for subscribers and caches the drawer header views.
     * Must run after setContentView and before onResume, which writes into those header views.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initViews() {
        searchView = findViewById(R.id.search_view);
        navigationView = findViewById(R.id.nav_view_new);
       // initialize my view
        viewPager = findViewById(R.id.vp_horizontal_ntb);

        // A limit far above the page count keeps every page's fragment alive, so switching tabs
        // never destroys and recreates one.
        viewPager.setOffscreenPageLimit(100);
        // prepare the pager and its adapter
        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
        contentRefresher = new FollowFragment();
        pagerAdapter.addFragment(new StoreHomeFragment());
        pagerAdapter.addFragment(new ExploreFragment());
        pagerAdapter.addFragment(new SavedImagesFragment());
        pagerAdapter.addFragment(new FavoritesFragment());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        homeIcon=findViewById(R.id.imageViewHome);
        // Home starts highlighted in white to match page 0; each handler below paints the chosen
        // icon white and the other two purple.
        homeIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        exploreIcon=findViewById(R.id.imageViewExplore);
        settingsIcon=findViewById(R.id.imageViewSettings);
        homeNavLayout=findViewById(R.id.navigationHome);
        // Each page handler moves the pager, recolors the icons and sets search visibility: shown
        // on pages 0 and 1, hidden on page 2.
        homeNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                homeIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                exploreIcon.setColorFilter(Color.parseColor("#7A3AC8"));
                settingsIcon.setColorFilter(Color.parseColor("#7A3AC8"));

                if (optionsMenu != null) {
                    searchMenuItem = optionsMenu.findItem(R.id.action_search);
                    searchMenuItem.setVisible(true);
                    invalidateOptionsMenu();
                }
            }
        });
        exploreNavLayout=findViewById(R.id.navigationExplore);
        exploreNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                homeIcon.setColorFilter(Color.parseColor("#7A3AC8"));
                exploreIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                settingsIcon.setColorFilter(Color.parseColor("#7A3AC8"));
                if (optionsMenu != null) {
                    searchMenuItem = optionsMenu.findItem(R.id.action_search);
                    searchMenuItem.setVisible(true);
                    invalidateOptionsMenu();
                }
            }
        });
        settingsNavLayout=findViewById(R.id.navigationSetting);
        settingsNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
                homeIcon.setColorFilter(Color.parseColor("#7A3AC8"));
                exploreIcon.setColorFilter(Color.parseColor("#7A3AC8"));
                settingsIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                if (optionsMenu != null) {
                    searchMenuItem = optionsMenu.findItem(R.id.action_search);
                    searchMenuItem.setVisible(false);
                    invalidateOptionsMenu();
                }
            }
        });
        premiumNavLayout=findViewById(R.id.navigationPremium);
        // Opens PremiumActivity instead of a pager page, so the icon colors and the current page
        // stay as they were.
        premiumNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, PremiumActivity.class);
                HomeActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // The tab bar gets icon models with transparent colors and is bound to the same pager at
        // index 0; its page change listener below is where the toolbar titles are set.
        final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_home_new),
               getResources().getColor(R.color.transparent)).build()
        );
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_explore),
                getResources().getColor(R.color.transparent)).build()
        );
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_change_camera_new),
                getResources().getColor(R.color.transparent)).build()
        );
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_favorite_black),
                getResources().getColor(R.color.transparent)).build()
        );
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_favorite_black),
                getResources().getColor(R.color.transparent)).build()
        );
        navigationTabBar.setModels(models);

        /*
         * Bind the NavigationTabBar to a ViewPager!
         */
        navigationTabBar.setViewPager(viewPager, 0);
        navigationTabBar.setBehaviorEnabled(true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
                // Clears any badge on a tab as soon as it starts being selected.
                model.hideBadge();
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
            }
        });
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                // Titles by page: the app name for 0, the explore string for 1, and fixed English
                // text for 2 and 3. Position 4 writes the action bar title rather than
                // toolbarTitle.
                switch (position) {
                    case 0:
                        toolbarTitle.setText(getResources().getString(R.string.app_name));
                        break;

                    case 1:
                        toolbarTitle.setText(getResources().getString(R.string.explore));
                        break;

                    case 2:
                        toolbarTitle.setText("Saved Image");
                        break;
                    case 3:
                        toolbarTitle.setText("Premium");
                        break;

                    case 4:
                        Objects.requireNonNull(getSupportActionBar()).setTitle("Favorites");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Any stored SUBSCRIBED value other than the exact string FALSE hides the Go Pro drawer
        // item.
        if (!new AppPreferences(getApplicationContext()).getString("SUBSCRIBED").equals("FALSE")) {

            navigationView.getMenu().findItem(R.id.nav_go_pro).setVisible(false);
        }

        // Header views are cached here so that logout and onResume can fill in the name and
        // avatar.
        View hView = navigationView.getHeaderView(0);
        headerNameView = hView.findViewById(R.id.text_view_name_nave_header);
        headerProfileImage =  hView.findViewById(R.id.circle_image_view_profile_nav_header);
    }

    /**
     * Requests all five permissions in one call with request code 1 when any is missing. INTERNET
     * and WAKE_LOCK are install-time permissions, so in practice the storage and camera ones
     * trigger the prompt.
     */
    private void requestAppPermissions() {

        final String[] requireStoragePermissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (!hasPermissions(HomeActivity.this, requireStoragePermissions)) {
            ActivityCompat.requestPermissions(HomeActivity.this, requireStoragePermissions, 1);
        }

    }

    /**
     * The null check covers the case where no form was ever built, for example when the status was
     * not UNKNOWN.
     */
    private void showConsentForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    /**
     * Builds the store API client and queues an asynchronous request for all sticker categories.
     * Both callbacks only log, so the list is not kept; called from onResume and logout.
     */
    public void fetchCategories() {

        StoreApi apiService = ApiClient2.getClient().create(StoreApi.class);

        Call<List<StickerCategory>> call = apiService.getAllCategories();

        call.enqueue(new Callback<List<StickerCategory>>() {
            @Override
            public void onFailure(Call<List<StickerCategory>> call, Throwable throwable) {

                Log.d("TAG", "onFailure: ");
            }

            @Override
            public void onResponse(Call<List<StickerCategory>> call, Response<List<StickerCategory>> response) {
                if (response.isSuccessful()) {
                    // The size is checked only after isSuccessful; an empty list logs nothing.
                    if (response.body().size() != 0) {
                        Log.d("TAG", "onResponse: ");
                    }
                }
            }
        });
    }

    /**
     * Clears every stored user key, then redraws the drawer header and menu from whatever LOGGED
     * now holds. It then asks contentRefresher to reload and shows a toast. The same
     * header-drawing steps appear in onResume, so a change to one belongs in both.
     */
    public void logout() {


        fetchCategories();

        AppPreferences appPrefs = new AppPreferences(getApplicationContext());
        appPrefs.remove("ID_USER");
        appPrefs.remove("SALT_USER");
        appPrefs.remove("TOKEN_USER");
        appPrefs.remove("NAME_USER");
        appPrefs.remove("TYPE_USER");
        appPrefs.remove("USERN_USER");
        appPrefs.remove("IMAGE_USER");
        appPrefs.remove("LOGGED");

        if (appPrefs.getString("LOGGED").equals("TRUE")) {

            headerNameView.setText(appPrefs.getString("NAME_USER"));

            RequestCreator load = Picasso.get()
                    .load(appPrefs.getString("IMAGE_USER"));
            load.placeholder(R.drawable.profile);
            load.error(R.drawable.profile);
            // The avatar is resized to 200 by 200 pixels and center-cropped for the circular view;
            // the placeholder and error images are both the default profile drawable.
            load.resize(200, 200);
            load.centerCrop();
            load.into(headerProfileImage);

            if (appPrefs.getString("TYPE_USER").equals("google")) {

            } else {

            }
        } else {

            // Logged-out menu: only Login stays visible, and the header shows the please-login
            // text with the default avatar.
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.my_profile).setVisible(false);
            nav_Menu.findItem(R.id.logout).setVisible(false);
            nav_Menu.findItem(R.id.login).setVisible(true);
            headerNameView.setText(getResources().getString(R.string.please_login));

            RequestCreator load = Picasso.get()
                    .load(R.drawable.profile);
            load.placeholder(R.drawable.profile);
            load.error(R.drawable.profile);
            load.resize(200, 200);
            load.centerCrop();
            load.into(headerProfileImage);

        }

        contentRefresher.reloadIfLoggedIn();

        Toast.makeText(getApplicationContext(), getString(R.string.message_logout), Toast.LENGTH_LONG).show();

    }

    /**
     * Shows a full-screen rating dialog anchored at the bottom. The exit flag decides whether
     * dismissing actions also finish the activity and whether the stay button is shown. It is true
     * from back handling and the Exit item, false from the Rate item. Any exception while building
     * the dialog is printed and no dialog appears.
     */
    public void showRatingDialog(boolean exit) {

        try {
            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View dialog_layout = inflater.inflate(R.layout.dialog_rating_app, null);
            // A width factor of 1.0 gives the full visible frame width, for example 1080 px on a
            // frame 1080 px wide.
            dialog_layout.setMinimumWidth((int) (displayRectangle.width() * 1.0f));

            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_Dialog)
                    .create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Transparent window background so only the layout's own shape is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // The window is sized to the full display; the 1.0 factors leave the pixel counts
            // unchanged.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 1.0),
                    height = (int) (getResources().getDisplayMetrics().heightPixels * 1.0);
            dialog.getWindow().setLayout(width, height);
            dialog.setView(dialog_layout);

            final AppPreferences prefs = new AppPreferences(getApplicationContext());

            AppCompatRatingBar appCompatRatingBar = dialog_layout.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
            LinearLayout linearLayoutQuestion = dialog_layout.findViewById(R.id.linear_layout_feedback);
            LinearLayout linearLayoutRate = dialog_layout.findViewById(R.id.linear_layout_rate);
            Button buttonSendFeedback = dialog_layout.findViewById(R.id.buttun_send_feedback);

            Button buttonLater = dialog_layout.findViewById(R.id.button_later);
            Button buttonNever = dialog_layout.findViewById(R.id.button_never);
            Button buttonCancel = dialog_layout.findViewById(R.id.button_cancel);

            // Never stores NOT_RATE_APP as TRUE, which makes later back presses skip this dialog
            // and go straight to the exit flow.
            buttonNever.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    prefs.putString("NOT_RATE_APP", "TRUE");

                    if (exit) {
                        finish();
                    }
                }
            });

            // Later and Cancel leave the preference untouched, so the dialog comes back on the
            // next back press that reaches it.
            buttonLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    if (exit) {
                        finish();
                    }
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    if (exit) {
                        finish();
                    }
                }
            });

            // With exit set, the stay button only dismisses and keeps the activity open; otherwise
            // the button is hidden.
            if (exit) {
                dialog_layout.findViewById(R.id.buttonNotExit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            } else {
                dialog_layout.findViewById(R.id.buttonNotExit).setVisibility(View.GONE);
            }

            final EditText editTextFeedBack = dialog_layout.findViewById(R.id.edit_text_feed_back);

            // Sending feedback is delegated to RatingSubmitListener, which receives the prefs,
            // rating bar, text field, dialog and exit flag.
            buttonSendFeedback.setOnClickListener(new RatingSubmitListener(this, prefs, appCompatRatingBar, editTextFeedBack, dialog, exit));

            // Only user changes act. A rating above 3, such as 4.0, opens this package's store
            // page and stores the opt-out. A rating of 3 or below swaps the rating panel for the
            // feedback panel.
            appCompatRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    if (fromUser) {

                        if (rating > 3) {

                            String link = getApplication().getPackageName();
                            try {
                                // The market scheme needs a store app; without one,
                                // ActivityNotFoundException is caught and the web store page opens
                                // instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                            }

                            prefs.putString("NOT_RATE_APP", "TRUE");
                            dialog.dismiss();
                        } else {
                            linearLayoutQuestion.setVisibility(View.VISIBLE);
                            linearLayoutRate.setVisibility(View.GONE);
                        }

                    } else {
                        Log.d("TAG", "onRatingChanged: ");
                    }

                }
            });
            // Back dismisses the dialog and, with exit set, finishes the activity. The listener
            // returns true for every key, so all key events stop here.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        dialog.dismiss();

                        if (exit) {
                            finish();
                        }
                    }
                    return true;
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Reads three of the values written by onSaveInstanceState, falling back to the resource
     * defaults or false; the template count and index keys are not read back here.
     */
    protected void restoreState(Bundle savedInstanceState) {
        headerDisplayMode = savedInstanceState.getInt("key_header_mode",
                getResources().getInteger(R.integer.default_header_display));
        marginsFixed = savedInstanceState.getBoolean("key_margins_fixed",
                getResources().getBoolean(R.bool.default_margins_fixed));
        useFrameImage= savedInstanceState.getBoolean("frameImage",
                false);
    }

    /**
     * Lets other code request a content reload on the next onResume.
     */
    public void setRefreshOnResume() {
        refreshOnResume = true;
    }


    /**
     * Builds a cancelable, title-less dialog from dialog_social, anchored at the bottom without
     * dimming, and wires four text views to open fixed web addresses. A new Dialog is created on
     * every call and stored in socialDialog, which each click handler dismisses before leaving.
     */
    public void showSocialDialog() {

        socialDialog = new Dialog(this, R.style.Theme_Dialog);
        socialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        socialDialog.setCancelable(true);
        ColorDrawable cd = new ColorDrawable(-1);
        socialDialog.getWindow().setBackgroundDrawable(cd);
        socialDialog.setContentView(R.layout.dialog_social);

        Window socialDialogWindow = socialDialog.getWindow();
        WindowManager.LayoutParams layoutParams = socialDialogWindow.getAttributes();
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(width, height);
        layoutParams.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at full brightness.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        socialDialogWindow.setAttributes(layoutParams);

        watchTutorialsView = socialDialog.findViewById(R.id.watchTutorials);
        // Each link dismisses the dialog first, so it is gone when the user returns, then opens
        // its address with a slide animation.
        watchTutorialsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL"));
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);


            }
        });

        joinFacebookView = socialDialog.findViewById(R.id.joinFacebook);
        joinFacebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
            }
        });

        joinInstagramView = socialDialog.findViewById(R.id.joinInstragram);
        joinInstagramView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleprofile/"));
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
            }
        });

        subscribeYoutubeView = socialDialog.findViewById(R.id.subscribeYoutube);
        subscribeYoutubeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example/"));
                startActivity(intent);
                overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
            }
        });

        socialDialog.show();

    }

    /**
     * The base context is wrapped for the app-selected locale and then for ViewPump's inflation
     * interception before the framework attaches it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(dev.b3nedikt.app_locale.AppLocale.wrap(newBase)));
    }
    /**
     * StoreListener callback that shows the exit hint toast.
     */
    @Override
    public void onLoadStarted() {
        Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every resource lookup goes through a freshly locale-wrapped base context, so strings and
     * values follow the app-selected locale rather than the system one.
     */
    @Override
    public Resources getResources() {
        Context context = dev.b3nedikt.app_locale.AppLocale.wrap(getBaseContext());
        return context.getResources();
    }

    /**
     * Back is handled in layers. An open search closes first, then an open drawer closes.
     * Otherwise the rating dialog is shown with exit set until NOT_RATE_APP is TRUE. After opting
     * out, a back stack entry is popped if there is one; with none, a press within 10 s of the
     * previous press exits and any other press goes to backPressHandler.
     */
    @Override
    public void onBackPressed() {

        // If the search view is open close it, and skip the rest of the method.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
            return;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {


            if (new AppPreferences(getApplicationContext()).getString("NOT_RATE_APP").equals("TRUE")) {
                if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                    // For example, a press at 100000 ms stores that time. A next press at 104000
                    // ms gives 110000 > 104000 and exits, while one at 112000 ms does not and
                    // shows the handler again.
                    if (lastBackPressTime + backPressIntervalMs > System.currentTimeMillis()) {
                        super.onBackPressed();
                    } else {
                        backPressHandler.show();
                    }
                    // The transition and timestamp update run on both branches, so every press
                    // restarts the 10 s window.
                    overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    getSupportFragmentManager().popBackStack();
                }


            } else {
                showRatingDialog(true);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The theme is applied before super.onCreate so the first inflation uses
     * it, and the layout is set before any findViewById. The toolbar is set before the drawer
     * toggle that needs it. initViews runs before setupSearchView and before the pager is moved to
     * startPage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);

        super.onCreate(savedInstanceState);


        // Night mode is forced off for this activity whatever the system setting is.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_home_store);
        backPressHandler = new AdHelper(this, this);
        language = LocaleHelper.getLanguage(this, "en");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // When extras exist, EXTRA_PAGE must be a decimal string such as "1"; Integer.parseInt
            // throws on a missing or non-numeric value.
            startPage = Integer.parseInt(intentExtras.getString("EXTRA_PAGE"));

        } else {
            startPage = 0;

        }
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        // Access the Typeface object.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ab_3.ttf");
        toolbarTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        // The title is copied into the custom title view, and the default action bar title is
        // turned off so only the custom view shows it.
        toolbarTitle.setText(toolbar.getTitle());
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        requestAppPermissions();

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            headerDisplayMode = getResources().getInteger(R.integer.default_header_display);
            marginsFixed = getResources().getBoolean(R.bool.default_margins_fixed);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // This local lookup shadows the field; the field itself is assigned from the same id in
        // initViews.
        NavigationView navigationView = findViewById(R.id.nav_view_new);
        navigationView.setBackgroundColor(getResources().getColor(R.color.nav_body));
        navigationView.setNavigationItemSelectedListener(this);

        initViews();
        setupSearchView();

        subscribeStickersTopic();

        initConsent();
        // Applied after initViews so the pager and its adapter exist; ViewPager clamps an
        // out-of-range index to the nearest valid page.
        viewPager.setCurrentItem(startPage);

        // Push setup: notifications that arrive while the app is in front appear as system
        // notifications, and the device unsubscribes when the user disables notifications.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }

    /**
     * Stores the menu for later visibility changes and hands the search item to the search view,
     * which opens when the item is tapped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        optionsMenu = menu;
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchMenuItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * A change of language since creation restarts the activity; finish runs before startActivity,
     * and the rest of this method still runs on the old instance. After that, categories are
     * fetched again, the drawer header and login items are redrawn from LOGGED, and any pending
     * refresh request is consumed.
     */
    @Override
    protected void onResume() {
        if (!language.equals(LocaleHelper.getLanguage(this, "en"))) {
            language = LocaleHelper.getLanguage(this, "en");
            Intent intent = new Intent(this, HomeActivity.class);
            finish();
            startActivity(intent);
        }
        super.onResume();
        fetchCategories();


        AppPreferences appPrefs = new AppPreferences(getApplicationContext());

        Menu nav_Menu = navigationView.getMenu();
        // Logged in: Logout is shown, Login and My profile are hidden, and the header gets the
        // stored name and image.
        if (appPrefs.getString("LOGGED").equals("TRUE")) {

            nav_Menu.findItem(R.id.my_profile).setVisible(false);
            nav_Menu.findItem(R.id.logout).setVisible(true);
            nav_Menu.findItem(R.id.login).setVisible(false);

            headerNameView.setText(appPrefs.getString("NAME_USER"));

            RequestCreator load = Picasso.get()
                    .load(appPrefs.getString("IMAGE_USER"));
            load.placeholder(R.drawable.profile);
            load.error(R.drawable.profile);
            load.resize(200, 200);
            load.centerCrop();
            load.into(headerProfileImage);

            if (appPrefs.getString("TYPE_USER").equals("google")) {

            } else {

            }
        } else {

            nav_Menu.findItem(R.id.my_profile).setVisible(false);
            nav_Menu.findItem(R.id.logout).setVisible(false);
            nav_Menu.findItem(R.id.login).setVisible(true);
            headerNameView.setText(getResources().getString(R.string.please_login));

            RequestCreator load = Picasso.get()
                    .load(R.drawable.profile);
            load.placeholder(R.drawable.profile);
            load.error(R.drawable.profile);
            load.resize(200, 200);
            load.centerCrop();
            load.into(headerProfileImage);

        }

        // The flag is cleared after one reload so later resumes do not repeat it.
        if (refreshOnResume) {
            contentRefresher.reloadIfLoggedIn();
            refreshOnResume = false;
        }
    }

    /**
     * Writes the three restorable values plus a fixed template count of 2 and the current template
     * index.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_header_mode", headerDisplayMode);
        outState.putBoolean("key_margins_fixed", marginsFixed);
        outState.putBoolean("frameImage", useFrameImage);
        outState.putInt("mImageInTemplateCount", 2);
        outState.putInt("mSelectedTemplateIndex", selectedTemplateIndex);
    }

    /**
     * Starts the asset download service with the download_now extra each time the activity becomes
     * visible, including every return from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
		Intent intent = new Intent(this, MyAssetDownloadService.class);
		intent.putExtra("service_extra", "download_now");
		startService(intent);
    }

    /**
     * Dispatches drawer items by id to screens, dialogs, share, logout or exit, then closes the
     * drawer. Returns true for every id so the item counts as handled; an unknown id only closes
     * the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        if (id == R.id.nav_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else if (id == R.id.login) {
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            // Flagged so the content reloads when the user comes back from the login screen.
            refreshOnResume = true;
        } else if (id == R.id.nav_join_social) {
            showSocialDialog();

        } else if (id == R.id.nav_help) {
            startActivity(new Intent(getApplicationContext(), SupportActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);

        } else if (id == R.id.nav_policy) {
            startActivity(new Intent(getApplicationContext(), PolicyActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);

        } else if (id == R.id.nav_share) {
            // The share text is the app name plus a store web link built from this package name,
            // offered through a chooser.
            String link = getApplication().getPackageName();
            String content = "Download " + getString(R.string.app_name) + " From :  http://play.google.com/store/apps/details?id=" + link;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
        } else if (id == R.id.nav_rate) {

            showRatingDialog(false);

        } else if (id == R.id.nav_go_pro) {

            startActivity(new Intent(HomeActivity.this, PremiumActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);

        } else if (id == R.id.nav_exit) {

            // Exit mirrors back handling: opted-out users leave through the default back
            // behaviour, and everyone else gets the rating dialog with exit set.
            if (new AppPreferences(getApplicationContext()).getString("NOT_RATE_APP").equals("TRUE")) {
                super.onBackPressed();
            } else {
                showRatingDialog(true);
            }
        } else if (id == R.id.my_profile) {
            AppPreferences appPrefs = new AppPreferences(getApplicationContext());
            if (appPrefs.getString("LOGGED").equals("TRUE")) {

                Intent intent = new Intent(getApplicationContext(), UserActivity.class);
                // ID_USER is parsed as an int, so a stored value that is not numeric throws here.
                intent.putExtra("id", Integer.parseInt(appPrefs.getString("ID_USER")));
                intent.putExtra("image", appPrefs.getString("IMAGE_USER"));
                intent.putExtra("name", appPrefs.getString("NAME_USER"));

                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                refreshOnResume = true;
            }
        } else if (id == R.id.logout) {

            logout();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * StoreListener callback that closes the activity.
     */
    @Override
    public void onLoadFinished() {
        finish();
    }

    public void onQueryChanged(String currentQuery) {

    }

    /**
     * FragmentPagerAdapter over the outer fragments and pageTitles lists, so addFragment appends
     * to the activity's own list and the page count is that list's size.
     */
    class HomeFragmentAdapter extends FragmentPagerAdapter {

        public HomeFragmentAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * FragmentPagerAdapter calls this only when it first instantiates a page, so the search
         * visibility set here follows page creation rather than each page change. Position 2 hides
         * search and every other position shows it.
         */
        @SuppressLint("LogNotTimber")
        @Override
        public Fragment getItem(int position) {
            Log.d("ViewpagerPosition", "Position: " + position);
            if (position == 2) {
                if (optionsMenu != null) {
                    searchMenuItem = optionsMenu.findItem(R.id.action_search);
                    searchMenuItem.setVisible(false);
                    invalidateOptionsMenu();
                }
            } else {
                if (optionsMenu != null) {
                    searchMenuItem = optionsMenu.findItem(R.id.action_search);
                    searchMenuItem.setVisible(true);
                    invalidateOptionsMenu();
                }
            }
            return fragments.get(position);
        }

        /**
         * Reads pageTitles by position, so an index at or beyond its size throws.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }



}
