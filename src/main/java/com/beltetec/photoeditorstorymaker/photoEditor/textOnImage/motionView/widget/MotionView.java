/*
 * Keeps a list of text entities over the photo and draws them in list order, so later ones sit on
 * top. Touches go to the entity picked on each first finger down. Three gesture detectors share
 * that selected entity: move translates its layer, rotate turns it, scale resizes it, and each
 * change redraws the view. An entity's layer is changed in place, so the next draw reads the new
 * transform with no extra step.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.gesture.MoveGestureDetector;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.gesture.RotateGestureDetector;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget.entity.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows text entities over the photo. A touch selects the entity under it (the last added on top);
 * one finger moves it, two fingers scale and rotate it.
 */
public class MotionView extends FrameLayout {

    /**
     * Order matters: drawing goes first to last and hit testing last to first, so the topmost
     * entity wins a touch.
     */
    private final List<TextEntity> entities = new ArrayList<>();
    private TextEntity selectedEntity;
    private MoveGestureDetector moveGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    public MotionView(Context context) {
        super(context);
        init(context);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // FrameLayout otherwise skips onDraw, and the entities would never appear.
        setWillNotDraw(false);
        moveGestureDetector = new MoveGestureDetector(context, new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                if (selectedEntity != null) {
                    selectedEntity.getLayer().translate(detector.getFocusDelta().x, detector.getFocusDelta().y);
                    invalidate();
                }
                return true;
            }
        });
        rotateGestureDetector = new RotateGestureDetector(context, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                if (selectedEntity != null) {
                    // Passes the detector's angle with its sign flipped.
                    selectedEntity.getLayer().rotate(-detector.getRotationDegrees());
                    invalidate();
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selectedEntity != null) {
                    // The layer gets the change measured from no change, so a factor of 1.1
                    // becomes 0.1 and a factor of 0.9 becomes -0.1.
                    selectedEntity.getLayer().scale(detector.getScaleFactor() - 1F);
                    invalidate();
                }
                return true;
            }
        });
    }

    public void addEntity(TextEntity entity) {
        entities.add(entity);
        // A new entity is selected at once, so gestures apply to it until the next finger down
        // picks another.
        selectedEntity = entity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down on empty space clears the selection, so later gestures in that touch move
            // nothing.
            selectedEntity = null;
            // The loop stops at the first hit from the end, which is the entity drawn last.
            for (int i = entities.size() - 1; i >= 0 && selectedEntity == null; i--) {
                if (entities.get(i).containsPoint(event.getX(), event.getY())) {
                    selectedEntity = entities.get(i);
                }
            }
        }
        // Every event reaches all three detectors, so one two-finger gesture can scale, rotate and
        // move together.
        scaleGestureDetector.onTouchEvent(event);
        rotateGestureDetector.onTouchEvent(event);
        moveGestureDetector.onTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
