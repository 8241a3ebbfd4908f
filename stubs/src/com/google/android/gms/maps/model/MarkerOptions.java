/*
 * Stand-in for Google Maps (a renderer): a marker's place and texts.
 */
package com.google.android.gms.maps.model;

/**
 * This keeps only position, title and snippet, unlike Google Maps' MarkerOptions, which also holds
 * icon, anchor, alpha and visibility.
 */
public class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
