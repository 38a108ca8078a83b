package app.transfer3

/**
 * Marker of the actions of the payment-method choice (OnNewPaymentMethod); it adds no members.
 */
interface PaymentMethodAction
