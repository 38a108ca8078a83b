/*
 * Converts the payment method list state to and from its parcelable form, one item at a time with
 * the widget mappers; list order and size are kept, and an empty list maps to an empty list.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toState as toPaymentState
import com.zallavo.ui.widget.toStateParcelable as toPaymentStateParcelable

internal fun PaymentMethodListComponent.State.toStateParcelable():
  PaymentMethodListComponent.StateParcelable = PaymentMethodListComponent.StateParcelable(
  items = items.map { it.toPaymentStateParcelable() },
)

internal fun PaymentMethodListComponent.StateParcelable.toState():
  PaymentMethodListComponent.State = PaymentMethodListComponent.State(
  items = items.map { it.toPaymentState() },
)
