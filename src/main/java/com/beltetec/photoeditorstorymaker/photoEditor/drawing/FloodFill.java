/*
 * Fills a connected region of a pixel array with one color, using a byte mask of the same layout
 * in which non-zero cells are fillable. Cells are zeroed as they are filled, so each cell is
 * filled once and the queue runs dry. Both arrays are indexed as y * width + x and must hold width
 * * height entries, with the start point inside them.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class FloodFill {

    private static class Seed {
        public int x;
        public int y;

        public Seed(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    // Scanline flood fill: fills each horizontal run of non-zero buffer cells and queues the runs above and below.
    public static void fill(int x, int y, int width, int height, byte[] buffer, int[] pixels, int fillColor) {
        Queue<Seed> queue = new LinkedList<>();
        queue.add(new Seed(x, y));
        while (!queue.isEmpty()) {
            Seed seed = queue.remove();
            int x1 = seed.x;
            int seedY = seed.y;
            int index = seedY * width;
            // Several seeds can land in one run before it is filled, and those found already
            // zeroed are skipped.
            if (buffer[index + x1] != 0) {
                int x0 = x1;
                while (x0 >= 0 && buffer[index + x0] != 0) {
                    x0--;
                }
                x0++;
                while (x1 < width && buffer[index + x1] != 0) {
                    x1++;
                }
                Arrays.fill(pixels, index + x0, index + x1, fillColor);
                Arrays.fill(buffer, index + x0, index + x1, (byte) 0);
                int prevStart = index - width;
                int nextStart = index + width;
                boolean spanUp = false;
                boolean spanDown = false;
                // Queues one seed per run of fillable cells above and below, at that run's
                // leftmost column within this span. For example, if above-row cells 2 and 3 are
                // fillable, 4 is not and 5 is, seeds go to columns 2 and 5.
                for (int ix = x0; ix < x1; ix++) {
                    if (seedY > 0) {
                        int pos = ix + prevStart;
                        boolean currentUp = buffer[pos] != 0;
                        if (currentUp && !spanUp) {
                            queue.add(new Seed(ix, seedY - 1));
                        }
                        spanUp = currentUp;
                    }
                    if (seedY + 1 < height) {
                        int pos2 = ix + nextStart;
                        boolean currentDown = buffer[pos2] != 0;
                        if (currentDown && !spanDown) {
                            queue.add(new Seed(ix, seedY + 1));
                        }
                        spanDown = currentDown;
                    }
                }
            }
        }
    }
}
