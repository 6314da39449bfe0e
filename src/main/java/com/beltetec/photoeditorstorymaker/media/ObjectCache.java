/*
 * A lazily created, process-wide holder for a list of objects. getInstance builds the instance on
 * its first call without any locking, and clearItems empties the list.
 */
package com.beltetec.photoeditorstorymaker.media;

import java.util.ArrayList;
import java.util.List;

public class ObjectCache {
    private static ObjectCache instance = null;
    private final List<Object> items = new ArrayList<>();

    private ObjectCache() {
    }

    public static ObjectCache getInstance() {
        ObjectCache current = instance;
        if (current != null) {
            return current;
        }
        ObjectCache created = new ObjectCache();
        instance = created;
        return created;
    }

    public void clearItems() {
        this.items.clear();
    }
}
