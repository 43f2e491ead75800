/*
 * Holds the C2D_MESSAGE permission name under the app's package.
 */
package com.selvador.community;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selvador.community.permission.C2D_MESSAGE";
    }
}
