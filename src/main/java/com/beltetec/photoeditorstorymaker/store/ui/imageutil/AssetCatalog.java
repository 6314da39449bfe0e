package com.beltetec.photoeditorstorymaker.store.ui.imageutil;

import com.beltetec.photoeditorstorymaker.R;

import java.util.ArrayList;

/**
 * The only field is the shared instance, and all data lives in the method bodies. Adding an asset
 * means adding a literal to the right getter and, for paired lists, to its partner at the same
 * position.
 */
public class AssetCatalog {

    /**
     * Null until getInstance first runs; it is then set once and never cleared.
     */
    private static AssetCatalog instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * class keeps the implicit public constructor, so new AssetCatalog() also yields an object
     * that returns identical data.
     */
    public static AssetCatalog getInstance() {
        if (instance == null) {
            instance = new AssetCatalog();
        }
        return instance;
    }

    /**
     * Returns 22 drawable ids in a fixed order. Position i matches position i of getToolLabelIds;
     * for example, index 17 is R.drawable.neon and R.string.neon_effect. Any insert or removal
     * here must be repeated there at the same index.
     */
    public int[] getToolIconIds() {
        return new int[]{
                R.drawable.ic_adjust,
                R.drawable.ic_effect,
                R.drawable.ic_glitch,
                R.drawable.ic_fit_new,
                R.drawable.ic_crop,
                R.drawable.ic_rotate,
                R.drawable.ic_frame,
                R.drawable.ic_draw_new,
                R.drawable.ic_text_new,
                R.drawable.ic_emoji_new,
                R.drawable.ic_blur_new,
                R.drawable.ic_blender,
                R.drawable.ic_overlay,
                R.drawable.ic_light_fx,
                R.drawable.ic_icon_pip,
                R.drawable.ic_icon_smart_frame,
                R.drawable.ic_icon_mirror,
                R.drawable.neon,
                R.drawable.drip,
                R.drawable.wings,
                R.drawable.motion,
                R.drawable.black_and_white
        };
    }

    /**
     * Holds the 22 string ids paired by index with getToolIconIds. If the two lengths drift apart,
     * indexing both arrays with one position throws ArrayIndexOutOfBoundsException for the extra
     * positions of the longer one.
     */
    public int[] getToolLabelIds() {
        return new int[]{
                R.string.photo_editor_adjust,
                R.string.photo_editor_effects,
                R.string.photo_editor_glitch,
                R.string.photo_editor_fit,
                R.string.photo_editor_crop,
                R.string.photo_editor_rotate,
                R.string.photo_editor_frame,
                R.string.photo_editor_draw,
                R.string.photo_editor_text,
                R.string.photo_editor_emoji,
                R.string.photo_editor_blur,
                R.string.photo_editor_blender,
                R.string.photo_editor_overlay,
                R.string.photo_editor_lightFx,
                R.string.pip,
                R.string.smart_frame,
                R.string.mirror,
                R.string.neon_effect,
                R.string.drip_effect,
                R.string.wings_effect,
                R.string.motion_effect,
                R.string.black_white
        };
    }

    /**
     * Two preview URIs, the same as the first two entries of getCategoryPreviewAssets, which adds
     * a third.
     */
    public String[] getTopPreviewAssets() {
        return new String[]{
                "file:///android_asset/effects/beautify/beautify_preview.webp",
                "file:///android_asset/blender/nature/preview.webp"
        };
    }

    /**
     * Eight sticker images, 1.png to 8.png. getStickerWithPreviewAssets repeats them in the same
     * order and appends previews, so editing one list means editing the other.
     */
    public String[] getStickerAssets() {
        return new String[]{
                "file:///android_asset/sticker/1.png",
                "file:///android_asset/sticker/2.png",
                "file:///android_asset/sticker/3.png",
                "file:///android_asset/sticker/4.png",
                "file:///android_asset/sticker/5.png",
                "file:///android_asset/sticker/6.png",
                "file:///android_asset/sticker/7.png",
                "file:///android_asset/sticker/8.png"
        };
    }

