/*
 * Feeds ShakerService fake accelerometer and orientation events through the SensorManager shadow
 * and checks when a saved two-gesture sequence fires its dialer action. It then calls
 * ActionLauncher.runAction directly for each kind of action string. startService writes
 * gestures.json, adds both sensors and creates a fresh service, destroying any earlier one. send
 * moves the test clock before each event so that timing rules can be exercised. dialled consumes
 * the next started activity, so each check sees only activities started after the previous one was
 * taken.
 */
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Detection: the service fed with sensor events runs a sequence's action; then each action.
 * The app's classes are instrumented so that the detector's 10 s warm-up follows the test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalvaren.shaker.pro")
public class ShakerServiceTest {

    private final Context context = Phone.context();
    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private ServiceController<ShakerService> service;

    /** Starts the service on a "Call" sequence of two gestures, such as Shake then Screen up, whose action is dialer. */
    private void startService(String first, String second) throws Exception {
        if (service != null) service.destroy();
        // For "SHAKE" and "SCREEN_UP" the file lists ACCELEROMETER_SHAKE, then
        // ACCELEROMETER_SCREEN_UP, with the action dialer.
        Phone.writeFile("gestures.json", "{\"gesture-list\":[{\"name\":\"Call\",\"action\":\"dialer\",\"gestures\":"
                + "[{\"gesture\":\"ACCELEROMETER_" + first + "\"},{\"gesture\":\"ACCELEROMETER_" + second + "\"}]}]}");
        // The sensors are added before create() so the service finds them when it starts.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(orientation);
        service = Robolectric.buildService(ShakerService.class).create();
        Phone.idle();
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /** Waits, then a sensor reports its values. */
    private void send(long afterMillis, Sensor sensor, float... values) {
        // The clock moves first and the event's timestamp is read from elapsedRealtimeNanos
        // afterwards, so event times and the clock the service reads agree.
        ShadowSystemClock.advanceBy(Duration.ofMillis(afterMillis));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(values).build());
    }

    /** Waits, then the phone makes a gesture: shake, up (screen up) or down (screen down). */
    private void gesture(long afterMillis, String gesture) {
        // A shake is a 30 m/s² jolt on the accelerometer's x axis. Any other name is an
        // orientation reading with pitch 0 for "up" and 180 for anything else, so "down" gives
        // 180.
        boolean shake = gesture.equals("shake");
        send(afterMillis, shake ? accelerometer : orientation,
                shake ? new float[]{30, 0, 0} : new float[]{0, gesture.equals("up") ? 0 : 180, 0});
    }

    private boolean dialled() {
        // getNextStartedActivity removes the intent it returns, so a later call sees only later
        // starts. null means nothing is waiting.
        Intent next = application.getNextStartedActivity();
        return next != null && Intent.ACTION_DIAL.equals(next.getAction());
    }

