/*
 * Collage template model that adds a preview path and a list of slot frames to ImageTemplate.
 * Callers fill the frames by adding to the list that getFrames returns.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.model;

import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;
import com.beltetec.photoeditorstorymaker.photoEditor.model.ImageTemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateItem extends ImageTemplate {

    private List<TemplateSlot> frames = new ArrayList<>();
    private String previewPath;

    public List<TemplateSlot> getFrames() {
        return frames;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }
}