    /**
     * The eight stickers sit at indices 0 to 7 and three preview_N.webp files at 8 to 10, 11
     * entries in all. The plain list's length, 8, marks where the previews begin.
     */
    public String[] getStickerWithPreviewAssets() {
        return new String[]{
                "file:///android_asset/sticker/1.png",
                "file:///android_asset/sticker/2.png",
                "file:///android_asset/sticker/3.png",
                "file:///android_asset/sticker/4.png",
                "file:///android_asset/sticker/5.png",
                "file:///android_asset/sticker/6.png",
                "file:///android_asset/sticker/7.png",
                "file:///android_asset/sticker/8.png",
                "file:///android_asset/sticker/preview_1.webp",
                "file:///android_asset/sticker/preview_2.webp",
                "file:///android_asset/sticker/preview_3.webp"
        };
    }

    /**
     * Six beautify images whose file numbers (4, 6, 7, 9, 10, 88) are not consecutive. Entries
     * must be copied by name rather than generated from a counter.
     */
    public String[] getBeautifyAssets() {
        return new String[]{
                "file:///android_asset/effects/beautify/e_4.png",
                "file:///android_asset/effects/beautify/e_6.png",
                "file:///android_asset/effects/beautify/e_7.png",
                "file:///android_asset/effects/beautify/e_9.png",
                "file:///android_asset/effects/beautify/e_10.png",
                "file:///android_asset/effects/beautify/e_88.png"
        };
    }

    public String[] getBokehAssets() {
        return new String[]{
                "file:///android_asset/effects/bokeh/bo1.jpg",
                "file:///android_asset/effects/bokeh/bo3.jpg",
                "file:///android_asset/effects/bokeh/bo4.jpg",
                "file:///android_asset/effects/bokeh/bo5.jpg",
                "file:///android_asset/effects/bokeh/bo6.jpg",
                "file:///android_asset/effects/bokeh/bo7.jpg"
        };
    }

    public String[] getBokehFilterRecipes() {
        return new String[]{
                "@adjust monochrome 0 0 0 0 0 0 @adjust contrast 1.2 @adjust shadowhighlight -73 63 @vignette 0.14 0.8 @curve RGB(0, 0)(68, 47)(197, 211)(255, 255) @adjust brightness 0.18 @blend screen bo1.jpg 100",
                "@adjust contrast 1.12 @adjust saturation 0.9 @adjust exposure 0.14 @adjust shadowhighlight -42 -26 @adjust brightness 0.14 @vignette 0.12 0.91 @curve R(0, 0)(41, 52)(255, 255)G(0, 0)(54, 44)(255, 255)B(0, 0)(44, 31)(255, 255)RGB(0, 0)(58, 44)(199, 202)(255, 255) @blend screen bo3.jpg 70",
                "@adjust contrast 1.12 @adjust saturation 0.9 @adjust exposure 0.14 @adjust shadowhighlight -42 -26 @adjust brightness 0.14 @vignette 0.12 0.91 @curve R(0, 0)(51, 60)(255, 255)G(0, 0)(73, 71)(255, 255)B(0, 0)(76, 66)(255, 255)RGB(0, 0)(65, 47)(205, 208)(255, 255) @blend screen bo4.jpg 100",
                "@adjust contrast 1.12 @adjust saturation 0.9 @adjust exposure 0.14 @adjust shadowhighlight -42 -26 @adjust brightness 0.14 @vignette 0.12 0.91 @curve R(0, 0)(51, 60)(255, 255)G(0, 0)(73, 71)(255, 255)B(0, 0)(76, 66)(255, 255)RGB(0, 0)(65, 47)(205, 208)(255, 255) @blend screen bo5.jpg 100",
                "@adjust contrast 1.12 @adjust saturation 0.9 @adjust exposure 0.14 @adjust shadowhighlight -42 -26 @adjust brightness 0.14 @vignette 0.12 0.91 @curve R(0, 0)(51, 60)(255, 255)G(0, 0)(73, 71)(255, 255)B(0, 0)(76, 66)(255, 255)RGB(0, 0)(65, 47)(205, 208)(255, 255) @pixblend screen 255 165 0 70 80 @blend screen bo6.jpg 100",
                "@adjust contrast 1.12 @adjust saturation 0.9 @adjust exposure 0.14 @adjust shadowhighlight -42 -26 @adjust brightness 0.14 @vignette 0.12 0.91 @curve R(0, 0)(51, 60)(255, 255)G(0, 0)(73, 71)(255, 255)B(0, 0)(76, 66)(255, 255)RGB(0, 0)(65, 47)(205, 208)(255, 255) @pixblend screen 255 128 0 50 70 @blend screen bo7.jpg 100"
        };
    }

