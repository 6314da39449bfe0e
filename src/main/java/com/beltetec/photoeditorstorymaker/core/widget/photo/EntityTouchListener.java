/*
 * Callback used to report an entity of a PhotoView to the code that owns the view.
 */
package com.beltetec.photoeditorstorymaker.core.widget.photo;

import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.MultiTouchEntity;

public interface EntityTouchListener {
    void onEntityTouched(PhotoView photoView, MultiTouchEntity entity);
}
