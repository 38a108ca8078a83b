// Stand-in (stubs/): Filament's utils. Only the members the app calls.
package com.google.android.filament.utils

import com.google.android.filament.Engine
import com.google.android.filament.IndirectLight
import java.nio.Buffer

/** Loads the native library in the real SDK; nothing to load here. */
object Utils {
    @JvmStatic
    fun init() {}
}

/** Builds lights from KTX1 cube maps. */
object KTX1Loader {
    @JvmStatic
    fun createIndirectLight(engine: Engine, buffer: Buffer): IndirectLight = IndirectLight()
}
