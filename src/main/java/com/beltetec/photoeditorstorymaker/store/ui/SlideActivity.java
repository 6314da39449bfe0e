/*
 * Runs a full-screen intro pager of five pages, after which the user is sent on to
 * PermissionActivity. Three paths leave the intro: a tap on the last page, the next button on the
 * last page, and the skip button. Each of them starts PermissionActivity with the same animation
 * and finishes this activity. The isLastPage flag is written by onPageSelected and read by the
 * next button, so the button's behaviour follows the page most recently selected.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;
import com.beltetec.photoeditorstorymaker.store.adapter.IntroSlidePagerAdapter;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.beltetec.photoeditorstorymaker.store.ui.views.ClickableViewPager;

import java.util.ArrayList;
import java.util.List;

public class SlideActivity extends AppCompatActivity {
    private final List<Integer> pageIds = new ArrayList<>();
    private IntroSlidePagerAdapter slideAdapter;
    private boolean isLastPage = false;
    private TextView nextDoneText;
    private ImageView nextButtonIcon;
    private ClickableViewPager pager;
    private LinearLayout skipLayout;
    private LinearLayout nextLayout;

    /**
     * Immersive-sticky mode hides the status and navigation bars; a swipe brings them back only
     * for a moment. The layout flags keep content from shifting when the bars show or hide.
     */
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the first layout already uses the full screen.
        hideSystemUi(getWindow());
        setContentView(R.layout.activity_slidee);
        String lang = LocaleHelper.getLanguage(this, "edfadn");
        // For Arabic the decor view is forced left-to-right, so the pager order and button
        // positions are not mirrored.
        if (lang.equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        AppPreferences settings = new AppPreferences(getApplicationContext());

        // The adapter gets one id per page, so pageIds.size() (5) is the page count used by every
        // bound check below.
        pageIds.add(1);
        pageIds.add(2);
        pageIds.add(3);
        pageIds.add(4);
        pageIds.add(5);
        nextDoneText = findViewById(R.id.text_view_next_done);
        nextLayout = findViewById(R.id.linear_layout_next);
        skipLayout = findViewById(R.id.linear_layout_skip);
        nextButtonIcon = findViewById(R.id.button);
        pager = findViewById(R.id.view_pager_slide);
        RelativeLayout slideLayout = findViewById(R.id.relative_layout_slide);
        slideAdapter = new IntroSlidePagerAdapter(getApplicationContext(), pageIds);

        pager.setAdapter(slideAdapter);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        DownloadTagStore sticker = new DownloadTagStore(getApplicationContext());
        pager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap before the last page requests the next index; a tap on the last page
                // leaves the intro.
                if (position < pageIds.size() - 1) {
                    pager.setCurrentItem(position + 1);
                } else {
                    Intent in = new Intent(SlideActivity.this, PermissionActivity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page this leaves the intro. Execution still falls through to the
                // advance below, where ViewPager clamps an index past the end to the last page.
                if (isLastPage) {
                    Intent i = new Intent(SlideActivity.this, PermissionActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                // The current index is at most 4, which is always below the size of 5. On earlier
                // pages this moves one page forward, for example from page 2 to page 3.
                if (pager.getCurrentItem() < pageIds.size()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // When a scroll callback reports the last index as its left-hand page, the button
                // icon is changed to the done image.
                if (position == pageIds.size() - 1) {
                    Glide.with(getApplicationContext()).load(R.drawable.done_intro).fitCenter().into(nextButtonIcon);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // position + 1 == size only for index 4. Reaching it clears the label, hides skip
                // and sets isLastPage; any other page restores "Skip" and the skip button.
                if (position + 1 == pageIds.size()) {
                    nextDoneText.setText("");
                    skipLayout.setVisibility(View.GONE);
                    // Both branches load the next image. The done image comes only from the scroll
                    // callback above.
                    Glide.with(getApplicationContext()).load(R.drawable.next_intro).fitCenter().into(nextButtonIcon);
                    isLastPage = true;
                } else {
                    nextDoneText.setText("Skip");
                    skipLayout.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(R.drawable.next_intro).fitCenter().into(nextButtonIcon);
                    isLastPage = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SlideActivity.this, PermissionActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });
        // With no padding clipping and no margin between pages, pages sit edge to edge.
        pager.setClipToPadding(false);
        pager.setPageMargin(0);
    }
}
