/*
 * A horizontal RecyclerView pager. `bindAdapter` installs the adapter and a `SnapController`,
 * which reports snapped positions to the caller. `setItems` hands the data to the adapter and,
 * before the next draw, asks the controller to scroll to the requested position. A detach from the
 * window drops the adapter, the controller and any pending scroll, so `bindAdapter` has to run
 * again before later `setItems` calls have any effect.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.PaymentMethodPagerBinding
import recycler.DelegatingListAdapter
import app.ui.widgets.SnapController

class PaymentMethodPagerView<T : Any> @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    private val binding: PaymentMethodPagerBinding = PaymentMethodPagerBinding.inflate(LayoutInflater.from(context), this)
    private var adapter: DelegatingListAdapter<T>? = null

    private var snapHelper: SnapController? = null
    /**
     * The pending one-shot pre-draw hook from the last `setItems` call, if any.
     */
    private var scrollWatcher: OneShotPreDrawListener? = null

    internal fun bindAdapter(
        sourceChangeListener: (Int) -> Unit,
        sourceAdapter: DelegatingListAdapter<T>
    ) {
        adapter = sourceAdapter
        binding.pager.adapter = sourceAdapter

        // Each `Int` the controller reports is forwarded unchanged to `sourceChangeListener`.
        snapHelper = SnapController {
            sourceChangeListener.invoke(it)
        }.apply { attach(binding.pager) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout manager is set after inflation, so the pager is horizontal whatever the XML
        // says.
        binding.pager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onDetachedFromWindow() {
        snapHelper?.detach()
        snapHelper = null
        adapter = null
        scrollWatcher?.removeListener()
        super.onDetachedFromWindow()
    }

    fun setItems(sourceData: List<T>, position: Int) {
        adapter?.setItems(sourceData)
        // Cancels an earlier pending scroll, so only the newest position is applied.
        scrollWatcher?.removeListener()
        // Deferred until the pager's next pre-draw, so the scroll runs after the new items are
        // laid out.
        scrollWatcher = OneShotPreDrawListener.add(binding.pager) {
            snapHelper?.scrollToPosition(position)
        }
    }
}
