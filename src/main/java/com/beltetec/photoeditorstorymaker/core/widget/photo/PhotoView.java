/*
 * Keeps an ordered list of MultiTouchEntity objects, draws them over whatever lies below, and
 * sends touch gestures to them. A touch that starts on an entity is given to the shared
 * MultiTouchController and also to a GestureDetector, which reports a double tap to the
 * EntityTouchListener. A touch that starts on empty space is refused, so it goes to the views
 * underneath. List order sets the drawing order and the hit order. The last entity is drawn on top
 * and is also hit-tested first.
 */
package com.beltetec.photoeditorstorymaker.core.widget.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.MultiTouchController;
import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;

/**
 * A transparent layer of free entities (texts, images) over the collage. A finger on an entity
 * moves it (two fingers scale and turn it); a double tap on one reports it to the listener. Touches
 * that miss every entity pass through to the views below.
 */
public class PhotoView extends View {
    /**
     * Drawn from first to last, so the last entity is on top. setImageEntities replaces this field
     * with the caller's own list, so later changes to that list show up here.
     */
    private ArrayList<MultiTouchEntity> entities = new ArrayList<>();
    private final MultiTouchController controller = new MultiTouchController();
    private final GestureDetector gestureDetector;
    private EntityTouchListener listener;

    public PhotoView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MultiTouchEntity entity = entityAt(e.getX(), e.getY());
                if (entity != null && listener != null) {
                    listener.onEntityTouched(PhotoView.this, entity);
                }
                // Returning true consumes the double tap only when it landed on an entity.
                return entity != null;
            }
        });
    }

    public void setOnDoubleClickListener(EntityTouchListener listener) {
        this.listener = listener;
    }

    public void addEntity(MultiTouchEntity entity) {
        entities.add(entity);
        invalidate();
    }

    public void removeEntity(MultiTouchEntity entity) {
        entities.remove(entity);
        invalidate();
    }

    public ArrayList<MultiTouchEntity> getImageEntities() {
        return entities;
    }

    /**
     * Stores the given list itself rather than a copy, then redraws.
     */
    public void setImageEntities(ArrayList<MultiTouchEntity> entities) {
        this.entities = entities;
        invalidate();
    }

    public void loadImages(Context context) {
        for (MultiTouchEntity entity : entities) {
            entity.loadImage(context);
        }
    }

    public void unloadImages() {
        for (MultiTouchEntity entity : entities) {
            entity.release();
        }
    }

    /** The topmost entity under the point, or null. */
    private MultiTouchEntity entityAt(float x, float y) {
        // Walks from the end so that, where entities overlap, the one drawn last (on top) wins.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).containsPoint(x, y)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MultiTouchEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MultiTouchEntity entity = entityAt(event.getX(), event.getY());
            // Returning false on the down means Android sends no more events of this gesture here,
            // so the touch passes to the views below.
            if (entity == null) {
                return false;
            }
            // The controller is handed the hit entity at the start of each gesture, before it sees
            // any moves.
            controller.begin(entity, event);
        }
        // Both consumers get every event: the detector watches for double taps, and the controller
        // moves and scales. Only the controller's answer is returned.
        gestureDetector.onTouchEvent(event);
        boolean handled = controller.onTouchEvent(event);
        invalidate();
        return handled;
    }
}
