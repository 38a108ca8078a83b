package ui.pager

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A view property that affects the view's size: a new value (passed through [modifier] first)
 * requests a new layout.
 */
internal class ViewPropertyDelegate<T>(
    initialValue: T,
    private val modifier: ((T) -> T)? = null
) : ReadWriteProperty<View, T> {

    private var value: T = initialValue

    override fun getValue(thisRef: View, property: KProperty<*>): T = value

    override fun setValue(thisRef: View, property: KProperty<*>, value: T) {
        val newValue = modifier.let { if (it != null) it(value) else value }
        if (this.value == newValue) return
        this.value = newValue
        thisRef.requestLayout()
    }
}

/**
 * A view property that affects only how the view is drawn: a new value (passed through
 * [modifier] first) redraws the view.
 */
internal class ObservedViewPropertyDelegate<T>(
    initialValue: T,
    private val modifier: ((T) -> T)? = null
) : ReadWriteProperty<View, T> {

    private var value: T = initialValue

    override fun getValue(thisRef: View, property: KProperty<*>): T = value

    override fun setValue(thisRef: View, property: KProperty<*>, value: T) {
        val newValue = modifier.let { if (it != null) it(value) else value }
        if (this.value == newValue) return
        this.value = newValue
        thisRef.invalidate()
    }
}
