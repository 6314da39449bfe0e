package com.beltetec.photoeditorstorymaker.core.menu;

import android.graphics.drawable.Drawable;

/**
 * One action of an {@link EntityMenuDialog}: its id, label and icon. A sticky item leaves the menu
 * open after it is clicked.
 */
public class EntityMenuItem {
    private final int actionId;
    private final String title;
    private final Drawable icon;
    private boolean sticky;

    public EntityMenuItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
