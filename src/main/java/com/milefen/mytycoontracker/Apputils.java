/*
 * Holds app-wide shared state and helpers: preference key names, request URL templates whose
 * angle-bracket placeholders callers replace before sending, static page and device-selection
 * state, a comma-joining helper, and a single screen wake lock. All members are static, so every
 * screen reads and writes the same values for the life of the process.
 */
package com.milefen.mytycoontracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

public class Apputils {
    public static final String USER_NAME_PREFERENCE = "username";
    public static final String PASSWORD_PREFERENCE = "password";
    public static final String MANAGERID_PREFERENCE = "managerid";
    public static final String DID_PREFERENCE = "didpref";
    public static final String FROM_DATE_PREFERENCE = "frmdtpref";
    public static final String TO_DATE_PREFERENCE = "todtpref";
    public static final String DTYPE_PREFERENCE = "dtyppref";
    /**
     * The URL templates are public, non-final fields, so any class can overwrite them at runtime;
     * callers copy a template and then substitute placeholders such as <mid>, <dd>, <sdt> and
     * <edt>.
     */
    public static String Login_Url = "http://fleet.example/controllerServlet?Operation=andro_login&uid=<usrnm>&passwd=<pwd>";
    public static String vehiclelist_status="http://fleet.example/getandrojson.jsp?opr=getstatus&mid=<mid>";
    public static String getdevice_name_all="http://fleet.example/getandrojson.jsp?opr=getdevicelistByMid&mid=<mid>";


    public static String device_list="http://fleet.example/getandrojson.jsp?opr=getVehileByMid&mid=<mid>";
    public static String moving_car_list="http://fleet.example/getandrojson.jsp?opr=getVehicleByStatus&mid=<mid>&status=moving";
    public static String stop_car_list="http://fleet.example/getandrojson.jsp?opr=getVehicleByStatus&mid=<mid>&status=stop";
    public static String ideal_car_list="http://fleet.example/getandrojson.jsp?opr=getVehicleByStatus&mid=<mid>&status=ideal";
    public static String dead_car_list="http://fleet.example/getandrojson.jsp?opr=getVehicleByStatus&mid=<mid>&status=dead";
    public static String single_did_list="http://fleet.example/getandrojson.jsp?opr=getVehicleBydeviceid&did=<dd>";
    public static String totalkm_list="http://fleet.example/getandrojson.jsp?opr=getodaysrunkmbydate&dids=<dd>&sdate=<sdt>&edate=<edt>";
    public static String playback_list="http://fleet.example/getandrojson.jsp?opr=getplayback&did=<dd>&sdate=<sdt>&edate=<edt>";
    public static String report_summary="http://fleet.example/getandrojson.jsp?opr=getstopagereport&mid=<mid>&sdate=<sdt>&edate=<edt>";

    public static String travel_details="http://fleet.example/getandrojson.jsp?opr=gettravelreportDetails&did=<dd>&sdate=<sdt>&edate=<edt>"; 
    public static String stopage_details="http://fleet.example/getandrojson.jsp?opr=getstopagereportDetalis&did=<dd>&sdate=<sdt>&edate=<edt>"; 
    public static String stopage_time_did="http://fleet.example/getandrojson.jsp?opr=getstopagetimebydid&did=<dd>&sdate=<sdt>&edate=<edt>"; 


    /**
     * Screens record which page is showing here; the dashboard sets pagepos to 1 when its view is
     * created.
     */
    public static int pagepos=0;
    public static int pageposfromback=0;

    public static List<String> selectedDevList = new ArrayList<String>();
    public static List<Integer> selecDevPosition=new ArrayList<Integer>();
    public static List<ModelClassDeviceNameAll> alldevicelist=new ArrayList<ModelClassDeviceNameAll>();
    /**
     * Joins the entries with commas, skipping null and empty ones so the result never has leading,
     * trailing or doubled commas; for example {"a", "", null, "b"} gives "a,b", and an empty array
     * gives "". A null array throws, because data.length is read first.
     */
    public static String arrayToString(String[] data){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // An empty builder means nothing has been kept yet, so the first kept entry goes in
            // without a comma.
            if(sb.length()==0){
                if(data[i]==null||data[i].equals("")){

                }else{
                    sb.append(data[i]);
                }
            }else{
                if(data[i]==null||data[i].equals("")){

                }else{
                    sb.append(","+data[i]);
                }
            }
        }
        return sb.toString();
    }
    //screen awake code
    static PowerManager.WakeLock wakeLock;
    /**
     *
     * Power mgmt code
     * */
    @SuppressLint("Wakelock")
    @SuppressWarnings("deprecation")
    static void acquireWakeLock(Context appContext) {
        try {
            // Any lock already held is released first, so at most one lock is ever referenced by
            // this field.
            if (wakeLock != null) wakeLock.release();
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            // The flags keep the screen fully on, turn it on when acquired, and keep it lit
            // briefly after release.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLock");
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    static void releaseWakeLock() {
        try {
            if (wakeLock != null) wakeLock.release();
            // Clearing the field lets a later acquireWakeLock call skip its release step.
            wakeLock = null;
        } catch (Exception e) {
        }
    }

}
