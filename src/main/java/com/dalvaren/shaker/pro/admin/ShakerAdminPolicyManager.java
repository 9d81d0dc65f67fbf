/*
 * Device admin receiver that keeps every default DeviceAdminReceiver behavior unchanged.
 */
package com.dalvaren.shaker.pro.admin;

import android.app.admin.DeviceAdminReceiver;

public class ShakerAdminPolicyManager extends DeviceAdminReceiver {
}
