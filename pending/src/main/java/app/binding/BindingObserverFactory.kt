/*
 * Chooses a view's binding observer: a BindingObserver over old and new data when ObserverSettings
 * allows it, else the shared no-op.
 */
package app.binding

import config.ObserverSettings
import app.filter.DivContainer
import view.Div2View

class BindingObserverFactory(private val div2View: Div2View) {
    fun create(oldData: DivContainer?, newData: DivContainer?): ViewBindingObserver = if (
        ObserverSettings.isEnabled())
        BindingObserver(div2View, oldData, newData)
    else
        ViewBindingObserver.noOp
}
