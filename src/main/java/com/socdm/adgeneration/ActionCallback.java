/*
 * Callback with no arguments and no result, run through invoke.
 */
package com.socdm.adgeneration;

public interface ActionCallback {
    void invoke();
}
