// Stand-in for the Oops! No Internet library (not the real library), written from the app's calls.
package org.imaginativeworld.oopsnointernet;

/** Told the connection state on every check, on the main thread. */
public interface ConnectionCallback {
    void hasActiveConnection(boolean hasActiveConnection);
}
