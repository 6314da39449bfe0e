/*
 * Holds the paints, paths and an alpha value for one drawing state.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class DrawingState {
    public int alpha = 0;
    public List<Paint> paints = new ArrayList<>();
    public List<Path> paths = new ArrayList<>();

    /**
     * Returns a new state with a new Paint built from each paint, in the same order, plus the same
     * alpha.
     */
    public DrawingState copy() {
        DrawingState copy = new DrawingState();
        for (int i = 0; i < this.paints.size(); i++) {
            copy.paints.add(new Paint(this.paints.get(i)));
        }
        copy.alpha = this.alpha;
        return copy;
    }
}
