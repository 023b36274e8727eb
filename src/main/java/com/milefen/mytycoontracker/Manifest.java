/*
 * Holds the MAPS_RECEIVE permission name as a compile-time string constant.
 */
package com.milefen.mytycoontracker;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE = "com.milefen.mytycoontracker.view.permission.MAPS_RECEIVE";
    }
}
