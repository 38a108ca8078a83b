package navigation.fragment

/**
 * Lets an implementer intercept back presses; returning false lets default handling continue.
 */
interface BackPressHandler {
    /**
     * Handle a back-press event
     *
     * @return `true` if back press was handled and we shouldn't do anything else
     */
    fun onBackPressed(): Boolean
}
