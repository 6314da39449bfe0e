/*
 * Reads and writes whole JSON text files named after a category, in the directory given by
 * Application.getFilesDirPath(). Three display names with spaces map to file names without them,
 * so "Smart Frame" uses SmartFrame.json, while any other name is used as is.
 */
package com.beltetec.photoeditorstorymaker.storage;

import android.content.Context;
import android.util.Log;

import com.beltetec.photoeditorstorymaker.store.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class AssetJsonReader {
    public static String readJson(Context context,String filename){
        String json = "";
        switch (filename){
            case "PIP Effects":
                filename = "PIPEffects";
                break;
            case "Smart Frame":
                filename = "SmartFrame";
                break;
            case "Collage Shapes":
                filename = "CollageShapes";
                break;
        }
        try{
            File file = new File(Application.getFilesDirPath() + "/" + filename + ".json");
            // A missing file or a read error gives an empty string, and parsing that empty result
            // throws JSONException.
            if (!file.exists()) {
                return "";
            }
            FileInputStream inputStream = new FileInputStream(file);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            json = new String(buffer);
        }catch (IOException ex){
            Log.e("JsonReadingError","Error in Reading: "+ex.getLocalizedMessage());
            return "";
        }
        return json;
    }
    public static void writeJson(Context context,String json, String filename){
        switch (filename) {
            case "PIP Effects":
                filename = "PIPEffects";
                break;
            case "Smart Frame":
                filename = "SmartFrame";
                break;
            case "Collage Shapes":
                filename = "CollageShapes";
                break;
        }
        // FileWriter replaces any existing file; a failure is only logged, so callers get no
        // signal.
        try (FileWriter writer = new FileWriter(Application.getFilesDirPath() + "/" + filename + ".json")) {
            writer.write(json);
            writer.flush();
            writer.close();
        }catch(IOException ex){
            Log.e("JsonReadingError","Error in Writing: "+ex.getLocalizedMessage());
        }
    }
}
