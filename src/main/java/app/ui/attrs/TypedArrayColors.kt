/*
 * Reads a color from a TypedArray, following theme-attribute references through their resource id
 * and falling back to the default when the index has no value.
 */
package app.ui.attrs

import android.content.res.TypedArray
import android.util.TypedValue

fun TypedArray.resolveColor(index: Int, defaultValue: Int): Int {
    return if (hasValue(index)) {
        // A TYPE_ATTRIBUTE value is a reference rather than a color, so its resource id is read
        // and the color is fetched through resources instead of getColor.
        if (peekValue(index).type == TypedValue.TYPE_ATTRIBUTE) {
            val resourceId = getResourceId(index, -1)
            // -1 is the sentinel given to getResourceId, so it means no id was found.
            if (resourceId != -1) {
                resources.getColor(resourceId)
            } else {
                defaultValue
            }
        } else {
            getColor(index, defaultValue)
        }
    } else {
        defaultValue
    }
}
