/*
 * Converts a RadioGroup's item list to and from its parcelable form. The list mappers map each
 * item in order through the per-item mappers, which copy id and text and pass the radio button
 * state to its own mapper.
 */
package com.zallavo.ui.widget

fun RadioGroup.StateParcelable.toState(): RadioGroup.State {
    return RadioGroup.State(items = items.map(RadioGroup.RadioItemParcelable::toRadioItem))
}

fun RadioGroup.State.toStateParcelable(): RadioGroup.StateParcelable {
    return RadioGroup.StateParcelable(items = items.map(RadioGroup.Item::toRadioItemParcelable))
}

fun RadioGroup.RadioItemParcelable.toRadioItem(): RadioGroup.Item {
    return RadioGroup.Item(
        id = id,
        radioButton = radioButton.toState(),
        text = text
    )
}

fun RadioGroup.Item.toRadioItemParcelable(): RadioGroup.RadioItemParcelable {
    return RadioGroup.RadioItemParcelable(
        id = id,
        radioButton = radioButton.toStateParcelable(),
        text = text
    )
}
