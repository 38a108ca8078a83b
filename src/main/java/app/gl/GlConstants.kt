/*
 * Holds OpenGL enum values as literals: UInt for most enums, Int for the clamp mode and Float for
 * the two filter modes. The public members are getters that return their literal on each read. The
 * private ones are stored once, when the object is initialized.
 */
package app.gl

object GlConstants {
  val one: Int
    get() {
      return 1
    }

  val zero: Int
    get() {
      return 0
    }

  private val shaderStorageBuffer: UInt = 0x90D2u

  private val viewport: Int = 0x0BA2

  private val unsignedByte: UInt = 0x1401u

  val floatType: UInt
    get() {
      return 0x1406u
    }

  private val rgba: UInt = 0x1908u

  private val triangles: UInt = 0x0004u

  private val triangleFan: UInt = 0x0006u

  val triangleStrip: UInt
    get() {
      return 0x0005u
    }

  private val framebuffer: UInt = 0x8D40u

  val texture0: UInt
    get() {
      return 0x84C0u
    }

  private val framebufferComplete: UInt = 0x8CD5u

  val texture2d: UInt
    get() {
      return 0x0DE1u
    }

  private val colorAttachment0: UInt = 0x8CE0u

  val textureMinFilter: UInt
    get() {
      return 0x2801u
    }

  val textureMagFilter: UInt
    get() {
      return 0x2800u
    }

  val textureWrapS: UInt
    get() {
      return 0x2802u
    }

  val textureWrapT: UInt
    get() {
      return 0x2803u
    }

  /**
   * Typed as Int, unlike the UInt enums around it, so a caller that needs a UInt must convert it.
   */
  val clampToEdge: Int
    get() {
      return 0x812f
    }

  val nearest: Float
    get() {
      // toFloat converts the value, so the Float holds the same number as the integer enum, not
      // its bit pattern.
      return 0x2600.toFloat()
    }

  val linear: Float
    get() {
      return 0x2601.toFloat()
    }

  val compileStatus: UInt
    get() {
      return 0x8b81u
    }

  val linkStatusFlag: UInt
    get() {
      return 0x8b82u
    }

  val vertexShader: UInt
    get() {
      return 0x8B31u
    }

  val fragmentShader: UInt
    get() {
      return 0x8B30u
    }
}
