package com.dalvaren.shaker.pro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.Gesture2dActivity;
import com.dalvaren.shaker.pro.Phone;
import com.dalvaren.shaker.pro.ShakerActivity;
import com.dalvaren.shaker.pro.admin.ShakerAdminPolicyManager;
import com.dalvaren.shaker.pro.util.ActionLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Detection: the service fed with sensor events runs a sequence's action; then each action.
 * The app's classes are instrumented so that the detector's 10 s warm-up follows the test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalvaren.shaker.pro")
public class ShakerServiceTest {

    private final Context context = Phone.context();
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private ServiceController<ShakerService> service;

    /** Starts the service on a "Call" sequence, Shake then Screen up, whose action is dialer. */
    private void startService() throws Exception {
        if (service != null) service.destroy();
        Phone.writeFile("gestures.json", "{\"gesture-list\":[{\"name\":\"Call\",\"action\":\"dialer\",\"gestures\":"
                + "[{\"gesture\":\"ACCELEROMETER_SHAKE\"},{\"gesture\":\"ACCELEROMETER_SCREEN_UP\"}]}]}");
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(orientation);
        service = Robolectric.buildService(ShakerService.class).create();
        Phone.idle();
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /** Waits, then the phone makes a gesture: shake, up (screen up) or down (screen down). */
    private void gesture(long afterMillis, String gesture) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMillis));
        boolean shake = gesture.equals("shake");
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(shake ? accelerometer : orientation)
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .setValues(shake ? new float[]{30, 0, 0} : new float[]{0, gesture.equals("up") ? 0 : 180, 0})
                .build());
    }

    private boolean dialled() {
        Intent next = application.getNextStartedActivity();
        return next != null && Intent.ACTION_DIAL.equals(next.getAction());
    }

    @Test
    public void aCompletedSequenceRunsItsActionOnce() throws Exception {
        startService();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), accelerometer));
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), orientation));

        gesture(500, "shake");
        assertFalse(context.getString(R.string.launch_device_ready).equals(ShadowToast.getTextOfLatestToast()));
        gesture(10000, "shake");
        assertEquals(context.getString(R.string.launch_device_ready), ShadowToast.getTextOfLatestToast());
        gesture(500, "shake");
        gesture(500, "up");
        assertFalse(dialled());
        gesture(500, "up");
        assertTrue(dialled());
        gesture(500, "up");
        gesture(500, "shake");
        assertFalse(dialled());
    }

    @Test
    public void detectionRules() throws Exception {
        // A pause of over 5 s restarts the sequence.
        startService();
        gesture(11000, "shake");
        gesture(500, "shake");
        gesture(6000, "up");
        gesture(500, "up");
        gesture(500, "up");
        assertFalse(dialled());

        // A second match within 100 ms of a step doesn't count.
        startService();
        gesture(11000, "shake");
        gesture(50, "shake");
        gesture(500, "up");
        gesture(500, "up");
        assertFalse(dialled());

        // The wrong gesture doesn't advance the sequence.
        startService();
        gesture(11000, "shake");
        gesture(500, "shake");
        gesture(500, "down");
        gesture(500, "down");
        assertFalse(dialled());
        gesture(500, "up");
        gesture(500, "down");
        assertTrue(dialled());
    }

    @Test
    public void appActions() {
        ComponentName notes = Phone.install("com.example.notes", "com.example.notes.Main", Phone.launcher());
        ActionLauncher.runAction(context, "activity/com.example.notes//com.example.notes.Main");
        assertEquals(notes, application.getNextStartedActivity().getComponent());

        ActionLauncher.runAction(context, "activity/com.example.missing//com.example.missing.Main");
        assertNull(application.getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        ComponentName camera = Phone.install("com.example.camera", "com.example.camera.Shoot", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        ActionLauncher.runAction(context, "camera");
        Intent started = application.getNextStartedActivity();
        assertEquals(camera, started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void shakerAndPhoneActions() {
        ActionLauncher.runAction(context, "dialer");
        assertTrue(dialled());
        ActionLauncher.runAction(context, "shaker_settings");
        assertEquals(ShakerActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
        ActionLauncher.runAction(context, "shaker_2d_gesture");
        assertEquals(Gesture2dActivity.ACTION_RECOGNITION, application.getNextStartedActivity().getAction());
        ActionLauncher.runAction(context, "none");
        assertNull(application.getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void lockDeviceNeedsTheDeviceAdmin() {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        ActionLauncher.runAction(context, "lock_device");
        assertEquals(context.getString(R.string.device_admin_enable), ShadowToast.getTextOfLatestToast());
        assertFalse(keyguard.isKeyguardLocked());

        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(context, ShakerAdminPolicyManager.class));
        ActionLauncher.runAction(context, "lock_device");
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void moduleActions() {
        ActionLauncher.runAction(context, "module");
        assertEquals(context.getString(R.string.gestures_no_module), ShadowToast.getTextOfLatestToast());

        ActionLauncher.runAction(context, "com.example.torch//.TorchService");
        Intent started = application.getNextStartedService();
        assertEquals(new ComponentName("com.example.torch", "com.example.torch.TorchService"), started.getComponent());
        assertTrue(started.getBooleanExtra("com.example.shaker.MODULE_LAUNCH_ACTION", false));
    }
}
