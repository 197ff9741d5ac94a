/*
 * Lens directions; FRONT is the only value declared.
 */
package com.soldero.Activity.camerarecorder;

public enum LensFacing {
    FRONT
}
