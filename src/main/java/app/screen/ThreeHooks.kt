package app.screen

/**
 * Three callbacks that take no arguments and return no value.
 */
interface ThreeHooks {
    fun onRender()
    fun onUpdate()
    fun onRemove()
}
