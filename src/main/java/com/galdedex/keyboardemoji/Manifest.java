/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.galdedex.keyboardemoji;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.galdedex.keyboardemoji.permission.C2D_MESSAGE";
    }
}
