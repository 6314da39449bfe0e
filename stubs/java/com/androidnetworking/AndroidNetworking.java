// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which Maven
// Central does not serve: only the members the app calls.
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
