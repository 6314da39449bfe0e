package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool;

/**
 * State of the erase screen kept between its steps; cleared on each import.
 */
public class EraseCache {
    public static String firstKey = "";
    public static String secondKey = "";
    public static Object item;
}