    /**
     * Three beautify preview thumbnails. getBeautifyThumbnailAssets returns the same three URIs in
     * the same order.
     */
    public String[] getBeautifyPreviewAssets() {
        return new String[]{
                "file:///android_asset/effects/beautify/beautify_preview_1.webp",
                "file:///android_asset/effects/beautify/beautify_preview_2.webp",
                "file:///android_asset/effects/beautify/beautify_preview_3.webp"
        };
    }

    /**
     * Five bubble images from blender/bubbles, the plain counterpart of
     * getBubbleWithPreviewAssets.
     */
    public String[] getBubbleAssets() {
        return new String[]{
                "file:///android_asset/blender/bubbles/1.png",
                "file:///android_asset/blender/bubbles/2.png",
                "file:///android_asset/blender/bubbles/3.png",
                "file:///android_asset/blender/bubbles/4.png",
                "file:///android_asset/blender/bubbles/5.png"
        };
    }

    /**
     * Indices 0 to 4 are the five bubble images and 5 to 7 are the three previews, eight entries
     * in all.
     */
    public String[] getBubbleWithPreviewAssets() {
        return new String[]{
                "file:///android_asset/blender/bubbles/1.png",
                "file:///android_asset/blender/bubbles/2.png",
                "file:///android_asset/blender/bubbles/3.png",
                "file:///android_asset/blender/bubbles/4.png",
                "file:///android_asset/blender/bubbles/5.png",
                "file:///android_asset/blender/bubbles/preview_1.webp",
                "file:///android_asset/blender/bubbles/preview_2.webp",
                "file:///android_asset/blender/bubbles/preview_3.webp"
        };
    }

    /**
     * Six contrast recipes with no image files. Four start with the same contrast 1.28 and
     * brightness 0.25 steps. The other two start with a shared RGB curve, and the fifth recipe
     * adds an R curve after its contrast step. Curve arguments name a channel (R, G, B or RGB),
     * each followed by point pairs running from (0, 0) to (255, 255).
     */
    public String[] getContrastFilterRecipes() {
        return new String[]{
                "@adjust contrast 1.28 @adjust brightness 0.25 @adjust level 0.08 1 1.04",
                "@adjust contrast 1.28 @adjust brightness 0.25 @curve G(0, 0)(114, 130)(172, 191)(208, 219)(255, 255)RGB(0, 0)(216, 224)(255, 255)",
                "@adjust contrast 1.28 @adjust brightness 0.25 @curve B(0, 0)(47, 100)(84, 145)(121, 176)(175, 216)(255, 255)",
                "@curve RGB(0, 0)(44, 81)(71, 121)(125, 176)(175, 211)(255, 255) @adjust contrast 1.24",
                "@curve RGB(0, 0)(44, 81)(71, 121)(125, 176)(175, 211)(255, 255) @adjust contrast 1.24 @curve R(0, 0)(151, 100)(255, 255)",
                "@adjust contrast 1.28 @adjust brightness 0.25 @curve R(0, 0)(215, 223)(255, 255)G(0, 0)(215, 223)(255, 255)B(0, 0)(208, 221)(255, 255)RGB(0, 0)(65, 90)(111, 141)(146, 172)(173, 192)(205, 218)(255, 255)"
        };
    }

