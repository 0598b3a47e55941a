package com.nornetra.pyramidlte;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name the build generates for the cloud messaging receiver.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.nornetra.pyramidlte.permission.C2D_MESSAGE";
    }
}
