/*
 * Parses the stored Category JSON object, where each key holds an array of item objects. For each
 * key it builds one string array of a chosen field. The two public getters differ only in that
 * field, and each call reads and parses the file again.
 */
package com.beltetec.photoeditorstorymaker.adapters;

import android.app.Activity;

import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the locally stored Category.json: one effect-string array and one thumbnail array per
 * category, in the file's key order.
 */
public class CategoryLoader {
    private final Activity activity;

    public CategoryLoader(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<String[]> getEffects() {
        return read("effectString");
    }

    public ArrayList<String[]> getThumbnails() {
        return read("thumbnailImageAddress");
    }

    /**
     * The field is looked up in every item object of every category, so the outer list has one
     * entry per key and each inner array has one entry per item.
     */
    private ArrayList<String[]> read(String field) {
        ArrayList<String[]> result = new ArrayList<>();
        try {
            JSONObject categories = new JSONObject(AssetJsonReader.readJson(activity, "Category"));
            // Both getters walk the same parsed object in the same way, so the n-th effect array
            // and the n-th thumbnail array belong to the same category.
            for (Iterator<String> keys = categories.keys(); keys.hasNext(); ) {
                JSONArray array = categories.getJSONArray(keys.next());
                String[] values = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    values[i] = array.getJSONObject(i).optString(field);
                }
                result.add(values);
            }
        } catch (JSONException e) {
            // On a parse failure the error is only printed, and the categories already added are
            // still returned.
            e.printStackTrace();
        }
        return result;
    }
}
