/*
 * Converts AdvantagesComponent state to and from its parcelable form field by field, mapping each
 * advantage entry through the widget mappers so the list keeps its order.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun AdvantagesComponent.State.toStateParcelable(): AdvantagesComponent.StateParcelable =
    AdvantagesComponent.StateParcelable(
        title,
        selected,
        advantages.map { it.toStateParcelable() },
        error
    )

fun AdvantagesComponent.StateParcelable.toState(): AdvantagesComponent.State =
    AdvantagesComponent.State(
        title,
        selected,
        advantages.map { it.toState() },
        error
    )
