/*
 * Shows an EntityMenuDialog with two items anchored in a Robolectric activity and clicks its rows
 * in the popup. It checks that the click listener receives the row position and the item's action
 * id. It also checks that a sticky item leaves the popup open, while a plain item closes it and
 * fires the dismiss listener exactly once.
 */
package com.beltetec.photoeditorstorymaker.core.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntityMenuDialogTest {

    @Test
    public void clickReportsTheActionAndClosesUnlessSticky() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        final List<String> clicks = new ArrayList<>();
        // A one-element array lets the anonymous listener below count dismissals, since a captured
        // local must be effectively final.
        final int[] dismissed = {0};

        EntityMenuItem edit = new EntityMenuItem(1, "Edit", new ColorDrawable());
        // Clicking a sticky item must report the action but keep the popup showing, as the asserts
        // after the first click check.
        edit.setSticky(true);
        EntityMenuDialog menu = new EntityMenuDialog(activity, 0);
        menu.addItem(edit);
        menu.addItem(new EntityMenuItem(2, "Delete", new ColorDrawable()));
        menu.setOnItemClickListener(new EntityMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(EntityMenuDialog m, int pos, int actionId) {
                clicks.add(pos + ":" + actionId);
            }
        });
        menu.setOnMenuDismissListener(new EntityMenuDialog.OnMenuDismissListener() {
            @Override
            public void onDismiss() {
                dismissed[0]++;
            }
        });

        menu.showAt(anchor, 10, 20);
        // Robolectric's application shadow keeps the most recently created PopupWindow, which
        // gives the test the window that showAt opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The content view holds one child per item in addItem order, so child 0 is Edit and child
        // 1 is Delete.
        LinearLayout row = (LinearLayout) popup.getContentView();
        assertEquals("Delete", ((TextView) row.getChildAt(1)).getText().toString());

        // The sticky Edit row reports "0:1" and the popup stays up.
        row.getChildAt(0).performClick();
        assertTrue(popup.isShowing());
        // The non-sticky Delete row reports "1:2", closes the popup and triggers the dismiss
        // listener.
        row.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, dismissed[0]);

        // Positions are indices in the order the items were added. Action ids are the first
        // constructor argument of each EntityMenuItem.
        assertEquals("[0:1, 1:2]", clicks.toString());
        assertEquals(2, menu.getItem(1).getActionId());
    }
}
