/*
 * Keeps all binding state in a DivViewDelegate and forwards every DivBindable method to it, so the
 * view itself holds nothing but that delegate. Drawing wraps the framework passes with the
 * delegate's border drawer. draw marks the view as drawing and surrounds super.draw with
 * drawBefore and drawAfter. dispatchDraw applies the same wrapping only when it runs outside draw,
 * so the border is painted once. Size changes reach the delegate after the base class handles
 * them.
 */
package ui.div

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.filter.Div
import app.filter.DivBorder
import binding.BindingContext
import com.yandex.div.internal.widget.tabs.a0_2
import subscriptions.Subscription
import views.drawBeforeChildren

class DivFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : a0_2(context, attrs), DivBindable<Div> {

    /**
     * Holds the binding state for this view; because every override only forwards here, behaviour
     * changes belong in the delegate, not in this view.
     */
    private val delegate = DivViewDelegate<Div>()

    override fun setDiv(value: Div?) {
        delegate.setDiv(value)
    }

    override fun getDiv(): Div? {
        return delegate.getDiv()
    }

    override fun setBindingContext(value: BindingContext?) {
        delegate.setBindingContext(value)
    }

    override fun getBindingContext(): BindingContext? {
        return delegate.getBindingContext()
    }

    override fun getSubscriptions(): List<Subscription?> {
        return delegate.getSubscriptions()
    }

    override fun setNeedClipping(value: Boolean) {
        delegate.setNeedClipping(value)
    }

    override fun getNeedClipping(): Boolean {
        return delegate.getNeedClipping()
    }

    override fun isActive(): Boolean {
        return delegate.isActive()
    }

    override fun attachChild(view: View) {
        delegate.attachChild(view)
    }

    override fun detachChild(view: View) {
        delegate.detachChild(view)
    }

    override fun addSubscription(subscription: Subscription?) {
        delegate.addSubscription(subscription)
    }

    override fun resetSubscriptions() {
        delegate.resetSubscriptions()
    }

    override fun release() {
        delegate.release()
    }

    override fun bindView(
        bindingContext: BindingContext,
        border: DivBorder?,
        view: View,
    ) {
        delegate.bindView(bindingContext, border, view)
    }

    override fun getDivBorderDrawer(): ui.div.DivBorderDrawer? {
        return delegate.getDivBorderDrawer()
    }

    override fun isDrawing(): Boolean {
        return delegate.isDrawing()
    }

    override fun setDrawing(drawing: Boolean) {
        delegate.setDrawing(drawing)
    }

    override fun dispatchDraw(canvas: Canvas) {
        drawBeforeChildren(this, canvas)
        // When draw is already running, it has wrapped this pass with the border, so wrapping
        // again would paint the border twice; outside draw, this branch is the only place the
        // border is applied.
        if (!isDrawing()) {
            val divBorderDrawer = getDivBorderDrawer()
            if (divBorderDrawer != null) {
                // Restoring to the saved count undoes any clip or transform that drawBefore set,
                // even if child drawing throws.
                val saveCount = canvas.save()
                try {
                    divBorderDrawer.drawBefore(canvas)
                    super.dispatchDraw(canvas)
                    divBorderDrawer.drawAfter(canvas)
                } finally {
                    canvas.restoreToCount(saveCount)
                }
                return
            }
        }
        super.dispatchDraw(canvas)
    }

    override fun draw(canvas: Canvas) {
        // Set before super.draw so the dispatchDraw it triggers sees the flag and skips its own
        // border wrapping.
        setDrawing(true)
        val divBorderDrawer = getDivBorderDrawer()
        if (divBorderDrawer != null) {
            val saveCount = canvas.save()
            try {
                divBorderDrawer.drawBefore(canvas)
                super.draw(canvas)
                divBorderDrawer.drawAfter(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        } else {
            super.draw(canvas)
        }
        setDrawing(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateSize(w, h)
    }

    fun updateSize(width: Int, height: Int) {
        delegate.updateSize(width, height)
    }
}
