/*
 * Renders a TextEntity from a TextLayer on a 400 by 400 canvas and checks how each layer setting
 * changes the bitmap it produces. Each test changes the shared layer and then calls redraw, which
 * rebuilds the bitmap through updateEntity before returning it, so a change is seen only after a
 * redraw. The pixel helpers measure ink bounds, counts of exact opaque colours and the rightmost
 * faint column, so most checks compare sizes and positions rather than whole images.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;

import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextFormat;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextLayer;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.utils.TextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What each setting of the text layer does to the text drawn to the bitmap that Done hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEntityTest {

    private TextLayer layer;
    private TextEntity entity;

    @Before
    public void setUp() {
        // the layer AddTextFragment starts with: white text a tenth of the canvas wide
        layer = new TextLayer();
        TextFormat format = new TextFormat();
        // -1 is 0xFFFFFFFF, opaque white, which the first test counts as Color.WHITE.
        format.setColor(-1);
        format.setSize(0.1F);
        layer.setTextFormat(format);
        layer.setText("Hello");
        entity = new TextEntity(layer, 400, 400);
    }

    private Bitmap redraw() {
        entity.updateEntity();
        return entity.getBitmap();
    }

    private static boolean same(Bitmap a, Bitmap b) {
        return a.sameAs(b);
    }

    /** Bounds of the pixels whose alpha is above 128: {left, top, right, bottom}. */
    private static int[] inkBounds(Bitmap b) {
        // Starts inverted, with left and top at the bitmap size and right and bottom at -1, so a
        // bitmap with no pixel above alpha 128 comes back with right still -1.
        int[] r = {b.getWidth(), b.getHeight(), -1, -1};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) > 128) {
                    r[0] = Math.min(r[0], x);
                    r[1] = Math.min(r[1], y);
                    r[2] = Math.max(r[2], x);
                    r[3] = Math.max(r[3], y);
                }
            }
        }
        return r;
    }

    private static int countPixels(Bitmap b, int rgb) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                // Only fully opaque pixels of exactly that RGB count, so anti-aliased edges are
                // left out and a threshold of 20 needs solid pixels of the colour.
                if (Color.alpha(p) == 255 && (p & 0xFFFFFF) == (rgb & 0xFFFFFF)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void drawsTheTextInItsColorAndAlpha() {
        Bitmap white = redraw();
        assertTrue(countPixels(white, Color.WHITE) > 20);

        layer.getTextFormat().setColor(Color.RED);
        Bitmap red = redraw();
        assertEquals(0, countPixels(red, Color.WHITE));
        assertTrue(countPixels(red, Color.RED) > 20);

        // With text alpha 0 and no background set, no pixel passes the alpha test, so inkBounds
        // leaves right at -1.
        layer.setTextAlpha(0);
        assertEquals(-1, inkBounds(redraw())[2]);
    }

    @Test
    public void fontBoldItalicAndCapsChangeTheLetters() {
        Bitmap plain = redraw();

        layer.setTypeface(TextUtils.getTypeface(RuntimeEnvironment.getApplication(), 0));
        Bitmap font = redraw();
        assertFalse(same(plain, font));
        layer.setTypeface(Typeface.DEFAULT);

        layer.setHighlightStyle(TextLayer.STYLE_BOLD);
        Bitmap bold = redraw();
        assertFalse(same(plain, bold));
        // the same button again switches bold off
        layer.setHighlightStyle(TextLayer.STYLE_BOLD);
        assertTrue(same(plain, redraw()));

        layer.setHighlightStyle(TextLayer.STYLE_ITALIC);
        assertFalse(same(plain, redraw()));
        layer.setHighlightStyle(TextLayer.STYLE_ITALIC);

        layer.setHighlightStyle(TextLayer.STYLE_CAPS);
        Bitmap caps = redraw();
        // The caps bitmap equals plain "HELLO", so caps only upper-cases the letters and changes
        // nothing else.
        layer.setHighlightStyle(TextLayer.STYLE_CAPS);
        layer.setText("HELLO");
        assertTrue(same(redraw(), caps));
        assertFalse(same(plain, caps));
    }

    @Test
    public void alignmentPlacesShortLinesAgainstTheirSide() {
        // The long first line sets the width of the layout, so only the short second line can move
        // when the alignment changes.
        layer.setText("WWWWWW\nI");
        layer.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        int left = shortLineX(redraw());
        layer.setAlignment(Layout.Alignment.ALIGN_CENTER);
        int center = shortLineX(redraw());
        layer.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        int right = shortLineX(redraw());
        assertTrue(left < center);
        assertTrue(center < right);
    }

    /** Left edge of the ink in the bottom quarter of the bitmap (the second line). */
    private static int shortLineX(Bitmap b) {
        // With two lines, the second line's ink is taken to lie in the bottom quarter; the crop
        // keeps the full width, so x positions stay comparable across alignments.
        Bitmap bottom = Bitmap.createBitmap(b, 0, b.getHeight() * 3 / 4, b.getWidth(), b.getHeight() / 4);
        return inkBounds(bottom)[0];
    }

    @Test
    public void sizeAndPaddingGrowTheDrawing() {
        Bitmap small = redraw();
        layer.setFontSize(20);
        Bitmap big = redraw();
        assertTrue(big.getWidth() > small.getWidth() * 3 / 2);
        assertTrue(big.getHeight() > small.getHeight() * 3 / 2);

        int[] ink = inkBounds(big);
        layer.setStrokeWidth(40);
        Bitmap padded = redraw();
        // Stroke width 40 adds 70 px to each dimension and moves the ink 35 px right, which is 35
        // px of padding on every side.
        assertEquals(big.getWidth() + 70, padded.getWidth());
        assertEquals(big.getHeight() + 70, padded.getHeight());
        assertEquals(ink[0] + 35, inkBounds(padded)[0]);
    }

    @Test
    public void highlightFillsTheBoxWithItsOpacityAndRoundsItsCorners() {
        assertFalse(layer.hasHighlight());
        layer.setBackgroundColor(Color.BLUE);
        Bitmap box = redraw();
        assertEquals(Color.BLUE, box.getPixel(0, 0));
        assertEquals(Color.BLUE, box.getPixel(box.getWidth() - 1, box.getHeight() - 1));

        layer.setOpacity(128 / 255F);
        // Opacity 128/255 gives alpha 128 on the box, so opacity is scaled by 255 into the
        // background alpha.
        assertEquals(128, Color.alpha(redraw().getPixel(0, 0)));
        layer.setOpacity(0F);
        assertEquals(0, Color.alpha(redraw().getPixel(0, 0)));
        layer.setOpacity(1F);

        layer.setBackgroundStyle(30);
        layer.setBackgroundBorder(30);
        Bitmap round = redraw();
        // With style and border at 30, the corner pixel turns transparent while the top centre
        // stays blue, so only the corners are cut away.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.BLUE, round.getPixel(round.getWidth() / 2, 0));
    }

    @Test
    public void shadowTakesItsColorRadiusAndOffset() {
        Bitmap none = redraw();
        assertFalse(layer.hasShadow());

        layer.setShadowColor(Color.GREEN);
        Bitmap shadow = redraw();
        assertTrue(layer.hasShadow());
        // room for the radius (5) around the text
        assertEquals(none.getWidth() + 10, shadow.getWidth());
        assertTrue(countGreenish(shadow) > 20);

        layer.setShadowOffset(10);
        Bitmap moved = redraw();
        // Offset 10 widens the bitmap by 30 px over the unshadowed one, which is 20 px more than
        // the radius alone adds.
        assertEquals(none.getWidth() + 30, moved.getWidth());
        // the text moves 10 px with the room, its shadow 10 px more
        assertEquals(faintRight(shadow) + 20, faintRight(moved), 1);

        layer.setShadowOffset(0);
        layer.setShadowStyle(15);
        layer.setShadowRadius(15);
        Bitmap soft = redraw();
        assertEquals(none.getWidth() + 30, soft.getWidth());
        // Style and radius 15 also give 30 px of room, and the softer shadow must reach more than
        // 15 px further right than the default one.
        assertTrue(faintRight(soft) > faintRight(shadow) + 15);
    }

    private static int countGreenish(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                // Counts pixels with alpha over 30 whose green is more than 50 above red, which
                // takes in faded shadow pixels that an exact colour count would miss.
                if (Color.alpha(p) > 30 && Color.green(p) > Color.red(p) + 50) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Rightmost column with any visible pixel. */
    private static int faintRight(Bitmap b) {
        int right = -1;
        for (int y = 0; y < b.getHeight(); y++) {
            // The inner loop stops at the best column found so far, so each row scans only columns
            // to its right; any alpha above 8 counts as visible.
            for (int x = b.getWidth() - 1; x > right; x--) {
                if (Color.alpha(b.getPixel(x, y)) > 8) {
                    right = x;
                }
            }
        }
        return right;
    }

    @Test
    public void letterSpacingWidensAndLineSpacingHeightens() {
        layer.setText("Hello\nHello");
        Bitmap base = redraw();
        layer.setTextOffset(300);
        Bitmap wide = redraw();
        // Offset 300 must add more than 30 px of width while the height stays the same, so it acts
        // on letter spacing only.
        assertTrue(wide.getWidth() > base.getWidth() + 30);
        assertEquals(base.getHeight(), wide.getHeight());

        layer.setTextOffset(0);
        layer.setLineSpacing(2F);
        Bitmap tall = redraw();
        assertTrue(tall.getHeight() > base.getHeight() + 60);
    }
}
