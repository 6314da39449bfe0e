/*
 * Holds a static list of ApplicationInfo entries and appends an entry carrying only a package
 * name, but only once that list exists.
 */
package com.beltetec.photoeditorstorymaker.utils;

import android.content.pm.ApplicationInfo;

import java.util.List;

public class PackageRegistry {
    private static List<ApplicationInfo> packages;

    /**
     * Adds an entry for the given package name if the list has been set up.
     *
     * @param packageName the package name to add
     */
    public static void addPackage(String packageName) {
        // While packages is null the call is silently ignored; the new ApplicationInfo has only
        // packageName set.
        if (packages != null) {
            ApplicationInfo applicationInfo = new ApplicationInfo();
            applicationInfo.packageName = packageName;
            packages.add(applicationInfo);
        }
    }
}
