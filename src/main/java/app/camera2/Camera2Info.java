/*
 * Exposes the Camera2 camera id of a CameraX camera by unwrapping its internal implementation.
 */
package app.camera2;

import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.impl.CameraInfoInternal;

import androidx.camera.core.CameraInfo;

import androidx.core.util.Preconditions;

public final class Camera2Info {
    private final Camera2CameraInfoImpl info;

    public Camera2Info(Camera2CameraInfoImpl info) {
        this.info = info;
    }

    public static Camera2Info fromCameraInfo(CameraInfo cameraInfo) {
        // The cast requires the CameraInfo to also implement CameraInfoInternal; getImplementation
        // yields the object checked next.
        CameraInfoInternal implementation = ((CameraInfoInternal) cameraInfo).getImplementation();
        // checkArgument throws IllegalArgumentException with this message when the camera is not
        // backed by Camera2.
        Preconditions.checkArgument(implementation instanceof Camera2CameraInfoImpl, "CameraInfo doesn't contain Camera2 implementation.");
        return new Camera2Info((Camera2CameraInfoImpl) implementation);
    }

    public String getCameraId() {
        return this.info.getCameraId();
    }
}
