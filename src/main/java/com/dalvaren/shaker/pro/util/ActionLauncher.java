/*
 * Works with action strings, which take one of three forms. Fixed keywords are camera, dialer,
 * lock_device, shaker_2d_gesture, shaker_settings and none. App actions have the form
 * "activity/package//Class", and module actions have the form "package//Suffix". getActionIcon
 * picks an icon for a string and runAction parses one to start an activity or service, or to lock
 * the device. getLauncherApps and getModules build AppEntry lists from the PackageManager for the
 * user to choose from. All methods are static and share no state.
 */
package com.dalvaren.shaker.pro.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.ShakerActivity;
import com.dalvaren.shaker.pro.admin.ShakerAdminPolicyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ActionLauncher {

    /**
     * The substring checks run before the exact matches, so "activity/pkg//Cls" gets the
     * application icon. Any string containing "module" anywhere gets the module icon.
     */
    public static int getActionIcon (String action) {
        if (action.contains("activity"))
            return R.drawable.action_application;

        else if (action.contains("module"))
            return R.drawable.action_module;

        else switch (action) {
                case "camera":
                    return R.drawable.action_camera;
                case "shaker_2d_gesture":
                    return R.drawable.action_2d_gestures;
                case "dialer":
                    return R.drawable.action_dialer;
                case "lock_device":
                    return R.drawable.action_lock_screen;
                case "shaker_settings":
                    return R.drawable.action_shaker_settings;
                default:
                    // Unknown actions, including module strings that lack the word "module", get a
                    // color resource id rather than a drawable id.
                    return R.color.material_cyan_500;
            }
    }

    public static List getLauncherApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Finds every activity declaring the main action and launcher category, the entries a home
        // screen would show.
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        // Sorted by the label each activity displays, so the list reads alphabetically to the
        // user.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        List app_list = new ArrayList();
        // One entry is added per launchable activity, so a package with two launcher activities
        // appears twice.
        for (ResolveInfo r_info:apps) {
            AppEntry entry = new AppEntry();
            entry.icon = r_info.activityInfo.loadIcon(pm);
            entry.label = r_info.activityInfo.loadLabel(pm).toString();
            entry.packageName = r_info.activityInfo.packageName;
            entry.className = r_info.activityInfo.name;
            app_list.add(entry);
        }
        return app_list;
    }

    public static void runAction(Context context, String action) {
        if (action.startsWith("activity/")) {
            // Only the first "activity/" is removed, leaving "package//Class".
            String packageName = action.replaceFirst("activity/", "");
            try {
                // strip the "//ClassName" suffix to keep only the package
                packageName = (Pattern.compile("//.*$", Pattern.DOTALL)).matcher(packageName).replaceFirst("");

                // Only the package is used, so the package's default launch activity starts, which
                // may differ from the stored class. A package with no launch intent yields null,
                // so the next line throws and the catch below reports it in a toast.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // Starting an activity from a Context that is not an Activity requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            switch (action) {
                case "camera":
                    // The capture intent is used only to find which activity handles it. That
                    // component is then started as a plain main/launcher activity, so the camera
                    // app opens normally and no result is returned. If no handler exists, the null
                    // resolve result throws and the stack trace is printed.
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(i, 0);
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "shaker_2d_gesture":
                    // Starts whatever activity handles this custom action; a missing handler is
                    // not caught here.
                    Intent intent2D = new Intent("com.example.shaker.intent.LAUNCH_2D_GESTURES_RECOGNITION");
                    intent2D.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2D);
                    break;
                case "dialer":
                    // Opens the dialer with no number filled in.
                    Intent intentD = new Intent(Intent.ACTION_DIAL);
                    intentD.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentD);
                    break;
                case "lock_device":
                    // lockNow is only permitted while this app's admin receiver is active;
                    // otherwise the user is asked by toast to enable it.
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    ComponentName deviceAdmin = new ComponentName(context, ShakerAdminPolicyManager.class);
                    boolean adminActive = devicePolicyManager.isAdminActive(deviceAdmin);

                    if (adminActive) {
                        devicePolicyManager.lockNow();
                    } else {
                        Toast.makeText(context, R.string.device_admin_enable, Toast.LENGTH_LONG).show();
                    }
                    break;
                case "shaker_settings":
                    Intent settings = new Intent(context, ShakerActivity.class);
                    settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(settings);
                    break;
                // The keyword "none" deliberately does nothing.
                case "none":
                    break;
                default:
                    // The bare word "module" means no module has been chosen yet, so only a notice
                    // is shown.
                    if (action.equals("module")) {
                        Toast.makeText(context, R.string.gestures_no_module, Toast.LENGTH_LONG).show();
                    }
                    else {
                        try {
                            // action has the form "package//ServiceSuffix"
                            String packageName = (Pattern.compile("//.*$", Pattern.DOTALL)).matcher(action).replaceFirst("");
                            String serviceName = action.replace(packageName, "");
                            serviceName = serviceName.replace("//", "");

                            Intent intent = new Intent();
                            // The suffix is appended directly to the package, giving the class
                            // "com.x.mod.Svc" in the example above.
                            intent.setComponent(new ComponentName(packageName, packageName + serviceName));
                            // This boolean extra tells the started service it was launched by a
                            // gesture.
                            intent.putExtra("com.example.shaker.MODULE_LAUNCH_ACTION", true);
                            // Any failure, such as a missing or protected service, is swallowed
                            // silently.
                            context.startService(intent);

                        } catch (Exception ignored) {
                        }
                    }
                    break;
            }
        }
    }

    public static List getModules(Context context) {
        PackageManager pm = context.getPackageManager();
        // Lists every installed application; each is then re-queried for its services.
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        List list = new ArrayList();
        for (ApplicationInfo installed_application:apps) {
            try {
                // For an app with no services the array is null, so the loop throws and the outer
                // catch skips that app.
                PackageInfo packageInfo = pm.getPackageInfo(installed_application.packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
                for (ServiceInfo s : packageInfo.services) {
                    Bundle bundle = s.metaData;
                    if (bundle != null) {
                        try {
                            // A service counts as a module only when its meta-data has
                            // shaker_module set to true. The label comes from its module_title
                            // meta-data, and the icon is its application's icon.
                            if (bundle.getBoolean("shaker_module")) {
                                AppEntry entry = new AppEntry();
                                entry.icon = context.getPackageManager().getApplicationIcon(installed_application);
                                entry.label = bundle.getString("module_title");
                                entry.packageName = s.packageName;
                                entry.className = s.name;
                                list.add(entry);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }
        // Entries keep the order of the installed-application list; no sorting is applied.
        return list;
    }
}
