/*
 * Shows the premium store screen, picks the free or premium layout from a stored SUBSCRIBED flag,
 * and sells monthly and yearly subscriptions through the anjlab BillingProcessor. onCreate wires
 * the views, starts two auto-advancing banners (a Handler-driven RecyclerView slideshow and a
 * Timer-driven pager), binds the Play billing service and builds the BillingProcessor. When
 * billing initializes, restores history or completes a purchase, refreshSubscriptionState checks
 * owned subscriptions against the raw service and a stored redeem-code expiry date, then writes
 * "TRUE" or "FALSE" back into preferences. Purchase, restore and redeem-code success paths
 * relaunch SplashActivity and finish this screen, and onDestroy stops the timers and unbinds the
 * service.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.base.theme.ThemeHelper;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.BaseCollageActivity;
import com.beltetec.photoeditorstorymaker.store.customViewpager.MyViewPager;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AssetCatalog;
import com.beltetec.photoeditorstorymaker.templates.CategoryPagerAdapter;
import com.beltetec.photoeditorstorymaker.templates.PremiumAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public  class PremiumActivity extends BaseCollageActivity{
    /**
     * Created in initBilling from onCreate; every price, subscribe and restore path dereferences
     * it, so those paths must run after initBilling.
     */
    private BillingProcessor billingProcessor;
    private boolean billingReady;
    private static final String billingPublicKey = null;
    private TextView premiumButton;

    private LinearLayout oneMonthLayout;
    private TextView mostPopularPricePerMonth;
    private TextView mostPopularPrice;

    /**
     * Loaded in onCreate before initBilling; the two subscribe click handlers replace it with a
     * fresh instance on each tap.
     */
    private AppPreferences preferences;
    private RelativeLayout yearPackLayout;

    RelativeLayout redeemCodeDialog;
    TextView redeemCodeOkButton;
    TextView redeemCodeCancelButton;
    TextView redeemCodeButton;
    EditText redeemCodeInput;

