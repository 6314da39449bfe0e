/*
 * Shows a publisher's profile from the launching intent and embeds a packs list for that
 * publisher. onCreate reads the id, name, image address and trusted flag from the extras, then
 * fills the toolbar and header. It adds UserPacksFragment once, with the id. A Picasso instance is
 * built only when an image address is given, and onDestroy shuts it down.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.ui.follow.UserPacksFragment;
import com.squareup.picasso.Picasso;

/**
 * A publisher's profile: name and picture from the extras, and the publisher's packs below.
 */
public class UserActivity extends AppCompatActivity {

    private Picasso picasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_icon_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A missing id extra becomes 0, which is passed on to the fragment as is.
        int userId = getIntent().getIntExtra("id", 0);
        String name = getIntent().getStringExtra("name");
        String image = getIntent().getStringExtra("image");
        ((TextView) findViewById(R.id.toolbar_title)).setText(name);
        ((TextView) findViewById(R.id.text_view_name_user)).setText(name);
        findViewById(R.id.image_view_trusted_user).setVisibility(getIntent().getBooleanExtra("trusted", false) ? android.view.View.VISIBLE : android.view.View.GONE);
        ImageView profile = findViewById(R.id.image_view_profile_user);
        // A null or empty address keeps the default profile drawable and skips creating Picasso,
        // so picasso stays null for onDestroy.
        if (image != null && !image.isEmpty()) {
            picasso = new Picasso.Builder(this).build();
            picasso.load(image).placeholder(R.drawable.profile).error(R.drawable.profile).into(profile);
        } else {
            profile.setImageResource(R.drawable.profile);
        }

        // On recreation the fragment manager restores the fragment it already holds; adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("user", userId);
            args.putString("type", "user");
            UserPacksFragment packs = new UserPacksFragment();
            packs.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_user_packs, packs).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Shuts down the instance made in onCreate along with the activity and clears the field.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }
}
