/*
 * Registers the test object on the default EventBus so its onEvent receives each AdsEventMessage
 * the adapter posts, recorded as tag:name. The test taps row 2 and then row 0, laying the list out
 * again after each tap, and expects the rule of row 2 followed by the closing message.
 * Unregistering in finally keeps this subscriber off the shared bus for later tests.
 */
package com.beltetec.photoeditorstorymaker.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The effect list of the Effects tool: a tap posts the effect's rule, row 0 closes the list. */
@RunWith(RobolectricTestRunner.class)
public class ToolAdapterTest {
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(AdsEventMessage message) {
        posted.add(message.getTag() + ":" + message.getName());
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    @Test
    public void tappedEffectPostsItsRule() {
        EventBus.getDefault().register(this);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Index 0 holds no rule and an empty thumbnail; the two arrays are parallel, so rule i
            // goes with thumbnail i.
            String[] rules = {null, "@adjust brightness 0.2", "@adjust contrast 1.4"};
            String[] thumbs = {"", "file:///android_asset/effects/beautify/e_4.png", "file:///android_asset/effects/beautify/e_6.png"};
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new ToolAdapter(activity, rules, thumbs));
            layOut(list);
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.childImageview).performClick();
            // Layout is redone after each click so that holders are bound again before the next
            // lookup.
            layOut(list);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.childImageview).performClick();
            layOut(list);
            // Row 0 posts the name "closerecyclerVIew" under the same "effect" tag in place of a
            // rule.
            assertEquals(List.of("effect:@adjust contrast 1.4", "effect:closerecyclerVIew"), posted);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
