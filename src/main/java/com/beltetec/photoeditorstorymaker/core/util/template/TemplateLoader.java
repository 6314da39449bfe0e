package com.beltetec.photoeditorstorymaker.core.util.template;

import android.content.Context;
import android.util.Log;

import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;
import com.beltetec.photoeditorstorymaker.pipCollage.model.TemplateItem;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The "Collage Shapes" templates, from the CollageShapes.json that the store writes into the files
 * directory. Entry "collage_N_M.png" is layout M for N photos; its slots are laid out here on a
 * CANVAS x CANVAS square: 0 a grid, 1 the grid turned, 2 one large photo over a row of the others,
 * 3 one large photo beside a column of the others, 4 full-width rows.
 */
public class TemplateLoader {
    public static final int CANVAS = 1000;

    public static Collection<TemplateItem> loadTemplates(Context context) {
        ArrayList<TemplateItem> items = new ArrayList<>();
        try {
            JSONArray groups = new JSONObject(AssetJsonReader.readJson(context, "Collage Shapes")).getJSONArray("pipArray");
            for (int g = 0; g < groups.length(); g++) {
                JSONArray group = groups.getJSONArray(g);
                for (int i = 0; i < group.length(); i++) {
                    JSONObject shape = group.getJSONObject(i);
                    String name = shape.getString("effectString");
                    String[] parts = name.replace(".png", "").split("_");
                    TemplateItem item = new TemplateItem();
                    item.setTitle(name);
                    item.setPath("assets://collage/" + name);
                    layout(item, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                    items.add(item);
                }
            }
        } catch (JSONException | RuntimeException e) {
            Log.e("JsonReadingError", String.valueOf(e.getMessage()));
        }
        return items;
    }

    private static void layout(TemplateItem item, int count, int variant) {
        if (variant == 2 || variant == 3) {
            // one large photo over (2) or beside (3) the others
            boolean beside = variant == 3;
            add(item, 0, 0, beside ? CANVAS / 2 : CANVAS, beside ? CANVAS : CANVAS / 2);
            int rest = count - 1;
            for (int i = 0; i < rest; i++) {
                if (beside) {
                    add(item, CANVAS / 2, i * CANVAS / rest, CANVAS / 2, CANVAS / rest);
                } else {
                    add(item, i * CANVAS / rest, CANVAS / 2, CANVAS / rest, CANVAS / 2);
                }
            }
            return;
        }
        if (variant == 4) {
            for (int i = 0; i < count; i++) {
                add(item, 0, i * CANVAS / count, CANVAS, CANVAS / count);
            }
            return;
        }
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (double) cols);
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            // the last row shares the whole width among what is left
            int inRow = row == rows - 1 ? count - row * cols : cols;
            int col = i % cols;
            int a = col * CANVAS / inRow, b = row * CANVAS / rows, w = CANVAS / inRow, h = CANVAS / rows;
            if (variant == 1) {
                add(item, b, a, h, w);
            } else {
                add(item, a, b, w, h);
            }
        }
    }

    private static void add(TemplateItem item, int x, int y, int width, int height) {
        TemplateSlot slot = new TemplateSlot();
        slot.index = item.getFrames().size();
        slot.x = x;
        slot.y = y;
        slot.width = width;
        slot.height = height;
        item.getFrames().add(slot);
    }
}
