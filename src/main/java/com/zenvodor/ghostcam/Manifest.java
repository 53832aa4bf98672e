/*
 * Holds the package's permission name as a compile-time string constant.
 */
package com.zenvodor.ghostcam;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenvodor.ghostcam.permission.C2D_MESSAGE";
    }
}
