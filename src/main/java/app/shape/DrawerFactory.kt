/*
 * Picks the drawer matching the shape style. The exhaustive when turns any new ShapeStyle subtype
 * into a compile error here.
 */
package app.shape

import app.shape.model.DrawerParams
import app.shape.model.ShapeStyle

internal fun createDrawer(style: DrawerParams): ItemDrawer {
    return when (style.shape) {
        is ShapeStyle.RoundedRect -> RoundedItemDrawer(style)
        is ShapeStyle.Circle -> CircleItemDrawer(style)
    }
}
