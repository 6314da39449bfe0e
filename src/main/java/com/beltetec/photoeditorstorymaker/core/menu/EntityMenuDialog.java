/*
 * Holds menu items in order and builds a fresh row or column of labels each time showAt is called.
 * The labels go into a single PopupWindow, placed at an offset from an anchor view. A label tap
 * calls the item listener, then closes the popup unless the item is sticky. Every way the popup
 * closes goes through the popup's dismiss listener, which forwards to the optional
 * OnMenuDismissListener.
 */
package com.beltetec.photoeditorstorymaker.core.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup of actions shown at a point over a view. Clicking an item reports its position and
 * action id, then closes the popup unless the item is sticky.
 */
public class EntityMenuDialog {

    /**
     * Receives the menu itself, the item's index in insertion order and the item's action id.
     */
    public interface OnMenuItemClickListener {
        void onItemClick(EntityMenuDialog menu, int pos, int actionId);
    }

    public interface OnMenuDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final int orientation;
    /**
     * Kept in insertion order, which is the order items appear and the pos reported on click.
     */
    private final List<EntityMenuItem> items = new ArrayList<>();
    /**
     * Created once and reused by every showAt call. Only its content view changes.
     */
    private final PopupWindow popup;
    private OnMenuItemClickListener itemClickListener;
    private OnMenuDismissListener dismissListener;

    /** orientation: 0 lays the items out in a row, 1 in a column. */
    public EntityMenuDialog(Context context, int orientation) {
        this.context = context;
        // Any value other than 1, not only 0, gives a horizontal row.
        this.orientation = orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        // A focusable popup receives key events, so Back and touches outside close it.
        popup.setFocusable(true);
        // Also fires when an item tap calls dismissMenu, so the dismiss listener sees every close.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener is read when the popup closes, so one set after the menu was shown
                // still runs.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void addItem(EntityMenuItem item) {
        items.add(item);
    }

    public EntityMenuItem getItem(int pos) {
        return items.get(pos);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnMenuDismissListener(OnMenuDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Items are read at this point, so items added after one showAt appear only at the next call.
     */
    public void showAt(View anchor, int x, int y) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation);
        // Eight dp in pixels; for example, density 2.0 gives 16 px of padding on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Copied into finals so each click handler keeps its own index and item.
            final int pos = i;
            final EntityMenuItem item = items.get(i);
            TextView label = new TextView(context);
            label.setText(item.getTitle());
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setPadding(pad, pad, pad, pad);
            // Draws the icon above the label text.
            label.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // May be null, in which case a tap only closes the menu.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(EntityMenuDialog.this, pos, item.getActionId());
                    }
                    if (!item.isSticky()) {
                        dismissMenu();
                    }
                }
            });
            row.addView(label);
        }
        popup.setContentView(row);
        int[] origin = new int[2];
        anchor.getLocationInWindow(origin);
        // The offsets are added to the anchor's position in its window. For example, an anchor at
        // (100, 300) with x 20 and y -50 opens the popup at (120, 250).
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, origin[0] + x, origin[1] + y);
    }

    public void dismissMenu() {
        // Calling this when the popup is already closed does nothing.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
