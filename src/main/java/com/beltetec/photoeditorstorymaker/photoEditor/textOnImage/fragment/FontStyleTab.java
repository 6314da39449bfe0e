/*
 * Lets the user pick any file through the system chooser and turns it into a Typeface for the
 * TypefaceListener given to setListener. The click handler set up in onCreateView starts the
 * chooser with request code 101. onActivityResult accepts only that code together with RESULT_OK
 * (-1), opens the chosen content URI and passes the stream to loadTypefaceFromStream. That method
 * copies the stream to a temporary cache file, builds the Typeface from the file and deletes it. A
 * failed copy yields null, and the null is still passed on to the listener.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener.TypefaceListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FontStyleTab extends Fragment implements FontListAdapter.FontListener {

    TypefaceListener fontListener;

    LinearLayout importFontButton;


    /**
     * The path has no separator after "/tmp", so the copy goes into the cache directory itself
     * with a name like tmp<millis>.raw. Reading stops once read returns 0 or -1. The outer finally
     * deletes the file again, so it is also removed when the copy throws.
     */
    private Typeface loadTypefaceFromStream(InputStream is) {
        String folder = com.facebook.FacebookSdk.getCacheDir() + "/tmp";
        String filename = folder + System.currentTimeMillis() + ".raw";

        try {
            byte[] data = new byte[8192];

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filename));
            try {
                int read;

                while ((read = is.read(data)) > 0) {
                    bos.write(data, 0, read);
                }
            } finally {
                bos.close();
            }
            Typeface tf = Typeface.createFromFile(filename);

            // delete tempo file
            File file = new File(filename);
            file.delete();

            return tf;
        } catch (IOException e) {
            return null;
        } finally {
            new File(filename).delete();
        }
    }



    public void setListener(TypefaceListener fontListener) {
        this.fontListener = fontListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode && -1 == resultCode) {
            Uri uri = data.getData();
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                try {
                    // Without a listener the stream is still opened and closed, but no font is
                    // loaded and nothing is sent.
                    if (this.fontListener != null) {
                        this.fontListener.onFontChanged(loadTypefaceFromStream(inputStream));
                    }
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_local, container, false);

        this.importFontButton = view.findViewById(R.id.importFont);

        TextView txtInstruct = view.findViewById(R.id.textView);
        importFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View provider) {
                Intent intent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                Intent chooserIntent = Intent.createChooser(intent, "Choose a file");
                // The request code must stay equal to the 101 that onActivityResult checks, or the
                // result is ignored.
                startActivityForResult(chooserIntent, 101);
            }
        });

        return view;
    }
}
