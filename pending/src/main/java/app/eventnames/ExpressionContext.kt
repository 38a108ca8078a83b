/*
 * Holds the resolver, variable and trigger controllers and runtime store for one expression scope,
 * and switches them between active and released states. It starts released, so activate must run
 * before release has any effect. The flag makes a repeated call to either method do nothing.
 */
package app.eventnames

import core.TriggerView
import debug.DebugLogger
import resolving.ExpressionResolver
import runtime.RuntimeStore
import triggers.TriggersController
import variables.VariableController

internal class ExpressionContext(
    val expressionResolver: ExpressionResolver,
    val variableController: VariableController,
    val triggersController: TriggersController?,
    val runtimeStore: RuntimeStore,
) {

    private var isReleased: Boolean = true

    internal fun release() {
        if (!isReleased) {
            isReleased = true
            triggersController?.clear()
            variableController.release()
        }
    }

    fun clearTriggers() {
        triggersController?.clear()
    }

    private fun getExpressionResolverImpl() = expressionResolver as? ExpressionResolverImpl

    fun attachTriggersView(triggerView: TriggerView) {
        triggersController?.attachView(triggerView)
    }

    fun activate() {
        if (isReleased) {
            isReleased = false
            // A resolver that is not an ExpressionResolverImpl is reported through
            // DebugLogger.fail and gets no change subscription.
            getExpressionResolverImpl()?.subscribeToVariableChanges()
                ?: DebugLogger.fail("ExpressionRuntime must have ExpressionResolverImpl as expressionResolver.")
            variableController.activate()
        }
    }
}
