/*
 * Drives ShakerActivity under Robolectric as the launcher would open it. It checks the pager's
 * three pages, toggles the service from the toolbar menu and watches the menu follow the service's
 * own stop. It also flips the General page's switches while asking ServiceCondition whether
 * gestures should act, and clicks the About page's version twice. Each test launches its own
 * activity through launch(). page() selects a pager position and fetches that page's fragment by
 * the tag the pager adapter gave it.
 */
package com.dalvaren.shaker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.services.ShakerService;
import com.dalvaren.shaker.pro.util.ServiceCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The launcher: its pages, the service switch, the General page's switches and the About page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalvaren.shaker.pro")
public class ShakerActivityTest {

    private final Context context = Phone.context();

    /**
     * Robolectric's setup() takes the activity through create, start, postCreate, resume and
     * visible, so the returned activity already has its views and toolbar menu.
     */
    private ShakerActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(ShakerActivity.class, intent).setup().get();
    }

    /**
     * Selects the position without smooth scrolling, then looks the fragment up by the tag
     * FragmentPagerAdapter.instantiateItem builds: "android:switcher:", then the pager's id, then
     * the position. findFragmentByTag gives null for a page that was never added.
     */
    private static Fragment page(ShakerActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        Phone.idle();
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void showsThreePagesWithTheirTitles() {
        ShakerActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("General", pager.getAdapter().getPageTitle(0));
        assertEquals("Gestures", pager.getAdapter().getPageTitle(1));
        assertEquals("About", pager.getAdapter().getPageTitle(2));
        // Each page is selected by page() before its fragment is checked, so the lookup finds the
        // fragment the adapter added for that position.
        assertTrue(page(activity, 0) instanceof com.dalvaren.shaker.pro.fragments.GeneralSettingsFragment);
        assertTrue(page(activity, 1) instanceof com.dalvaren.shaker.pro.fragments.GesturesFragment);
        assertTrue(page(activity, 2) instanceof com.dalvaren.shaker.pro.fragments.AboutFragment);
    }

    @Test
    public void menuItemStartsAndStopsTheServiceAndFollowsItsOwnStop() throws Exception {
        // One saved sequence, a Shake that opens the dialer, gives the service something to
        // detect, so it keeps running after it loads.
        Phone.writeFile("gestures.json", "{\"gesture-list\":[{\"name\":\"Call\",\"action\":\"dialer\","
                + "\"gestures\":[{\"gesture\":\"ACCELEROMETER_SHAKE\"}]}]}");
        ShakerActivity activity = launch();
        // The menu belongs to the toolbar that serves as the action bar, found by appcompat's
        // action_bar id.
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        MenuItem item = menu.findItem(R.id.action_service);
        assertFalse(item.isChecked());

        // Robolectric doesn't start services by itself, so the started intent is taken from the
        // application's shadow and the service is created from it. The item is checked only after
        // that.
        menu.performIdentifierAction(R.id.action_service, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ShakerService> service = Robolectric.buildService(ShakerService.class, started).create();
        Phone.idle();
        assertTrue(ShakerService.isRunning() && item.isChecked());

        // A second click stops the service, and the stop is recorded against the same component
        // that was started. The item is off once destroy() has run.
        menu.performIdentifierAction(R.id.action_service, 0);
        assertEquals(started.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
        service.destroy();
        assertFalse(item.isChecked());

        // With no gesture saved, the service says so and stops itself.
        Phone.writeFile("gestures.json", "{\"gesture-list\":[]}");
        // A third click: the item is already checked right after create(). Only after Phone.idle()
        // do the no-gestures toast and the self-stop appear.
        menu.performIdentifierAction(R.id.action_service, 0);
        service = Robolectric.buildService(ShakerService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        assertTrue(item.isChecked());
        Phone.idle();
        assertEquals(context.getString(R.string.gestures_no_gestures), ShadowToast.getTextOfLatestToast());
        // isStoppedBySelf is true only when the service called stopSelf itself rather than being
        // stopped from outside.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // After destroy both the static running flag and the menu item are off.
        assertFalse(ShakerService.isRunning() || item.isChecked());
    }

    @Test
    public void generalSwitchesGovernWhenGesturesAct() {
        PreferenceFragment general = (PreferenceFragment) page(launch(), 0);

        // By default a gesture acts and wakes the screen for 5 s.
        assertTrue(ServiceCondition.shouldRunService(context));
        // The shouldRunService call just above took a wake lock. It is released after 5 s of
        // main-looper time.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(wakeLock.isHeld());

        ((SwitchPreference) general.findPreference("pref_device_wake_device")).setChecked(false);
        // The old locks are cleared so that a null latest lock proves this call, with waking off,
        // took none.
        ShadowPowerManager.clearWakeLocks();
        assertTrue(ServiceCondition.shouldRunService(context));
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // In landscape, with the orientation switch still off, gestures act. Turning the switch on
        // makes landscape block them, and going back to portrait lets them act again.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(ServiceCondition.shouldRunService(context));
        ((SwitchPreference) general.findPreference("pref_device_orientation")).setChecked(true);
        assertFalse(ServiceCondition.shouldRunService(context));
        RuntimeEnvironment.setQualifiers("+port");
        assertTrue(ServiceCondition.shouldRunService(context));

        // With the keyguard reporting restricted input mode, gestures act while "always running"
        // is on. Switching it off makes shouldRunService false.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        assertTrue(ServiceCondition.shouldRunService(context));
        ((SwitchPreference) general.findPreference("pref_device_always_running")).setChecked(false);
        assertFalse(ServiceCondition.shouldRunService(context));
    }

    @Test
    public void twoQuickClicksOnTheVersionShowTheEasterEgg() {
        PreferenceFragment about = (PreferenceFragment) page(launch(), 2);
        assertEquals("3.0.0", about.findPreference("app_version").getSummary());
        // Position 0 of the fragment's preference list is clicked through the ListView itself.
        ListView list = (ListView) about.getView().findViewById(android.R.id.list);

        // A lone click, 2 s into the test clock, shows no toast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        list.performItemClick(null, 0, 0);
        assertEquals(0, ShadowToast.shownToastCount());

        // A second click 300 ms later counts as quick. It shows eight toasts, and the last one is
        // the easter egg text.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        list.performItemClick(null, 0, 0);
        assertEquals(8, ShadowToast.shownToastCount());
        assertEquals("So write me maybe ;)", ShadowToast.getTextOfLatestToast());
    }
}
