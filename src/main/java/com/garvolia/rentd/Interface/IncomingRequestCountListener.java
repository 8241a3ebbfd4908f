/*
 * Callback asking its implementer to refresh the incoming connection-request count.
 */
package com.garvolia.rentd.Interface;

public interface IncomingRequestCountListener {
    void onConnectionCountUpdate();
}
