package com.dalvaren.shaker.pro.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.ShakerActivity;
import com.dalvaren.shaker.pro.gesture.GestureDetector;
import com.dalvaren.shaker.pro.loaders.GesturesLoadListener;
import com.dalvaren.shaker.pro.loaders.GesturesLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that loads the gestures and feeds the sensor events to a
 * {@link GestureDetector}.
 */
public class ShakerService extends Service implements GesturesLoadListener {

    /**
     * Boolean that indicates whether the service is running.
     */
    private static boolean running = false;

    /**
     * The gestures loader.
     */
    private GesturesLoader loader;

    /**
     * The {@link SensorManager} used to detect accelerometer and orientation events.
     */
    private SensorManager sensorManager;

    /**
     * The listener that actually reacts to sensor events.
     */
    private GestureDetector gestureDetector;

    /**
     * The {@link Sensor} that can be used to gather accelerometer events.
     */
    private Sensor accelerometer;

    /**
     * The orientation {@link Sensor}, registered alongside the accelerometer.
     */
    private Sensor orientationSensor;

    /**
     * The listeners notified when the service starts or stops.
     */
    private static List<NoGesturesListener> listeners;

    /**
     * Starts the {@link ShakerService}.
     *
     * @param context the context used to start the {@link ShakerService}.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, ShakerService.class));
    }

    /**
     * Adds a {@link NoGesturesListener} to the list.
     *
     * @param listener the listener.
     */
    public static void addListener(NoGesturesListener listener) {
        // The list is created lazily and never cleared, so a listener added twice is notified
        // twice and stays registered for the process lifetime.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Stops the {@link ShakerService}.
     *
     * @param context the context used to stop the {@link ShakerService}.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, ShakerService.class));
    }

    /**
     * Indicates whether the service is running.
     *
     * @return whether it's running.
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * Runs on both start and stop; listeners cannot tell which happened except by reading
     * isRunning(), which is updated before each call.
     */
    private void notifyListeners() {
        if (listeners != null) {
            for (NoGesturesListener listener : listeners) {
                listener.onNoGestures();
            }
        }
    }

    @Override
    public void onEmpty() {
        Toast.makeText(this, R.string.gestures_no_gestures, Toast.LENGTH_LONG).show();
        // With nothing to detect the service stops itself, which leads to onDestroy and a second
        // listener notification.
        stopSelf();
    }

    @Override
    public void onLoaded(List gestures) {
        // The detector only exists once loading finishes; until then gestureDetector is null.
        gestureDetector = new GestureDetector(this, gestures);
        Toast.makeText(this, R.string.gestures_loaded, Toast.LENGTH_SHORT).show();
        // Both sensors share one detector, so it receives accelerometer and orientation events
        // interleaved.
        sensorManager.registerListener(gestureDetector, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(gestureDetector, orientationSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service is now running
        ShakerService.running = true;
        // Listeners run after running is set to true, so isRunning() already reports the new state
        // inside their callback.
        notifyListeners();

        // We get the sensors
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Either sensor may be null on a device that lacks it.
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        // We build the notification
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_summary));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent that opens
        // ShakerActivity from the notification.
        builder.setContentIntent(PendingIntent.getActivity(this, 0,
                new Intent(this, ShakerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Color and priority are only applied from Lollipop on; older versions keep the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Color.parseColor("#00BCD4"));
            builder.setPriority(Notification.PRIORITY_MIN);
        }

        // We load the gestures
        loader = new GesturesLoader(this);
        loader.setListener(this);
        // Loading is asynchronous, so onCreate returns and the service goes foreground before
        // onLoaded or onEmpty is called.
        loader.execute();

        // We start the service
        startForeground(42, builder.build());
    }

    /**
     * If the service stops before loading finishes, gestureDetector is still null when
     * unregistering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // We stop the loading and the listening
        loader.cancel(true);
        sensorManager.unregisterListener(gestureDetector, accelerometer);
        sensorManager.unregisterListener(gestureDetector, orientationSensor);
        stopForeground(true);

        // The service is not running anymore
        ShakerService.running = false;
        // As in onCreate, running is updated before listeners are told.
        notifyListeners();
    }

}
