package app.screen

/** The payment option as Amplitude reports it. */
typealias AnalyticsPaymentMethod = PaymentOption
