/*
 * Hosts the settings pages in a ViewPager and a checkable menu item that starts or stops
 * ShakerService. The activity registers with the service so that onNoGestures can refresh that
 * item's check mark from isRunning.
 */
package com.dalvaren.shaker.pro;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.services.NoGesturesListener;
import com.dalvaren.shaker.pro.services.ShakerService;
import com.dalvaren.shaker.pro.ui.PreferencesPagerAdapter;

/**
 * The launcher: the settings pages, and a menu item that turns the gesture service on and off.
 */
public class ShakerActivity extends AppCompatActivity implements NoGesturesListener {

    /**
     * Null until the options menu is built, hence the check in onNoGestures.
     */
    private MenuItem serviceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaker);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PreferencesPagerAdapter(this, getFragmentManager()));
        ShakerService.addListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shaker, menu);
        serviceItem = menu.findItem(R.id.action_service);
        // The mark is read from the running state each time the menu is built.
        serviceItem.setChecked(ShakerService.isRunning());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_service) {
            if (ShakerService.isRunning()) {
                ShakerService.stop(this);
            } else {
                ShakerService.start(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNoGestures() {
        if (serviceItem != null) {
            serviceItem.setChecked(ShakerService.isRunning());
        }
    }
}
