package app.screen

/** The payment method a selected receiver token belongs to, as Amplitude reports it. */
typealias TokenUpdateSource = RegionalPaymentType
