/*
 * Maps each 3D mirror mode index to the drawable drawn over it. The array holds 24 ids,
 * mirror_3d_0 to mirror_3d_23, so index n gives mirror_3d_n.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import com.beltetec.photoeditorstorymaker.R;

/**
 * The overlay drawn over the mirror in each of the 24 3D modes, by index.
 */
public class Mirror3dResources {
    /**
     * Stays null until init() runs, so init() must be called before the array is indexed. Valid
     * indexes are 0 to 23.
     */
    public static int[] resourceIds;

    public static void init() {
        resourceIds = new int[]{R.drawable.mirror_3d_0, R.drawable.mirror_3d_1, R.drawable.mirror_3d_2,
                R.drawable.mirror_3d_3, R.drawable.mirror_3d_4, R.drawable.mirror_3d_5, R.drawable.mirror_3d_6,
                R.drawable.mirror_3d_7, R.drawable.mirror_3d_8, R.drawable.mirror_3d_9, R.drawable.mirror_3d_10,
                R.drawable.mirror_3d_11, R.drawable.mirror_3d_12, R.drawable.mirror_3d_13, R.drawable.mirror_3d_14,
                R.drawable.mirror_3d_15, R.drawable.mirror_3d_16, R.drawable.mirror_3d_17, R.drawable.mirror_3d_18,
                R.drawable.mirror_3d_19, R.drawable.mirror_3d_20, R.drawable.mirror_3d_21, R.drawable.mirror_3d_22,
                R.drawable.mirror_3d_23};
    }
}
