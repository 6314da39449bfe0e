/*
 * Maps each indicator size type, 0 to 4 by the name's suffix, to its height, width and square-size
 * dimension resource ids. These are resource ids, not pixel values; a caller resolves them through
 * Resources to get sizes in pixels.
 */
package app.loading.indicators;

import com.beltetec.photoeditorstorymaker.R;

/**
 * Dimension resources of the indicator sizes 0 to 4.
 */
public final class Dimens {
    /**
     * Heights, widths and sizes each run 0 to 4, so a type from 0 to 4 matches one constant in
     * each group.
     */
    public static final int HEIGHT_0 = R.dimen.indicator_height_0;
    public static final int HEIGHT_1 = R.dimen.indicator_height_1;
    public static final int HEIGHT_2 = R.dimen.indicator_height_2;
    public static final int HEIGHT_3 = R.dimen.indicator_height_3;
    public static final int HEIGHT_4 = R.dimen.indicator_height_4;
    public static final int WIDTH_0 = R.dimen.indicator_width_0;
    public static final int WIDTH_1 = R.dimen.indicator_width_1;
    public static final int WIDTH_2 = R.dimen.indicator_width_2;
    public static final int WIDTH_3 = R.dimen.indicator_width_3;
    public static final int WIDTH_4 = R.dimen.indicator_width_4;
    public static final int SIZE_0 = R.dimen.indicator_size_0;
    public static final int SIZE_1 = R.dimen.indicator_size_1;
    public static final int SIZE_2 = R.dimen.indicator_size_2;
    public static final int SIZE_3 = R.dimen.indicator_size_3;
    public static final int SIZE_4 = R.dimen.indicator_size_4;
}
