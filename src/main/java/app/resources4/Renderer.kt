package app.resources4

/**
 * A view that shows a rendering of type T: render takes a function from the current rendering to
 * the next one and applies the result.
 */
interface Renderer<T> {
    fun render(renderingUpdate: (T) -> T)
}
