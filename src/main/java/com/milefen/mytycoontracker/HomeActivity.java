/*
 * Hosts the dashboard and five vehicle lists in one content frame. onCreate stores the activity in
 * the static contMain, which the list fragments use as their Context. It also builds one
 * FragmentVehicleList per status URL into static fields, so the same instances can be placed in
 * the frame later. Back returns to the dashboard unless pagepos says it is already shown, and a
 * wake lock is held from onResume to onPause.
 */
package com.milefen.mytycoontracker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class HomeActivity extends SherlockFragmentActivity {
    public static Context contMain;

    public static Fragment fragmenttotal;
    public static Fragment fragmentrunning;
    public static Fragment fragmentstop;
    public static Fragment fragmentidle;
    public static Fragment fragmentinactive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contMain = this;
        setContentView(R.layout.home);

        fragmenttotal = FragmentVehicleList.newInstance(Apputils.device_list);
        fragmentrunning = FragmentVehicleList.newInstance(Apputils.moving_car_list);
        fragmentstop = FragmentVehicleList.newInstance(Apputils.stop_car_list);
        fragmentidle = FragmentVehicleList.newInstance(Apputils.ideal_car_list);
        fragmentinactive = FragmentVehicleList.newInstance(Apputils.dead_car_list);

        showDashboard();
    }

    private void showDashboard() {
        // replace drops whatever fragment fills content_frame and adds no back-stack entry, so
        // back handling rests entirely on onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentDashboard()).commit();
        getSupportActionBar().setTitle(R.string.dashboard);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Apputils.acquireWakeLock(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Apputils.releaseWakeLock();
    }

    @Override
    public void onBackPressed() {
        // pagepos is 1 while the dashboard is shown
        if (Apputils.pagepos == 1) {
            super.onBackPressed();
        } else {
            showDashboard();
        }
    }
}
