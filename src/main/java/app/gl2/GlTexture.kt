package app.gl2

import android.opengl.GLES20
import app.gl.GlConstants
import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.core.GlBindable
import com.otaliastudios.opengl.core.use

/**
 * An OpenGL texture.
 *
 * @property unit Texture unit to bind this texture to.
 * @property target OpenGL texture target.
 * @property handle OpenGL texture handle.
 * @property width Width of the texture.
 * @property height Height of the texture.
 * @property format Pixel data format of the texture.
 * @property type Subtype of the pixel data of the texture.
 */
internal class GlTexture private constructor(
    private val unit: Int,
    val target: Int,
    id: Int?,
    val width: Int?,
    val height: Int?,
    val format: Int?,
    internalFormat: Int?,
    val type: Int?,
) : GlBindable {

    /**
     * Defaults give unit 0 and a 2D target. Passing an id wraps an existing texture instead of
     * generating one.
     */
    @JvmOverloads
    constructor(
        unit: Int = GlConstants.texture0.toInt(),
        target: Int = GlConstants.texture2d.toInt(),
        id: Int? = null,
    ) : this(
        unit = unit,
        target = target,
        id = id,
        width = null,
        height = null,
        format = null,
        internalFormat = null,
        type = null,
    )

    val handle: Int

    init {
        // A handle is generated only when no id is given.
        handle =
            if (id == null) {
                val ids = IntArray(1)
                GLES20.glGenTextures(1, ids, 0)
                Egloo.checkGlError("glGenTextures")
                ids[0]
            } else {
                id
            }

        // Only textures generated here are configured. A wrapped id keeps its existing storage and
        // parameters.
        if (id == null) {
            use {
                // Storage is allocated only when all five values are set. The public constructor
                // passes null for each, so it allocates nothing here. Null pixels reserve memory
                // without uploading.
                if (width != null && height != null && format != null && internalFormat != null && type != null) {
                    GLES20.glTexImage2D(
                        /* target = */ target,
                        /* level = */ 0,
                        /* internalformat = */ internalFormat,
                        /* width = */ width,
                        /* height = */ height,
                        /* border = */ 0,
                        /* format = */ format,
                        /* type = */ type,
                        /* pixels = */ null
                    )
                }

                // A non-mipmap min filter and clamp-to-edge on both axes are what GLES 2.0
                // requires for non-power-of-two textures to sample.
                GLES20.glTexParameterf(
                    /* target = */ target,
                    /* pname = */ GlConstants.textureMinFilter.toInt(),
                    /* param = */ GlConstants.nearest.toFloat()
                )
                GLES20.glTexParameterf(
                    /* target = */ target,
                    /* pname = */ GlConstants.textureMagFilter.toInt(),
                    /* param = */ GlConstants.linear.toFloat()
                )
                GLES20.glTexParameteri(
                    /* target = */ target,
                    /* pname = */ GlConstants.textureWrapS.toInt(),
                    /* param = */ GlConstants.clampToEdge
                )
                GLES20.glTexParameteri(
                    /* target = */ target,
                    /* pname = */ GlConstants.textureWrapT.toInt(),
                    /* param = */ GlConstants.clampToEdge
                )
                // This one check covers all four parameter calls.
                Egloo.checkGlError("glTexParameter")
            }
        }
    }

    /**
     * unit is a unit constant such as texture0, not a zero-based index.
     */
    override fun bind() {
        GLES20.glActiveTexture(unit)
        GLES20.glBindTexture(target, handle)
        Egloo.checkGlError("bind")
    }

    override fun unbind() {
        GLES20.glBindTexture(target, 0)
        // Resets the active unit to 0 so later binds that don't choose a unit go to unit 0.
        GLES20.glActiveTexture(GlConstants.texture0.toInt())
        Egloo.checkGlError("unbind")
    }

    /**
     * Also deletes a handle that was passed in as id. The handle must not be used afterwards.
     */
    fun delete() {
        GLES20.glDeleteTextures(
            /* n = */ 1,
            /* textures = */ intArrayOf(handle),
            /* offset = */ 0
        )
    }
}
