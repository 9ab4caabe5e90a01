/*
 * Stand-in for the vivo ad SDK, which no registry serves: a location the app may hand to the ad SDK.
 */
package com.vivo.mobilead.model;

public class VLocation {
    public final double longitude;
    public final double latitude;

    public VLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
