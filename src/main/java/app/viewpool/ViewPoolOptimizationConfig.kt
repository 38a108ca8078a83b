/*
 * Holds a debugging flag, and getStub always returns null.
 */
package app.viewpool

public class ViewPoolOptimizationConfig(
    private val isDebuggingViewPoolOptimization: Boolean,
) {

    private fun getStub(): ViewPoolStub? = null

    private companion object
}
