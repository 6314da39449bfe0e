/*
 * Declares two logging methods taking a tag and a message; both bodies are empty, so calls do
 * nothing.
 */
package com.beltetec.photoeditorstorymaker.utils;

public class AppLogger {
    // No-op.
    public static void logFirst(String tag, String msg) {
    }

    // No-op.
    public static void logSecond(String tag, String msg) {
    }
}