    /**
     * The same three URIs as getBeautifyPreviewAssets, with each call yielding its own array.
     */
    public String[] getBeautifyThumbnailAssets() {
        return new String[]{
                "file:///android_asset/effects/beautify/beautify_preview_1.webp",
                "file:///android_asset/effects/beautify/beautify_preview_2.webp",
                "file:///android_asset/effects/beautify/beautify_preview_3.webp"
        };
    }

    /**
     * Three category previews. The third, categoryItem/text.webp, lines up with "Text" at index 2
     * of getCategoryNames, which also holds three entries.
     */
    public String[] getCategoryPreviewAssets() {
        return new String[]{
                "file:///android_asset/effects/beautify/beautify_preview.webp",
                "file:///android_asset/blender/nature/preview.webp",
                "file:///android_asset/categoryItem/text.webp"
        };
    }

    /**
     * Returned as literal strings rather than resource ids, so changing the text means editing
     * here, not a strings resource.
     */
    public String[] getCategoryNames() {
        return new String[]{"Effects", "Emojis", "Text"};
    }

    public String[] getWhiteBalanceRecipes() {
        return new String[]{
                "@adjust contrast 0.96 @adjust brightness -0.15 @adjust saturation 0.83 @curve G(0, 0)(224, 224)(255, 255)RGB(0, 0)(70, 54)(105, 92)(127, 117)(197, 186)(223, 216)(255, 255) @adjust saturation 0 @adjust whitebalance -0.23 1.04 ",
                "@adjust contrast 0.96 @adjust brightness -0.15 @adjust saturation 0.83 @curve G(0, 0)(224, 224)(255, 255)RGB(0, 0)(70, 54)(105, 92)(127, 117)(197, 186)(223, 216)(255, 255) @adjust saturation 0 @adjust whitebalance -0.27 0.7 ",
                "@adjust contrast 0.96 @adjust brightness -0.15 @adjust saturation 0.83 @curve G(0, 0)(224, 224)(255, 255)RGB(0, 0)(70, 54)(105, 92)(127, 117)(197, 186)(223, 216)(255, 255) @adjust saturation 0 @adjust whitebalance 0.86 0.31 ",
                "@adjust contrast 0.96 @adjust brightness -0.15 @adjust saturation 0.83 @curve G(0, 0)(224, 224)(255, 255)RGB(0, 0)(70, 54)(105, 92)(127, 117)(197, 186)(223, 216)(255, 255) @adjust saturation 0 @adjust whitebalance 0.66 4.32 ",
                "@adjust contrast 0.96 @adjust brightness -0.15 @adjust saturation 0.83 @adjust saturation 0 @curve RGB(0, 0)(86, 71)(141, 124)(186, 178)(215, 211)(255, 255) @adjust shadowhighlight -69 -3 @adjust whitebalance 1 1.12 ",
                "@adjust contrast 0.96 @adjust brightness -0.15 @adjust saturation 0.83 @adjust saturation 0 @curve RGB(0, 0)(86, 71)(141, 124)(186, 178)(215, 211)(255, 255) @adjust shadowhighlight -69 -3 @adjust whitebalance -0.1 0.35 "
        };
    }

    /**
     * The folder segment is spelled colorfull both here and in getColorfulAssets, so a rename must
     * touch both lists.
     */
    public String[] getColorfulPreviewAssets() {
        return new String[]{
                "file:///android_asset/effects/colorfull/colorfull_preview_1.webp",
                "file:///android_asset/effects/colorfull/colorfull_preview_2.webp",
                "file:///android_asset/effects/colorfull/colorfull_preview_3.webp"
        };
    }

    /**
     * Six colorful images with non-sequential numbers: 1, 2, 32, 42, 52 and 62.
     */
    public String[] getColorfulAssets() {
        return new String[]{
                "file:///android_asset/effects/colorfull/colorfull_1.png",
                "file:///android_asset/effects/colorfull/colorfull_2.png",
                "file:///android_asset/effects/colorfull/colorfull_32.png",
                "file:///android_asset/effects/colorfull/colorfull_42.png",
                "file:///android_asset/effects/colorfull/colorfull_52.png",
                "file:///android_asset/effects/colorfull/colorfull_62.png"
        };
    }

