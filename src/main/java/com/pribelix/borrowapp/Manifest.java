/*
 * Holds two custom permission names under this app's package as string constants.
 */
package com.pribelix.borrowapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pribelix.borrowapp.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.pribelix.borrowapp.permission.MAPS_RECEIVE";
    }
}
