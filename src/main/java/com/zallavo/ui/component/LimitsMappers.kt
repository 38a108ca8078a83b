/*
 * Maps the limits component's sealed state to its parcelable form and back. Hidden and Empty
 * correspond, and a Limits state copies title and subTitle while its action and value go through
 * their own mappers.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import kotlin.ranges.IntRange

/**
 * The when has no else branch, so it must cover every parcelable subtype; a new subtype will not
 * compile until it is handled here.
 */
fun LimitsComponent.StateParcelable.toState(): LimitsComponent.State {
    return when (this) {
        LimitsComponent.StateParcelable.Empty -> LimitsComponent.State.Hidden
        is LimitsComponent.StateParcelable.Limits -> LimitsComponent.State.Limits(
            title = this.title,
            subTitle = this.subTitle,
            action = this.action.toState(),
            value = this.value.toValueState()
        )
    }
}

fun LimitsComponent.State.toStateParcelable(): LimitsComponent.StateParcelable{
    return when (this) {
        LimitsComponent.State.Hidden -> LimitsComponent.StateParcelable.Empty
        is LimitsComponent.State.Limits -> LimitsComponent.StateParcelable.Limits(
            title = this@toStateParcelable.title,
            subTitle = this@toStateParcelable.subTitle,
            value = this@toStateParcelable.value.toValueParcelable(),
            action = this@toStateParcelable.action.toStateParcelable()
        )
    }
}

/**
 * Example: valueRangeStart 10 and valueRangeEnd 50 rebuild 10..50. toValueParcelable stores first
 * and last, so the range survives a round trip, including an empty range such as 5..1.
 */
fun LimitsComponent.ValueParcelable.toValueState(): LimitsComponent.Value{
    return LimitsComponent.Value(
        text = this.text,
        valueRange = IntRange(this.valueRangeStart, valueRangeEnd)
    )
}
fun LimitsComponent.Value.toValueParcelable(): LimitsComponent.ValueParcelable{
    return LimitsComponent.ValueParcelable(
        text = this.text,
        valueRangeStart = this.valueRange.first,
        valueRangeEnd = this.valueRange.last
    )
}
