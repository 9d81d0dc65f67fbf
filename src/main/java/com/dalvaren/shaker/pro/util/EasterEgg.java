/*
 * Shows a fixed series of eight short text toasts in a row.
 */
package com.dalvaren.shaker.pro.util;

import android.content.Context;
import android.widget.Toast;

public class EasterEgg {

    /**
     * Each call queues a short toast right away, so the messages are enqueued in call order rather
     * than waiting for one another.
     */
    public static void showEasterEgg(Context context) {
        Toast.makeText(context, "Hey I just met you,", Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "And this is crazy !", Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "But here's my G+ : https://profile.example/+SampleDeveloper", Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "So write me maybe :D", Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "And all the other devs,", Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "Try to chase me,", Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "But here's my G+ : https://profile.example/+SampleDeveloper", Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "So write me maybe ;)", Toast.LENGTH_SHORT).show();
    }
}