    /**
     * Six food images numbered 1, 2, 3, 10, 11 and 13; the count matches the six entries of
     * getFoodFilterRecipes.
     */
    public String[] getFoodAssets() {
        return new String[]{
                "file:///android_asset/effects/food/food_1.png",
                "file:///android_asset/effects/food/food_2.png",
                "file:///android_asset/effects/food/food_3.png",
                "file:///android_asset/effects/food/food_10.png",
                "file:///android_asset/effects/food/food_11.png",
                "file:///android_asset/effects/food/food_13.png"
        };
    }

    public String[] getFoodFilterRecipes() {
        return new String[]{
                "@adjust brightness -0.3 @adjust contrast 1.32 @adjust saturation 1.16 ",
                "@adjust brightness -0.3 @adjust contrast 1.32 @adjust saturation 1.16 @adjust hue 5.84685 ",
                "@adjust brightness -0.3 @adjust contrast 1.32 @adjust saturation 1.16 @adjust shadowhighlight -122 135 ",
                "@adjust brightness -0.3 @adjust contrast 1.32 @selfblend mix 100 ",
                "@curve R(0, 0)(189, 168)(255, 255)G(0, 0)(197, 194)(255, 255)B(0, 0)(192, 200)(255, 255)RGB(0, 0)(210, 178)(255, 255) @adjust contrast 1.24 ",
                "@curve R(0, 0)(189, 168)(255, 255)G(0, 0)(197, 194)(255, 255)B(0, 0)(192, 200)(255, 255)RGB(0, 0)(210, 178)(255, 255) @adjust contrast 1.24 @style haze -0.115 0.19 1 1 1 @pixblend screen 155 44 55 0 100 @pixblend colordodge 155 0 0 255 100 "
        };
    }

    /**
     * Three food preview thumbnails, kept apart from the six images in getFoodAssets.
     */
    public String[] getFoodPreviewAssets() {
        return new String[]{
                "file:///android_asset/effects/food/food_preview_1.webp",
                "file:///android_asset/effects/food/food_preview_2.webp",
                "file:///android_asset/effects/food/food_preview_3.webp"
        };
    }

    /**
     * The six frames sit at indices 0 to 5, followed by three previews at 6 to 8.
     */
    public String[] getFrameWithPreviewAssets() {
        return new String[]{
                "file:///android_asset/frames/1.png",
                "file:///android_asset/frames/2.png",
                "file:///android_asset/frames/3.png",
                "file:///android_asset/frames/4.png",
                "file:///android_asset/frames/5.png",
                "file:///android_asset/frames/6.png",
                "file:///android_asset/frames/preview_1.webp",
                "file:///android_asset/frames/preview_2.webp",
                "file:///android_asset/frames/preview_3.webp"
        };
    }

    /**
     * The plain six-frame list; it must stay equal to the first six entries of
     * getFrameWithPreviewAssets.
     */
    public String[] getFrameAssets() {
        return new String[]{
                "file:///android_asset/frames/1.png",
                "file:///android_asset/frames/2.png",
                "file:///android_asset/frames/3.png",
                "file:///android_asset/frames/4.png",
                "file:///android_asset/frames/5.png",
                "file:///android_asset/frames/6.png"
        };
    }

