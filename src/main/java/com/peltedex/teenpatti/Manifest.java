/*
 * Exposes the app's custom message permission name as a constant.
 */
package com.peltedex.teenpatti;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.peltedex.teenpatti20200810.permission.C2D_MESSAGE";
    }
}
