/*
 * An IOException subtype, so any IOException handler also catches it.
 */
package com.ixrinia.network;

import java.io.IOException;

public class NoNetWorkException extends IOException {
}
