/*
 * Plain value holding a title, a URI and a path, read through getters. The no-argument constructor
 * leaves all three null, and only the three-argument constructor fills them.
 */
package com.beltetec.photoeditorstorymaker.storage.model;

import android.net.Uri;

public class CategoryItem {

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Members
    // //////////////////////////////////////////////////////////////////////////////////////////////

    String path;
    Uri uri;
    String title;

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    // //////////////////////////////////////////////////////////////////////////////////////////////
    public CategoryItem() {

    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Getters
    // //////////////////////////////////////////////////////////////////////////////////////////////

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Arguments come in the order title, uri, path, which differs from the order the fields are
     * declared.
     */
    public CategoryItem(String title, Uri uri, String path) {
        this.title = title;
        this.uri = uri;
        this.path = path;
    }
}
