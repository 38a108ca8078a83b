// Stand-in (stubs/): DivKit's typeface provider contract (DivKit, a server-driven UI renderer, is
// not served by the registry): what the app's font provider implements.
package com.yandex.div.core.font

import android.graphics.Typeface

/** The typefaces of one font family, by weight. */
interface DivTypefaceProvider {
    fun getRegular(): Typeface?
    fun getMedium(): Typeface?
    fun getLight(): Typeface?
    fun getBold(): Typeface?
}