    /**
     * Builds a new mutable ArrayList on each call, so a caller may add, remove or reorder entries
     * without affecting other callers. The list keeps duplicates: premimum_image_5.png appears
     * four times, and images 2, 3, 4, 6 and 7 twice each. Its size of 14 is therefore not the
     * count of distinct files, which is six.
     */
    public ArrayList<String> getPremiumImageAssets() {
        ArrayList<String> assets = new ArrayList<>();
        assets.add("file:///android_asset/premium/premimum_image_2.png");
        assets.add("file:///android_asset/premium/premimum_image_3.png");
        assets.add("file:///android_asset/premium/premimum_image_4.png");
        assets.add("file:///android_asset/premium/premimum_image_5.png");
        assets.add("file:///android_asset/premium/premimum_image_5.png");
        assets.add("file:///android_asset/premium/premimum_image_6.png");
        assets.add("file:///android_asset/premium/premimum_image_7.png");
        assets.add("file:///android_asset/premium/premimum_image_5.png");
        assets.add("file:///android_asset/premium/premimum_image_5.png");
        assets.add("file:///android_asset/premium/premimum_image_6.png");
        assets.add("file:///android_asset/premium/premimum_image_7.png");
        assets.add("file:///android_asset/premium/premimum_image_2.png");
        assets.add("file:///android_asset/premium/premimum_image_3.png");
        assets.add("file:///android_asset/premium/premimum_image_4.png");
        return assets;
    }

    /**
     * Five light images from blender/light.
     */
    public String[] getLightAssets() {
        return new String[]{
                "file:///android_asset/blender/light/1.png",
                "file:///android_asset/blender/light/2.png",
                "file:///android_asset/blender/light/3.png",
                "file:///android_asset/blender/light/4.png",
                "file:///android_asset/blender/light/5.png"
        };
    }

    /**
     * Indices 0 to 4 repeat getLightAssets, and 5 to 7 are three previews.
     */
    public String[] getLightWithPreviewAssets() {
        return new String[]{
                "file:///android_asset/blender/light/1.png",
                "file:///android_asset/blender/light/2.png",
                "file:///android_asset/blender/light/3.png",
                "file:///android_asset/blender/light/4.png",
                "file:///android_asset/blender/light/5.png",
                "file:///android_asset/blender/light/preview_1.webp",
                "file:///android_asset/blender/light/preview_2.webp",
                "file:///android_asset/blender/light/preview_3.webp"
        };
    }

    /**
     * Nine love backgrounds, love_1 to love_9, with no preview variant.
     */
    public String[] getLoveBackgroundAssets() {
        return new String[]{
                "file:///android_asset/background/love_1.png",
                "file:///android_asset/background/love_2.png",
                "file:///android_asset/background/love_3.png",
                "file:///android_asset/background/love_4.png",
                "file:///android_asset/background/love_5.png",
                "file:///android_asset/background/love_6.png",
                "file:///android_asset/background/love_7.png",
                "file:///android_asset/background/love_8.png",
                "file:///android_asset/background/love_9.png"
        };
    }

    /**
     * Two literal section titles which, like getCategoryNames, are plain strings rather than
     * string resources.
     */
    public String[] getSectionNames() {
        return new String[]{"New Effect", "Emoji"};
    }

    /**
     * The six nature images sit at 0 to 5 and three previews at 6 to 8. The separate
     * nature/preview.webp returned by getTopPreviewAssets is not among them.
     */
    public String[] getNatureWithPreviewAssets() {
        return new String[]{
                "file:///android_asset/blender/nature/1.png",
                "file:///android_asset/blender/nature/2.png",
                "file:///android_asset/blender/nature/3.png",
                "file:///android_asset/blender/nature/4.png",
                "file:///android_asset/blender/nature/5.png",
                "file:///android_asset/blender/nature/6.png",
                "file:///android_asset/blender/nature/preview_1.webp",
                "file:///android_asset/blender/nature/preview_2.webp",
                "file:///android_asset/blender/nature/preview_3.webp"
        };
    }

    /**
     * Only the six nature images, matching the first six entries of getNatureWithPreviewAssets.
     */
    public String[] getNatureAssets() {
        return new String[]{
                "file:///android_asset/blender/nature/1.png",
                "file:///android_asset/blender/nature/2.png",
                "file:///android_asset/blender/nature/3.png",
                "file:///android_asset/blender/nature/4.png",
                "file:///android_asset/blender/nature/5.png",
                "file:///android_asset/blender/nature/6.png"
        };
    }
}
