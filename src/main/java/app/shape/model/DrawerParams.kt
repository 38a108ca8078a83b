package app.shape.model

/**
 * What createDrawer picks an item drawer by: the shape to draw.
 */
data class DrawerParams(val shape: ShapeStyle)
