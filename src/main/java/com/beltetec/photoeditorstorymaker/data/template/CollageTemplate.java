/*
 * Plain holder for one store template, filled through setters: its name, title, a points string,
 * preview and foreground references, and one string per slot mask.
 */
package com.beltetec.photoeditorstorymaker.data.template;

import java.util.List;

/**
 * A template as the store lists it: name, title, slot points, preview, foreground and slot masks.
 */
public class CollageTemplate {
    private String templateName;
    private String title;
    private String points;
    private String preview;
    private String foreground;
    /**
     * Slot mask entries in the order they were given. setSlots keeps the caller's list rather than
     * copying it.
     */
    private List<String> slots;

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public void setSlots(List<String> slots) {
        this.slots = slots;
    }
}
