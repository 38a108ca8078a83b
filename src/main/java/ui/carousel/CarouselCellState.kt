/*
 * Bundles the cells, the shared avatar state and the rendering, and the defaults let an empty
 * state be built with no arguments.
 */
package ui.carousel

import app.avatar.AvatarImageState

public data class CarouselCellState(
    val cellData: List<CarouselCell> = emptyList(),
    val avatarImageState: AvatarImageState? = null,
    val rendering: CarouselRendering = CarouselRendering(),
)
