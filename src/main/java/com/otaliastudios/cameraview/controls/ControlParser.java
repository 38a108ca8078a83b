package com.otaliastudios.cameraview.controls;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.R;

/**
 * Reads the camera controls from the CameraView XML attributes, falling back
 * to each control's default value.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ControlParser {

    // Each field keeps the raw integer from the XML attribute or the default's value; the getters
    // turn it into an enum constant on every call.
    private int audio;

    private int audioCodec;
    private int engine;
    private int facing;
    private int flash;
    private int grid;

    private int hdr;

    private int mode;
    private int pictureFormat;
    private int preview;
    private int videoCodec;

    private int whiteBalance;

    // Reads each attribute once, using the control's default value when the attribute is absent.
    // The TypedArray is not recycled here, so the caller still owns it.
    public ControlParser(
            @NonNull Context context,
            @NonNull TypedArray source) {
        preview = source.getInteger(R.styleable.CameraView_cameraPreview, Preview.DEFAULT.value());
        // Facing's default depends on which cameras the device reports, so it needs the context.
        // This is unlike the other controls, whose defaults are constants.
        facing = source.getInteger(R.styleable.CameraView_cameraFacing, Facing.DEFAULT(context).value());
        flash = source.getInteger(R.styleable.CameraView_cameraFlash, Flash.DEFAULT.value());
        grid = source.getInteger(R.styleable.CameraView_cameraGrid, Grid.DEFAULT.value());
        whiteBalance = source.getInteger(R.styleable.CameraView_cameraWhiteBalance, WhiteBalance.DEFAULT.value());
        mode = source.getInteger(R.styleable.CameraView_cameraMode, Mode.DEFAULT.value());
        hdr = source.getInteger(R.styleable.CameraView_cameraHdr, Hdr.DEFAULT.value());
        audio = source.getInteger(R.styleable.CameraView_cameraAudio, Audio.DEFAULT.value());
        videoCodec = source.getInteger(R.styleable.CameraView_cameraVideoCodec, VideoCodec.DEFAULT.value());
        audioCodec = source.getInteger(R.styleable.CameraView_cameraAudioCodec, AudioCodec.DEFAULT.value());
        engine = source.getInteger(R.styleable.CameraView_cameraEngine, Engine.DEFAULT.value());
        pictureFormat = source.getInteger(R.styleable.CameraView_cameraPictureFormat, PictureFormat.DEFAULT.value());
    }

    /**
     * Returns the desired {@link Audio} session status.
     *
     * @return the desired audio session status
     */
    @NonNull
    public Audio getAudio() {
        // The stored integer is passed to fromValue unchanged. An XML value that matches no
        // constant is not replaced by the default at this point.
        return Audio.fromValue(audio);
    }

    /**
     * Returns the desired {@link AudioCodec} for video capture.
     *
     * @return the desired audio codec for video capture
     */
    @NonNull
    public AudioCodec getAudioCodec() {
        return AudioCodec.fromValue(audioCodec);
    }

    /**
     * Returns the desired {@link Engine} for Camera access.
     *
     * @return the desired camera engine
     */
    @NonNull
    public Engine getEngine() {
        return Engine.fromValue(engine);
    }

    /**
     * Returns the desired camera {@link Facing}.
     *
     * @return the desired facing value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public Facing getFacing() {
        // Facing.fromValue returns null for any value other than 0 or 1. The @NonNull contract
        // therefore holds only while the attribute carries a valid facing value.
        return Facing.fromValue(facing);
    }

    /**
     * Returns the desired {@link Flash} value.
     *
     * @return the desired flash value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public Flash getFlash() {
        return Flash.fromValue(flash);
    }

    /**
     * Returns the desired {@link Grid} value.
     *
     * @return the desired grid value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public Grid getGrid() {
        return Grid.fromValue(grid);
    }

    /**
     * Returns the desired {@link Hdr} value.
     *
     * @return the desired hdr value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public Hdr getHdr() {
        return Hdr.fromValue(hdr);
    }

    /**
     * Returns the desired {@link Mode} value.
     *
     * @return the desired mode value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public Mode getMode() {
        return Mode.fromValue(mode);
    }

    /**
     * Returns the desired {@link PictureFormat} value.
     *
     * @return the desired picture format value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public PictureFormat getPictureFormat() {
        return PictureFormat.fromValue(pictureFormat);
    }

    /**
     * Returns the desired {@link Preview} value.
     *
     * @return the desired preview value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public Preview getPreview() {
        return Preview.fromValue(preview);
    }

    /**
     * Returns the desired {@link VideoCodec} value.
     *
     * @return the desired video codec value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public VideoCodec getVideoCodec() {
        return VideoCodec.fromValue(videoCodec);
    }

    /**
     * Returns the desired {@link WhiteBalance} value.
     *
     * @return the desired white balance value
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public WhiteBalance getWhiteBalance() {
        return WhiteBalance.fromValue(whiteBalance);
    }
}