    @Test
    public void aCompletedSequenceRunsItsActionOnce() throws Exception {
        startService("SHAKE", "SCREEN_UP");
        // The same listener, the first registered, is subscribed to both sensors.
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), accelerometer));
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), orientation));

        // The warm-up in numbers: a shake at 0.5 s brings no ready toast, and one at 10.5 s does.
        gesture(500, "shake");
        assertFalse(context.getString(R.string.launch_device_ready).equals(ShadowToast.getTextOfLatestToast()));
        gesture(10000, "shake");
        assertEquals(context.getString(R.string.launch_device_ready), ShadowToast.getTextOfLatestToast());
        gesture(500, "shake");
        gesture(500, "up");
        assertFalse(dialled());
        gesture(500, "up");
        assertTrue(dialled());
        // After the action ran, a further up and a shake don't dial again, so a completed sequence
        // doesn't fire on every later match.
        gesture(500, "up");
        gesture(500, "shake");
        assertFalse(dialled());
    }

    @Test
    public void detectionRules() throws Exception {
        // A pause of over 5 s restarts the sequence.
        startService("SHAKE", "SCREEN_UP");
        // Each restart waits 11 s, past the 10 s warm-up, before its first gesture.
        gesture(11000, "shake");
        gesture(500, "shake");
        // Shake at 11.5 s, up at 17.5 s: the 6 s gap exceeds 5 s.
        gesture(6000, "up");
        gesture(500, "up");
        gesture(500, "up");
        assertFalse(dialled());

        // A second match within 100 ms of a step doesn't count.
        startService("SHAKE", "SCREEN_UP");
        gesture(11000, "shake");
        gesture(50, "up");
        gesture(500, "up");
        assertFalse(dialled());

        // The wrong gesture doesn't advance the sequence.
        startService("SHAKE", "SCREEN_UP");
        gesture(11000, "shake");
        gesture(500, "shake");
        // Two downs don't move the sequence past its first step. The following up completes it,
        // and the check after the next down still finds that dial waiting.
        gesture(500, "down");
        gesture(500, "down");
        assertFalse(dialled());
        gesture(500, "up");
        gesture(500, "down");
        assertTrue(dialled());
    }

    /** Starts on one gesture twice, holds the phone still for 15 s, then makes the move three times. */
    private void stillThenMoved(String gesture, float[] still, float[] stillAngles, Sensor moved, float... move) throws Exception {
        startService(gesture, gesture);
        // 30 rounds of 500 ms make the 15 s hold, past the warm-up. Each round sends an
        // accelerometer reading and, at the same instant, an orientation reading, so both sensors
        // report the still pose.
        for (int i = 0; i < 30; i++) {
            send(500, accelerometer, still);
            send(0, orientation, stillAngles);
        }
        // The gesture name is the assert message, so a failure tells which case broke.
        assertFalse(gesture, dialled());
        for (int i = 0; i < 3; i++) send(500, moved, move);
        assertTrue(gesture, dialled());
    }

    @Test
    public void eachGestureFollowsOnlyItsOwnReading() throws Exception {
        // Held upright facing west, upside down, flat, or face up or down but tilted 60° to a side.
        float[] upright = {0, 9.81f, 0}, uprightAngles = {270, -90, 0}, flat = {0, 0, 9.81f};
        float[] upsideDown = {0, -9.81f, 0}, upsideDownAngles = {270, 90, 0};
        // Each case pairs a pose with a move only its gesture should catch. X_NEGATIVE holds the
        // phone upright, with y at 9.81, then pushes x to -6, while Y_POSITIVE from the same pose
        // raises y to 16.
        stillThenMoved("X_NEGATIVE", upright, uprightAngles, accelerometer, -6, 9.81f, 0);
        stillThenMoved("X_POSITIVE", upsideDown, upsideDownAngles, accelerometer, 6, -9.81f, 0);
        stillThenMoved("Y_POSITIVE", upright, uprightAngles, accelerometer, 0, 16, 0);
        stillThenMoved("Y_NEGATIVE", upsideDown, upsideDownAngles, accelerometer, 0, -16, 0);
        stillThenMoved("Z_NEGATIVE", upright, uprightAngles, accelerometer, 0, 9.81f, -6);
        stillThenMoved("Z_POSITIVE", flat, new float[]{270, 0, 0}, accelerometer, 0, 0, 16);
        // The screen cases move on the orientation sensor: roll drops from 60 to 0 with pitch 0
        // for up or 180 for down.
        stillThenMoved("SCREEN_UP", flat, new float[]{270, 0, 60}, orientation, 270, 0, 0);
        stillThenMoved("SCREEN_DOWN", new float[]{0, 0, -9.81f}, new float[]{270, 180, 60}, orientation, 270, 180, 0);
    }

    @Test
    public void stoppedBeforeItsGesturesLoadItListensToNoSensor() throws Exception {
        startService("SHAKE", "SCREEN_UP");
        service.destroy();
        List<Runnable> loading = new ArrayList<>();
        // AsyncTask work now queues in loading instead of running, so the second service is
        // created and destroyed before its gesture load runs. Running the queue afterwards must
        // leave no sensor listener.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        service = Robolectric.buildService(ShakerService.class).create().destroy();
        loading.forEach(Runnable::run);
        Phone.idle();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        service = null;
    }

    @Test
    public void appActions() {
        ComponentName notes = Phone.install("com.example.notes", "com.example.notes.Main", Phone.launcher());
        // The action names package and class after "activity/", split by "//". The started intent
        // targets exactly that component.
        ActionLauncher.runAction(context, "activity/com.example.notes//com.example.notes.Main");
        assertEquals(notes, application.getNextStartedActivity().getComponent());

        ActionLauncher.runAction(context, "activity/com.example.missing//com.example.missing.Main");
        assertNull(application.getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        // The camera is found as whatever activity handles ACTION_IMAGE_CAPTURE, yet the intent
        // started carries ACTION_MAIN with that activity's component.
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
        // "none" starts nothing and, unlike a missing app, shows no toast. The count of 0 covers
        // all four calls here.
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
        // Until ShakerAdminPolicyManager is marked as an active admin, lock_device only asks for
        // it with a toast. Once it is active, the same call locks the keyguard.
        shadowOf(policy).setActiveAdmin(new ComponentName(context, ShakerAdminPolicyManager.class));
        ActionLauncher.runAction(context, "lock_device");
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void moduleActions() {
        // A bare "module" has no package//class, so the no-module toast shows.
        ActionLauncher.runAction(context, "module");
        assertEquals(context.getString(R.string.gestures_no_module), ShadowToast.getTextOfLatestToast());

        // A class starting with a dot is taken relative to the package, giving
        // com.example.torch.TorchService. It is started as a service with the module-launch extra
        // set to true.
        ActionLauncher.runAction(context, "com.example.torch//.TorchService");
        Intent started = application.getNextStartedService();
        assertEquals(new ComponentName("com.example.torch", "com.example.torch.TorchService"), started.getComponent());
        assertTrue(started.getBooleanExtra("com.example.shaker.MODULE_LAUNCH_ACTION", false));
    }
}
