/*
 * Immutable bundle of the viewer state and the back-button callback; it is changed only by copying
 * it into a Builder, updating that builder and building a new instance.
 */
package app.imageviewer

class ImageViewerRendering(
    builder: Builder = Builder()
) {
  val onBackButtonClicked: () -> Unit = builder.onBackButtonClicked
  val state: ImageViewerState = builder.state

  fun toBuilder(): Builder {
    return Builder(this)
  }

  class Builder {

    constructor()

    constructor(rendering: ImageViewerRendering) {
      this.onBackButtonClicked = rendering.onBackButtonClicked
      this.state = rendering.state
    }

    // Does nothing by default.
    internal var onBackButtonClicked: () -> Unit = {}
    internal var state: ImageViewerState = ImageViewerState()

    fun build(): ImageViewerRendering {
      return ImageViewerRendering(this)
    }

    fun setOnBackButtonClicked(onBackButtonClicked: () -> Unit): Builder {
      this.onBackButtonClicked = onBackButtonClicked
      return this
    }

    /**
     * The update runs with the current state as its receiver, so callers can write copy(...)
     * against the existing values.
     */
    fun updateState(stateUpdate: ImageViewerState.() -> ImageViewerState): Builder {
      state = state.stateUpdate()
      return this
    }
  }
}
