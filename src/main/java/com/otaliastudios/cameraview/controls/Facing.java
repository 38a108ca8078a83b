/*
 * Enum of the two camera directions, each bound to an integer code. fromValue maps a stored code
 * back to a constant, and DEFAULT picks a starting direction by checking which cameras the device
 * reports.
 */
package com.otaliastudios.cameraview.controls;

import android.content.Context;

import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.CameraUtils;

/**
 * Front or back cameras.
 */
@SuppressWarnings("unused")
public enum Facing implements Control {

    /**
     * Back camera, facing away from the user.
     */
    BACK(0),

    /**
     * Front camera capturing the user.
     */
    FRONT(1);

    /**
     * Prefers BACK, then FRONT; a null context or a device that reports neither camera yields
     * BACK.
     */
    static Facing DEFAULT(@Nullable Context context) {
        if (context == null) return Facing.BACK;
        if (CameraUtils.hasCameraFacing(context, BACK)) return BACK;
        if (CameraUtils.hasCameraFacing(context, FRONT)) return FRONT;
        return Facing.BACK;
    }


    static Facing fromValue(int value) {
        Facing[] list = Facing.values();
        for (Facing action : list) {
            if (action.value() == value) {
                return action;
            }
        }
        // A code with no match, such as 2, returns null instead of throwing.
        return null;
    }

    private int value;


    Facing(int value) {
        this.value = value;
    }

    int value() {
        return value;
    }


}
