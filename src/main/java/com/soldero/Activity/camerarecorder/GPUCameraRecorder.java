/*
 * Contract for a recorder that offers only stop and release.
 */
package com.soldero.Activity.camerarecorder;

public interface GPUCameraRecorder {

    void stop();

    void release();
}
