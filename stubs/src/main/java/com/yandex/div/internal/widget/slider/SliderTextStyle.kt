// Stand-in (stubs/): DivKit's slider text style (DivKit is not served by the registry), with the
// members that the app's copies of the slider label drawing read.
package com.yandex.div.internal.widget.slider

import android.graphics.Typeface

/** How a slider's label text is drawn: its size, typeface, shift from the thumb and colour. */
data class SliderTextStyle(
    val fontSize: Float,
    val fontWeight: Typeface,
    val offsetX: Float,
    val offsetY: Float,
    val textColor: Int,
)
