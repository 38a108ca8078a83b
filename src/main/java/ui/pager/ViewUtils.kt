/*
 * Supplies property delegates for views and shorthand for reading and building View.MeasureSpec
 * values. For example, makeExactSpec(200) packs size 200 with mode EXACTLY, the form
 * PagerContainer passes to super.onMeasure.
 */
package ui.pager

import android.view.View
import android.view.View.MeasureSpec
import kotlin.properties.ReadWriteProperty

fun <T : Any?> viewProperty(
  initialValue: T,
  modifier: ((T) -> T)? = null
): ReadWriteProperty<View, T> = ViewPropertyDelegate(initialValue, modifier)

fun <T : Any?> observedViewProperty(
  initialValue: T,
  modifier: ((T) -> T)? = null
): ReadWriteProperty<View, T> = ObservedViewPropertyDelegate(initialValue, modifier)

val Int.isExactlyMeasured: Boolean
  get() = MeasureSpec.getMode(this) == MeasureSpec.EXACTLY

val Int.isUnspecified: Boolean
  get() = MeasureSpec.getMode(this) == MeasureSpec.UNSPECIFIED

fun makeAtMostSpec(measureSpecSize: Int): Int {
  return MeasureSpec.makeMeasureSpec(measureSpecSize, MeasureSpec.AT_MOST)
}

fun makeExactSpec(measureSpecSize: Int): Int {
  return MeasureSpec.makeMeasureSpec(measureSpecSize, MeasureSpec.EXACTLY)
}

/**
 * The size is 0 because an unspecified spec places no bound on the child.
 */
fun makeUnspecifiedSpec(): Int {
  return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
}
