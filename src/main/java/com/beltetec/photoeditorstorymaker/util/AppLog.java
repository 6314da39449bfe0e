/*
 * Static log(tag, message) hook whose body discards both arguments.
 */
package com.beltetec.photoeditorstorymaker.util;

public class AppLog {

    public AppLog() {

    }

    public static void log(String tag, String message) {
    }
}
