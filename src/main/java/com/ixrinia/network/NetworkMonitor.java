/*
 * Single check reporting whether a network connection is currently available.
 */
package com.ixrinia.network;

public interface NetworkMonitor {
    boolean isConnected();
}
