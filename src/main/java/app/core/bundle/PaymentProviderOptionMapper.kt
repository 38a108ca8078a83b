/*
 * Turns a payment provider option's key and value into its parcelable form; only this one
 * direction is mapped.
 */
package app.core.bundle

import com.zallavo.presentation.core.parcelables.PaymentProviderOptionParcelable
import app.payments2.PaymentProviderOption

fun PaymentProviderOption.toPaymentProviderOptionParcelable() =
    PaymentProviderOptionParcelable(key = key, value = value)
