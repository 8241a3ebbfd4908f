/*
 * Stand-in for Google Maps (served builds need AndroidX): told when the map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