RecyclerView premiumRecyclerView;
PremiumAdapter premiumAdapter;
ArrayList<String> slideImages;

    private TextView premiumButtonHelper;

    //billing initialization code
    IInAppBillingService billingService;
    int slideIndex = 0;
    Handler handler;
    Runnable slideRunnable;

    private CardView subscribeCard;


    private TextView restorePurchaseText;

    /**
     * Receives the raw billing service binder bound in initBilling. billingService stays null
     * until the connection arrives and again after a disconnect, and getSubscriptionPurchases
     * depends on it.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };


    /**
     * Shared formatter for the redeem expiry: the OK handler writes REDEEM_CODE_DATE with it and
     * isRedeemCodeActive parses with the same dd/MM/yyyy pattern, so the two patterns must stay in
     * step.
     */
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Returns true while the current moment, taken from a fresh Calendar instance, is before the
     * stored redeem expiry date. The stored string parses to midnight of that day, so a code ends
     * at the start of its expiry day. When nothing is stored, the built-in fallback date lies
     * before any current time and gives false. An unparsable stored value is printed and also
     * gives false.
     */
    private boolean isRedeemCodeActive(){
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String endingDateTime = "31/12/1020";
        String redeemExpireDate = preferences.getStringOrDefault("REDEEM_CODE_DATE",endingDateTime);



        Date startDate = null;
        try {
            startDate = df.parse(redeemExpireDate);
            // compareTo below zero means now is strictly earlier than the expiry; equal or later
            // falls through to false.
            if (tomorrow.compareTo(startDate)<0){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void showMonthlyPrice(String pack){
        SkuDetails skuDetails = billingProcessor.getSubscriptionListingDetails(pack);
        premiumButton.setText("7-Day Free trial");
        if (skuDetails != null){
            premiumButtonHelper.setText(skuDetails.currency + " " + skuDetails.priceValue + " / Month after trail ends");

        }else{
            premiumButtonHelper.setText("BDT 300.00 / Month after trail ends");
        }
    }

    @SuppressLint("SetTextI18n")
    private void showYearlyPrice(String pack){
        SkuDetails skuDetails = billingProcessor.getSubscriptionListingDetails(pack);
        if (skuDetails != null){
            String getPackPrice = skuDetails.currency;
            String pricePerMonth = String.valueOf(Double.parseDouble(String.valueOf(skuDetails.priceValue)) / 12.0);
            mostPopularPrice.setText("12 Months: "+ skuDetails.currency + " " + skuDetails.priceValue);
            mostPopularPricePerMonth.setText(getPackPrice + " " + pricePerMonth + " / month");

        }else{
            mostPopularPrice.setText("12 Months: BDT 1500.00");
            mostPopularPricePerMonth.setText("BDT 125:00 / month");
        }
    }



    //Initialized billing for SDK
    private void initBilling(){
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the intent to the Play Store package makes it explicit, which bindService
        // requires on Android 5.0 and later.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        BillingProcessor.isIabServiceAvailable(this);

        billingProcessor = new BillingProcessor(this, preferences.getString("LIECENSE_KEY_IN_APP_PURCHASE"), billingPublicKey, new BillingProcessor.IBillingHandler() {
            @Override
            public void onPurchaseHistoryRestored() {
                for (String listProduct : billingProcessor.listOwnedProducts())
                    Log.d("iabv3", "Owned Managed Product: " + listProduct);
                for (String subcription : billingProcessor.listOwnedSubscriptions())
                    Log.d("iabv3", "Owned Subscription: " + subcription);
                refreshSubscriptionState();
            }

            @Override
            public void onBillingInitialized() {
                billingReady = true;


                refreshSubscriptionState();
                String oneMonthPack = preferences.getString("SUBSCRIBE_ONE_MONTH_PACK");
                String oneYearPack = preferences.getString("SUBSCRIBE_ONE_YEAR_PACK");

                showMonthlyPrice(oneMonthPack);
                showYearlyPrice(oneYearPack);

            }

            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {

                Intent intent = new Intent(PremiumActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
                refreshSubscriptionState();

            }

            @Override
            public void onBillingError(int i, Throwable throwable) {

            }

        });

        // Asks the library to reload owned purchases from Google right after construction.
        billingProcessor.loadOwnedPurchasesFromGoogle();
    }

    /**
     * Opens the Play subscription management page in whatever app handles the view intent. If none
     * can, the exception is printed and nothing else happens.
     */
    private void openSubscriptionSettings() {
        String url = "https://play.google.com/store/account/subscriptions?";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        }
    }
    //stores whether a subscription or a redeem code is active
    private void refreshSubscriptionState() {
        // Writes through a fresh AppPreferences rather than the field, and reads the pack ids and
        // redeem date from storage on every call.
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        // Reloads owned purchases before the library isSubscribed checks inside the two helpers.
        billingProcessor.loadOwnedPurchasesFromGoogle();

        // Either active subscription sets the flag. Only when both fail does the redeem-code
        // expiry decide, so a valid code keeps the flag TRUE without any purchase.
        if (hasActiveMonthlySubscription(preferences.getString("SUBSCRIBE_ONE_MONTH_PACK")) || hasActiveYearlySubscription(preferences.getString("SUBSCRIBE_ONE_YEAR_PACK"))){
            preferences.putString("SUBSCRIBED","TRUE");
        }else{
            if (isRedeemCodeActive()){
                preferences.putString("SUBSCRIBED","TRUE");
            }else{
                preferences.putString("SUBSCRIBED","FALSE");
            }
        }
    }

    //starting banner slide
    public void startSlideshow(){
        // The Handler is created on the calling thread, which is the main thread when called from
        // onCreate, so each step runs where the RecyclerView may be touched.
        handler = new Handler();
        slideRunnable = new Runnable() {
            @Override
            public void run() {

                // With three images the positions go 0, 1, 2; slideIndex then reaches 3, equals
                // the count and wraps to 0, so the loop repeats. With an empty adapter slideIndex
                // wraps to 0, the next check fails, and the runnable stops rescheduling itself.
                if (slideIndex == premiumAdapter.getItemCount())//after the last item the slide starts again from the first one
                    slideIndex = 0;
                if (slideIndex < premiumAdapter.getItemCount()) {//scroll to the current item and schedule the next one
                    premiumRecyclerView.smoothScrollToPosition(slideIndex);
                    slideIndex++;
                    // Each run schedules the next one, so the removeCallbacks call in onDestroy is
                    // what ends the loop.
                    handler.postDelayed(this,800);
                }
            }
        };

        handler.postDelayed(slideRunnable,800);//moves to the next item every 800 milliseconds

    }


  //getting subscribe data
    public boolean isSubscribed() {
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        String subs = preferences.getString("SUBSCRIBED");
        return subs.equals("TRUE");
    }
    /**
     * Queries the bound billing service for owned subscriptions. Returns null when the processor
     * is not initialized or when the call throws. That includes the case where the service
     * connection has not arrived yet and billingService is still null.
     */
    public Bundle getSubscriptionPurchases() {
        Bundle ownedItems = null;
        if (billingProcessor.isInitialized()) {
            try {
                ownedItems = billingService.getPurchases(3, getApplicationContext().getPackageName(), "subs", null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return ownedItems;
    }

    /**
     * Decides whether the monthly subscription productId is active. The library check uses the
     * pack id from preferences, while the scan matches purchase JSON entries against the productId
     * argument. A failed check, a non-zero response code, or an empty or missing data list returns
     * false.
     */
    public Boolean hasActiveMonthlySubscription(String productId) {
        boolean isSubscribed = billingProcessor.isSubscribed(preferences.getString("SUBSCRIBE_ONE_MONTH_PACK"));
        boolean isValid = false;
        if (!isSubscribed) {
            return false;
        }

        Bundle subscriptionPurchases = getSubscriptionPurchases();
        if (subscriptionPurchases == null) {
            return false;
        }

        // A RESPONSE_CODE of 0 is the billing service's success code; anything else means the
        // lists are not used.
        int response = subscriptionPurchases.getInt("RESPONSE_CODE");
        if (response != 0) {
            return false;
        }
        // The three lists are read in parallel by index, so entry i of each describes the same
        // purchase.
        ArrayList<String> ownedSkus = subscriptionPurchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        ArrayList<String> purchaseDataList = subscriptionPurchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = subscriptionPurchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        String continuationToken = subscriptionPurchases.getString("INAPP_CONTINUATION_TOKEN");

        if (purchaseDataList == null) {
            // Both the missing-list and empty-list cases show a short toast to the user before
            // returning false.
            Toast.makeText(this, "purchaseDataList null", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (purchaseDataList.size() == 0) {
            Toast.makeText(this, "purchaseDataList empty", Toast.LENGTH_SHORT).show();
            return false;
        }

        for (int i = 0; i < purchaseDataList.size(); i++) {

            String purchaseData = purchaseDataList.get(i);
            String dataSignature = signatureList.get(i);
            String sku = ownedSkus.get(i);

            try {
                JSONObject jso = new JSONObject(purchaseData);
                String purchasedProductId = jso.getString("productId");

                // Only the first entry with a matching productId is evaluated, and its result is
                // returned at once; malformed JSON entries are printed and skipped.
                if (purchasedProductId.equals(productId)) {

                    boolean autoRenew = jso.getBoolean("autoRenewing");

                    // An auto-renewing purchase counts as active regardless of its age.
                    if (autoRenew) {
                        isValid = true;
                    } else {
                        // Both times are reduced to seconds before comparing. A
                        // SUBSCRIBE_ONE_MONTH_PACK_DURATION of "30" gives a window of 30 × 86,400
                        // = 2,592,000 seconds. A purchase at 1,000,000,000 s then stays valid
                        // until 1,002,592,000 s. A missing or non-numeric duration makes
                        // Long.parseLong throw NumberFormatException, which is not caught here.
                        long now = System.currentTimeMillis() / 1000;
                        long purchaseTime = jso.getLong("purchaseTime");
                        purchaseTime = purchaseTime / 1000;

                        long daysThirty = Long.parseLong(preferences.getString("SUBSCRIBE_ONE_MONTH_PACK_DURATION")) * 24 * 60 * 60;
                        if (now > purchaseTime + daysThirty) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }

                    return isValid;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;

    }
    //check yearly subscribe
    public Boolean hasActiveYearlySubscription(String productId) {
        boolean isSubscribed = billingProcessor.isSubscribed(preferences.getString("SUBSCRIBE_ONE_YEAR_PACK"));
        boolean isValid = false;
        if (!isSubscribed) {
            return false;
        }

        Bundle subscriptionPurchases = getSubscriptionPurchases();
        if (subscriptionPurchases == null) {
            return false;
        }

        int response = subscriptionPurchases.getInt("RESPONSE_CODE");
        if (response != 0) {
            return false;
        }
        ArrayList<String> ownedSkus = subscriptionPurchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        ArrayList<String> purchaseDataList = subscriptionPurchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = subscriptionPurchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        String continuationToken = subscriptionPurchases.getString("INAPP_CONTINUATION_TOKEN");

        if (purchaseDataList == null) {
            Toast.makeText(this, "purchaseDataList null", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (purchaseDataList.size() == 0) {
            Toast.makeText(this, "purchaseDataList empty", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A matching entry returns at once; non-matching and unparsable entries let the loop
        // continue, and reaching the end returns false.
        for (int i = 0; i < purchaseDataList.size(); i++) {

            String purchaseData = purchaseDataList.get(i);

            String dataSignature = signatureList.get(i);

            String sku = ownedSkus.get(i);

            try {
                JSONObject jso = new JSONObject(purchaseData);
                String purchasedProductId = jso.getString("productId");

                if (purchasedProductId.equals(productId)) {

                    boolean autoRenew = jso.getBoolean("autoRenewing");

                    if (autoRenew) {
                        isValid = true;

                    } else {
                        long now = System.currentTimeMillis() / 1000;
                        long purchaseTime = jso.getLong("purchaseTime");
                        purchaseTime = purchaseTime / 1000;

                        long daysThirty = Long.parseLong(preferences.getString("SUBSCRIBE_ONE_YEAR_DURATION")) * 24 * 60 * 60;
                        if (now > purchaseTime + daysThirty) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }

                    return isValid;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;

    }

    /**
     * Takes a View so it can serve as a click handler; it closes the screen with RESULT_OK and the
     * slide transition, as the back button does.
     */
    public void finishActivity (View v){
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
        this.overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);

    }

    /**
     * Opens the privacy policy screen with the from_right_in / from_left_out transition.
     */
    public void legalPrivacy(View view) {
        Intent intent = new Intent(PremiumActivity.this,PolicyActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in,R.anim.from_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode,resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

        // A result code of 0 equals Activity.RESULT_CANCELED.
        if(resultCode==0){
            return;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide_enter / slide_exit transition for the closing screen.
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_premium);
        // preferences must exist before isSubscribed and initBilling run, and premiumAdapter must
        // exist before startSlideshow, which fixes the order of the steps below.
        preferences = new AppPreferences(getApplicationContext());



            // The page shown here follows the flag stored earlier. The billing refresh started by
            // initBilling updates storage but does not switch the visible page on this screen.
            if (isSubscribed()) {
                findViewById(R.id.premiumPage).setVisibility(View.VISIBLE);
                findViewById(R.id.freePage).setVisibility(View.GONE);
            } else {
                findViewById(R.id.freePage).setVisibility(View.VISIBLE);
                findViewById(R.id.premiumPage).setVisibility(View.GONE);
            }

        // Image list for the horizontal RecyclerView slideshow built further down.
        slideImages = AssetCatalog.getInstance().getPremiumImageAssets();

        //initiating view with its id or casting or different work
        redeemCodeOkButton = findViewById(R.id.redeemCodeOk);
        redeemCodeCancelButton = findViewById(R.id.redeemCodeCancel);
        redeemCodeButton = findViewById(R.id.redeemCode);
        redeemCodeInput = findViewById(R.id.editText);
        redeemCodeDialog = findViewById(R.id.redeemCodeDialog);


        premiumButton = findViewById(R.id.premiumButton);
       premiumButtonHelper = findViewById(R.id.premiumButtonHelper);
        TextView oneTimeButton = findViewById(R.id.oneTimePurchase);
        TextView threeMonthButton = findViewById(R.id.threeMonthPurchase);
        TextView oneMonthButton = findViewById(R.id.oneMonthPurchase);
        mostPopularPrice = findViewById(R.id.mostPopularPackPrice);
        mostPopularPricePerMonth = findViewById(R.id.mostPopularPackPricePerMonth);
        TextView saving = findViewById(R.id.mostPopularPackSaving);
        oneMonthLayout = findViewById(R.id.purchase_pack_one_month);
        yearPackLayout = findViewById(R.id.purchase_pack_one_year);

        TabLayout indicator = findViewById(R.id.indicator);
        // backButton, bannerPager, timer and slideTask are fields declared near the end of the
        // class.
        backButton = findViewById(R.id.backButton);


        bannerPager = findViewById(R.id.viewPager);



       subscribeCard = findViewById(R.id.subscribtion);
        restorePurchaseText = findViewById(R.id.tv_restore_purchase);

        //on clicking subscribe card
        subscribeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubscriptionSettings();
            }
        });



     CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());


       bannerPager.setAdapter(pagerAdapter);



        // The pager advances every 3000 ms after a first 3000 ms delay. The task runs on the
        // timer's own thread and posts to the UI thread itself.
        timer = new Timer();

       slideTask = new PremiumSlideTask();


        timer.scheduleAtFixedRate(slideTask, 3000, 3000);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);

            }
        });


        // Billing starts only after the price labels are looked up, since its initialization
        // callback writes to them.
        initBilling();

        //on clicking one month subscribe card
        oneMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = new AppPreferences(getApplicationContext());
                billingProcessor.subscribe(PremiumActivity.this, preferences.getString("SUBSCRIBE_ONE_MONTH_PACK"));
                Toast.makeText(PremiumActivity.this, "Sub One Month", Toast.LENGTH_SHORT).show();
            }
        });

        //on clicking one year subscribe card
        yearPackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = new AppPreferences(getApplicationContext());
                billingProcessor.subscribe(PremiumActivity.this, preferences.getString("SUBSCRIBE_ONE_YEAR_PACK"));
                Toast.makeText(PremiumActivity.this, "Sub One year", Toast.LENGTH_SHORT).show();

            }
        });

        //on clicking redeem code button
        redeemCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCodeDialog.setVisibility(View.VISIBLE);
                redeemCodeDialog.setAnimation(AnimationUtils.loadAnimation(PremiumActivity.this,R.anim.appear));
            }
        });

        //on clicking redeem code dialog : ok button
        redeemCodeOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppPreferences preferences = new AppPreferences(getApplicationContext());
                String userEnterCode = redeemCodeInput.getText().toString();
                if (!userEnterCode.equals("")){
                    if (preferences.getStringOrDefault("REDEEM_CODE_VALUE","none").equals(userEnterCode)){

                        String dateTime;
                         dateTime = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                        Date now = new Date();
                        System.out.println(dateFormat.format(now));
                        Calendar c = Calendar.getInstance();
                        c.setTime(now);
                        // A REDEEM_CODE_EXPIRE_VALUE of "30" stores the date thirty days ahead in
                        // dd/MM/yyyy form. With no value stored, the default "0" stores today's
                        // date, which isRedeemCodeActive treats as already past because that date
                        // parses to today's midnight.
                        c.add(Calendar.DATE, Integer.parseInt(preferences.getStringOrDefault("REDEEM_CODE_EXPIRE_VALUE","0")));
                        Date dt = c.getTime();

                        preferences.putString("REDEEM_CODE_DATE",dateFormat.format(dt));
                        preferences.putString("SUBSCRIBED","TRUE");
                        preferences.putString("REDEEM_CODE_VAILD","He");

                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        startActivity(intent);
                        finish();

                    }else{
                        preferences.putString("SUBSCRIBED","FALSE");
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }


                // The dialog is hidden after empty input as well as after both outcomes.
                redeemCodeDialog.setVisibility(View.GONE);
                redeemCodeDialog.setAnimation(AnimationUtils.loadAnimation(PremiumActivity.this,R.anim.disappear));
            }
        });


        //on clicking redeem code dialog : cancel button
        redeemCodeCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCodeDialog.setVisibility(View.GONE);
                redeemCodeDialog.setAnimation(AnimationUtils.loadAnimation(PremiumActivity.this,R.anim.disappear));

            }
        });


        premiumAdapter = new PremiumAdapter(this, slideImages);

        //premiumRecyclerView banner according to id
        premiumRecyclerView = findViewById(R.id.premiumRecyclerView);
        // Overrides smooth scrolling so each slideshow step uses a slow custom scroller instead of
        // the default one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(PremiumActivity.this) {

                    //This is the code to scroll the list slowly
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The returned value is milliseconds per pixel, so larger means slower. At
                        // 440 dpi it is about 7.95 ms per pixel, so a 1,000-pixel move takes
                        // roughly 8 seconds.
                        return 3500f / (float) displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };



        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        premiumRecyclerView.setLayoutManager(linearLayoutManager);
        premiumRecyclerView.setAdapter(premiumAdapter);
        // Started only after the adapter and layout manager are attached, since the runnable reads
        // the adapter's item count and scrolls the RecyclerView.
        startSlideshow();




        // Asks the library for transaction details of two fixed product ids. If either exists, it
        // restarts at the splash screen and refreshes the stored flag; otherwise a toast reports
        // no subscription.
        restorePurchaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionDetails oneMonthPackDetails = billingProcessor.getSubscriptionTransactionDetails("subscribtion_photozen_one_month_01");
                TransactionDetails twoMonthPackDetails = billingProcessor.getSubscriptionTransactionDetails("subscribtion_photozen_one_year_02");


                if (oneMonthPackDetails != null || twoMonthPackDetails != null){
                    Intent intent = new Intent(PremiumActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                    refreshSubscriptionState();
                }else{
                    Toast.makeText(PremiumActivity.this, "no subscription", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //getting intent value from starter activity
        Bundle bundle = getIntent().getExtras();
        // Any extras on the launching intent run the restore check right away, as if the user had
        // tapped the restore text.
        if(bundle != null){
            String value = bundle.getString("ex_restore");
            restorePurchaseText.performClick();
        }


    }

    @Override
    protected void onDestroy() {

        if (billingProcessor != null)
            billingProcessor.release();

        if(handler!=null && slideRunnable!=null) {
            handler.removeCallbacks(slideRunnable);
        }
        if(this.timer != null ) {
            timer.cancel();
            timer = null;
        }
        if(this.slideTask !=  null){
            slideTask.cancel();
            slideTask = null;
        }

        // Matches the bindService call that initBilling makes from onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }



    /**
     * Opens the terms-of-use screen with the same transition as legalPrivacy.
     */
    public void termsOfUse(View view) {

        Intent intent = new Intent(PremiumActivity.this,TermsOfUseActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in,R.anim.from_left_out);
    }

    public ImageView backButton;

    private MyViewPager bannerPager;
    /**
     * Created in onCreate and cancelled in onDestroy, where both are also set to null.
     */
    PremiumSlideTask slideTask;
    Timer timer;


    /**
     * Cycles the banner pager through pages 0, 1 and 2, then back to 0; the limit of 2 is fixed
     * here and is not read from the adapter's page count. Each step is posted to the UI thread
     * because a TimerTask runs on the Timer's own thread.
     */
    private class PremiumSlideTask extends TimerTask {
        @Override
        public void run() {

            PremiumActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (bannerPager.getCurrentItem() < 2) {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                    } else {
                        bannerPager.setCurrentItem(0);
                    }
                }
            });

        }

    }

}
