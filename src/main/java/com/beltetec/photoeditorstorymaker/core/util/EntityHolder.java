package com.beltetec.photoeditorstorymaker.core.util;

import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The entities (texts, images) added to the collage in this process.
 */
public class EntityHolder {
    private static final EntityHolder instance = new EntityHolder();
    private final List<MultiTouchEntity> entities = new ArrayList<>();

    public static EntityHolder getInstance() {
        return instance;
    }

    public List<MultiTouchEntity> getEntities() {
        return entities;
    }
}
