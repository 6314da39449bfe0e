/*
 * Shows the sticker sets of one category as tabs and turns a chosen set into a collage request.
 * The category from the launching intent names both the asset JSON to read and the array inside
 * it. Each array entry becomes a tab and a pager page, with its first sticker image as the tab
 * icon. When a page reports a choice through onStickerSelected, the activity records frame mode,
 * the required image count and the collage strings, then opens the PickPhotoView picker. The
 * picker result, read under request code 21793, either opens TemplateDetailActivity or
 * FrameDetailActivity with that state or relaunches the picker until the count matches.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.FrameDetailActivity;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.TemplateDetailActivity;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.werb.pickphotoview.PickPhotoView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollageLocalStoreActivity extends AppCompatActivity implements ItemFragment.ItemListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout cancelButton;
    private LinearLayout applyButton;
    private TextView titleView;
    String category;
    private String identifier;
    /**
     * openDetailActivity resets this to 0 before sending it, so the detail screen always receives
     * 0.
     */
    private int templateIndex = 2;
    /**
     * True only for the Collage Shapes category; it selects FrameDetailActivity instead of
     * TemplateDetailActivity.
     */
    private boolean isFrameMode = false;
    /**
     * Only results under this code are handled, so it must match the code the picker returns with.
     */
    int imagePickRequestCode = 21793;
    String selectedImagesKey = "intent_img_list_select";
    ArrayList<String> selectedImages = null;
    /**
     * Stays -1 until a sticker is selected; while it is -1, any picked list opens the detail screen.
     */
    int imageCount = -1;
    /**
     * Set only in frame mode. Other categories keep whatever an earlier frame selection left, null
     * at first, and still send it.
     */
    String[] collageStrings;
    String[] thumbnails;

    /**
     * Expects JSON shaped as {category: [{name, stickers: [{image_file}, ...]}, ...]}; entries
     * missing any of these are skipped.
     */
    private void populateTabs() {
        JSONArray jsonArray = null;
        JSONObject jsonObject1;
        String jsonObject = AssetJsonReader.readJson(this, category);
        // On a parse error jsonArray stays null, and all of the tab setup below is skipped,
        // leaving the pager empty.
        try {
            jsonObject1 = new JSONObject(jsonObject);
            jsonArray = jsonObject1.getJSONArray(category);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("JSONException", e.toString());
        }
        ArrayList<String> stickerItem = new ArrayList<>();
        ArrayList<JSONObject> fullItem = new ArrayList<>();
        if (jsonArray != null) {
            // An entry is added to both lists only after every lookup for it succeeds, so
            // stickerItem and fullItem stay index-aligned and tab i shows entry i.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    JSONArray stickerarray = jsonObject1.getJSONArray("stickers");
                    JSONObject jsonObject2 = stickerarray.getJSONObject(0);
                    String url = jsonObject2.getString("image_file");
                    stickerItem.add(url);
                    Log.d("EmojiItem", jsonObject1.toString());
                    fullItem.add(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            int size = stickerItem.size();

            // The adapter gets fullItem and this activity as the ItemListener, so a selection on a
            // page calls onStickerSelected.
            ItemPagerAdapter adapter = new ItemPagerAdapter(getSupportFragmentManager(), this, this, fullItem, category);
            viewPager.setAdapter(adapter);
            viewPager.getAdapter().notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
            // Converts 5 dp to pixels; for example, at density 3 this gives 15 px.
            tabLayout.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
            tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#00D1FF"));
            String string = null;
            try {
                string = fullItem.get(0).getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The header starts with the first entry's name, and the listener below then keeps it
            // matched to the selected tab.
            titleView.setText(string);

            if (size > 0) {
                //assign tabitem
                for (int sticker = 0; sticker < size; sticker++) {
                    String img = stickerItem.get(sticker);
                    Log.d("tabimageAddress", img);
                    LinearLayout tab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_tab, null);
                    TextView text = tab.findViewById(R.id.nav_label);
                    ImageView icon = tab.findViewById(R.id.nav_icon);
                    try {
                        jsonObject1 = fullItem.get(sticker);
                        text.setText(jsonObject1.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Picasso picasso = Picasso.get();
                    RequestCreator load = picasso.load(img);

                    load.into(icon);
                    // The listener is attached only after this loop, so the first tab's accent
                    // color is set here directly.
                    if (sticker == 0) {
                        text.setTextColor(Color.parseColor("#00D1FF"));
                    }

                    // getTabAt relies on the pager having produced one tab per fullItem entry.
                    tabLayout.getTabAt(sticker).setCustomView(tab);
                }
            }

            // A selected tab gets the accent color and sets the header title, and an unselected
            // tab goes back to white; reselecting a tab only refreshes the title.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tabItem) {

                    int currentPosition = tabItem.getPosition();

                    String title = null;
                    try {
                        title = fullItem.get(currentPosition).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    titleView.setText(title);
                    viewPager.setVisibility(View.VISIBLE);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tabItem) {

                    int currentPosition = tabItem.getPosition();
                    String title = null;
                    try {
                        title = fullItem.get(currentPosition).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    titleView.setText(title);
                    viewPager.setVisibility(View.VISIBLE);
                    // Every tab received a custom view in the loop above, and this lookup depends
                    // on that.
                    View tab = tabItem.getCustomView();
                    TextView label = tab.findViewById(R.id.nav_label);
                    label.setTextColor(Color.parseColor("#00D1FF"));

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tabItem) {
                    View tab = tabItem.getCustomView();
                    TextView label = tab.findViewById(R.id.nav_label);
                    label.setTextColor(Color.parseColor("#ffffff"));

                }
            });
        }
    }

    /**
     * Sends the picked paths together with the state recorded by onStickerSelected;
     * imageInTemplateCount is the size of the list, not imageCount.
     */
    private void openDetailActivity(ArrayList<String> imgList) {
        try {
            templateIndex = 0;
            Intent detailIntent;
            if(!isFrameMode) {
                detailIntent = new Intent(this, TemplateDetailActivity.class);
            }else{
                detailIntent = new Intent(this, FrameDetailActivity.class);
            }
            detailIntent.putExtra("imageInTemplateCount", imgList.size());
            detailIntent.putExtra("frameImage", isFrameMode);
            detailIntent.putExtra("selectedTemplateIndex", templateIndex);
            detailIntent.putExtra("imagePaths", imgList);
            detailIntent.putExtra("collageString", collageStrings);
            detailIntent.putExtra("thumnailimage", thumbnails);
            detailIntent.putExtra("identifier", identifier);
            detailIntent.putExtra("optionSelected", category);
            startActivity(detailIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    public void onStickerSelected(int position, String[] collageString, String[] thumnailimage, String identifier, int stickerCount) {
        this.identifier = identifier;
        // Collage Shapes entries switch to frame mode and take the image count from the collage
        // name; other categories use stickerCount as given.
        if(category.equals("Collage Shapes")) {
            isFrameMode = true;
            collageStrings = collageString;
            thumbnails = thumnailimage;
            // the image count is the second part of the first collage name
            String[] keyvalues = collageString[0].split("_");
            // For a name like heart_4_x, split gives [heart, 4, x] and the count is 4; a part that
            // is not a number throws NumberFormatException.
            imageCount = Integer.parseInt(keyvalues[1]);
            // The picker limit equals imageCount, and its result returns to onActivityResult.
            PickPhotoView.Builder picker = new PickPhotoView.Builder(this);
            picker.setPickPhotoSize(imageCount);
            picker.setShowCamera(true);
            picker.setClickSelectable(false);
            picker.setSpanCount(3);
            picker.setLightStatusBar(true);
            picker.setStatusBarColor("#ffffff");
            picker.setToolbarColor("#ffffff");
            picker.setSelectIconColor("#00C07F");
            picker.start();
        }else{
            isFrameMode = false;
            imageCount = stickerCount;
            PickPhotoView.Builder picker = new PickPhotoView.Builder(this);
            picker.setPickPhotoSize(imageCount);
            picker.setShowCamera(true);
            picker.setClickSelectable(false);
            picker.setSpanCount(3);
            picker.setLightStatusBar(true);
            picker.setStatusBarColor("#ffffff");
            picker.setToolbarColor("#ffffff");
            picker.setSelectIconColor("#00C07F");
            picker.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and the selection state stays as
        // it was.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (data == null) {
            return;
        }
        if(requestCode == imagePickRequestCode) {
            selectedImages = (ArrayList<String>) data.getSerializableExtra(selectedImagesKey);
            // After a sticker is selected, only an exact count opens the detail screen. For example,
            // with imageCount 4 and 3 images chosen, the picker is launched again with the same
            // settings.
            if(imageCount == -1 || selectedImages.size() == imageCount){

                openDetailActivity(selectedImages);
            }
            else{
                // Relaunches with the same settings, repeating until the selection size equals
                // imageCount or the user cancels.
                PickPhotoView.Builder picker = new PickPhotoView.Builder(this);
                picker.setPickPhotoSize(imageCount);
                picker.setShowCamera(true);
                picker.setClickSelectable(false);
                picker.setSpanCount(3);
                picker.setLightStatusBar(true);
                picker.setStatusBarColor("#ffffff");
                picker.setToolbarColor("#ffffff");
                picker.setSelectIconColor("#00C07F");
                picker.start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_local_store);

        // The views must be looked up and category read before populateTabs, which uses all of
        // them.
        cancelButton = findViewById(R.id.itemCancel);
        applyButton = findViewById(R.id.itemApply);
        titleView = findViewById(R.id.itemTitle);
        category = getIntent().getStringExtra("category");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageLocalStoreActivity.this.finish();

            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickPhotoView.Builder picker = new PickPhotoView.Builder(CollageLocalStoreActivity.this);
                // Apply allows up to 10 images and leaves imageCount unchanged, so any count is
                // accepted only while no sticker has been chosen.
                picker.setPickPhotoSize(10);
                picker.setShowCamera(true);
                picker.setClickSelectable(false);
                picker.setSpanCount(3);
                picker.setLightStatusBar(true);
                picker.setStatusBarColor("#ffffff");
                picker.setToolbarColor("#ffffff");
                picker.setSelectIconColor("#00C07F");
                picker.start();

            }
        });

        viewPager = findViewById(R.id.itemViewpager);
        tabLayout = findViewById(R.id.itemTabLayout);

        populateTabs();

    }

}
