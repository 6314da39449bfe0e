/*
 * Builds PremiumAdapter on a bare Robolectric Activity with two asset paths and checks that it
 * counts one item per path. It then creates a holder in a plain FrameLayout, binds the second
 * position, and expects the item's ImageView to hold a drawable at once.
 */
package com.beltetec.photoeditorstorymaker.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumAdapterTest {

    @Test
    public void showsOnePreviewPerPathWithThePlaceholderWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PremiumActivity hands it the premium preview assets
        PremiumAdapter adapter = new PremiumAdapter(activity, new ArrayList<>(Arrays.asList(
                "file:///android_asset/premium/premimum_image_2.png", "file:///android_asset/premium/premimum_image_3.png")));
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // The cast is needed because the adapter binds its own holder type; position 1 is the
        // second path.
        adapter.onBindViewHolder((PremiumAdapter.PremiumViewHolder) holder, 1);
        ImageView image = holder.itemView.findViewById(R.id.premimum_adapter_imageview);
        assertNotNull(image.getDrawable());
    }
}
