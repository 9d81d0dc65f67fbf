/*
 * A plain mutable holder for one selectable app or module, with its label, icon, package and class
 * name, filled in by ActionLauncher.
 */
package com.dalvaren.shaker.pro.util;

import android.graphics.drawable.Drawable;

public class AppEntry {

    public String label;
    public Drawable icon;
    public String packageName;
    public String className;
}
