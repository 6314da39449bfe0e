/*
 * Binds a list of StoreTag entries to rows of a list view, where each row shows a profile image
 * loaded through Picasso, the entry's name, and a badge shown only for trusted entries. Tapping a
 * row opens UserActivity with that entry's id, image, name and trusted flag as extras, using a
 * custom enter and exit animation. The list and the activity are held by reference for the
 * adapter's lifetime, so the row count follows whatever the list holds when the view asks.
 */
package com.beltetec.photoeditorstorymaker.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.dto.StoreTag;
import com.beltetec.photoeditorstorymaker.store.ui.UserActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private final List<StoreTag> users;
    private final Activity activity;

    public UserAdapter(List<StoreTag> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }


    @Override
    public StoreTag getItem(int i) {
        return users.get(i);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each StoreTag's own id, not from its position in the list.
        return users.get(i).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater vi = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.v("name of user ",users.get(position).getName());
        // Each call inflates a new user_item layout and ignores the view passed in for reuse, so
        // every row gets fresh child views and a fresh click listener.
        View v = vi.inflate(R.layout.user_item, null);



        AppCompatImageView imageView = v.findViewById(R.id.image_view_user_iten_trusted);
        ImageView imageView2 = v.findViewById(R.id.image_view_user_iten);
        TextView textView = v.findViewById(R.id.text_view_name_item_user);


        // An empty image string loads the launcher icon instead of a URL. Both branches show the
        // profile drawable while loading and fall back to the launcher icon on error.
        if (!users.get(position).getImage().isEmpty()) {
            RequestCreator load = Picasso.get().load(users.get(position).getImage());
            load.error(R.mipmap.ic_launcher);
            load.placeholder(R.drawable.profile);
            load.into(imageView2);
        } else {

            RequestCreator load2 = Picasso.get().load(R.mipmap.ic_launcher);
            load2.error(R.mipmap.ic_launcher);
            load2.placeholder(R.drawable.profile);
            load2.into(imageView2);

        }



        if (users.get(position).getTrusted()) {

            imageView.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also removes the badge's space from the row layout.
            imageView.setVisibility(View.GONE);

        }
        textView.setText(users.get(position).getName());

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // The listener captures the final position, so it reads the entry at that index
                // when clicked rather than when the row was built.
                Intent intent = new Intent(activity.getApplicationContext(), UserActivity.class);
                intent.putExtra("id", users.get(position).getId());
                intent.putExtra("image", users.get(position).getImage());
                intent.putExtra("name", users.get(position).getName());
                intent.putExtra("trusted", users.get(position).getTrusted());
                activity.startActivity(intent);
                // This is called right after startActivity so that the enter and exit animations
                // replace the default transition for this launch.
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        return v;
    }
}
