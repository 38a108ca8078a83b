// Stand-in (stubs/): Filament (the 3D renderer) is not served by the registry at a version that fits.
// Only the members the app calls; nothing is drawn.
package com.google.android.filament

/** The renderer's engine: here only the owner of the scene objects it builds. */
class Engine private constructor() {
    fun destroyIndirectLight(indirectLight: IndirectLight) {}
    fun destroySkybox(skybox: Skybox) {}

    companion object {
        @JvmStatic
        fun create(): Engine = Engine()
    }
}

/** Light that the environment casts on the model (built from a KTX cube map). */
class IndirectLight internal constructor()

/** The background of the scene, a plain colour in the real SDK; nothing is drawn here. */
class Skybox private constructor() {
    class Builder {
        fun color(color: FloatArray): Builder = this
        fun build(engine: Engine): Skybox = Skybox()
    }
}

/** What is shown: the environment light and the skybox. */
class Scene {
    var indirectLight: IndirectLight? = null
    var skybox: Skybox? = null
}

/** The view of the scene, with its dynamic resolution setting. */
class View {
    class DynamicResolutionOptions {
        @JvmField
        var enabled: Boolean = false
    }

    var dynamicResolutionOptions: DynamicResolutionOptions = DynamicResolutionOptions()
}
