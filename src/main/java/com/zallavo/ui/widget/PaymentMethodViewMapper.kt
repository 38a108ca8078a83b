/*
 * Maps the payment-method widget's state types to Parcelable counterparts and back, so a
 * PaymentState can be written into a Parcel and rebuilt later. The two when-based functions pick
 * the matching subclass for each payment kind and hand the nested fee and enrollment objects to
 * the small field-copy mappers above them. The title, from and to values pass through untouched,
 * and the two directions mirror each other, so a round trip keeps every field shown here.
 */
package com.zallavo.ui.widget

/**
 * Copies value, title and isBest one to one, with no validation or defaults.
 */
fun PaymentMethodView.Enrollment.toEnrollmentParcelable(): PaymentMethodView.EnrollmentParcelable {
    return PaymentMethodView.EnrollmentParcelable(
        value = value,
        title = title,
        isBest = isBest
    )
}

/**
 * Does for the fee what the enrollment mapper does; amount is passed as is, with no conversion.
 */
fun PaymentMethodView.Fee.toFeeParcelable(): PaymentMethodView.FeeParcelable {
    return PaymentMethodView.FeeParcelable(
        title = title,
        amount = amount,
        isBest = isBest
    )
}

/**
 * Inverse of toEnrollmentParcelable; both must list the same fields, or a round trip loses the one
 * left out.
 */
fun PaymentMethodView.EnrollmentParcelable.toEnrollment(): PaymentMethodView.Enrollment {
    return PaymentMethodView.Enrollment(
        value = value,
        title = title,
        isBest = isBest
    )
}

/**
 * Inverse of toFeeParcelable, called by toState when a state is rebuilt from its Parcelable form.
 */
fun PaymentMethodView.FeeParcelable.toFee(): PaymentMethodView.Fee {
    return PaymentMethodView.Fee(
        title = title,
        amount = amount,
        isBest = isBest
    )
}

/**
 * Builds the StateParcelable subclass of the same payment kind, e.g. a Blik state becomes
 * StateParcelable.Blik with its fee run through toFeeParcelable; arguments are positional, so
 * every subclass constructor must keep the order title, fee, enrollment, from, to.
 */
fun PaymentMethodView.PaymentState.toStateParcelable(): PaymentMethodView.StateParcelable {
    // There is no else branch, so the compiler needs one case per PaymentState subclass, and a new
    // payment kind will not build until it is added here.
    return when (this) {
        is PaymentMethodView.PaymentState.CardOrGPay -> PaymentMethodView.StateParcelable.CardOrGPay(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.Blik -> PaymentMethodView.StateParcelable.Blik(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.MobileMoney -> PaymentMethodView.StateParcelable.MobileMoney(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.Gcash -> PaymentMethodView.StateParcelable.Gcash(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.PayMaya -> PaymentMethodView.StateParcelable.PayMaya(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.Pix -> PaymentMethodView.StateParcelable.Pix(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.Sepa -> PaymentMethodView.StateParcelable.Sepa(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.Sofort -> PaymentMethodView.StateParcelable.Sofort(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

        is PaymentMethodView.PaymentState.WBank -> PaymentMethodView.StateParcelable.WBank(
            title,
            fee.toFeeParcelable(),
            enrollment.toEnrollmentParcelable(),
            from,
            to,
        )

    }
}

/**
 * Mirror of toStateParcelable: the runtime subclass picks the PaymentState built, e.g.
 * StateParcelable.Pix yields PaymentState.Pix with fee and enrollment converted back by toFee and
 * toEnrollment.
 */
fun PaymentMethodView.StateParcelable.toState(): PaymentMethodView.PaymentState {
    // Like the branch above, this when must stay exhaustive, so a new StateParcelable subclass
    // needs its own case here too.
    return when (this) {
        is PaymentMethodView.StateParcelable.CardOrGPay -> PaymentMethodView.PaymentState.CardOrGPay(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.Blik -> PaymentMethodView.PaymentState.Blik(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.MobileMoney -> PaymentMethodView.PaymentState.MobileMoney(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.Gcash -> PaymentMethodView.PaymentState.Gcash(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.PayMaya -> PaymentMethodView.PaymentState.PayMaya(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.Pix -> PaymentMethodView.PaymentState.Pix(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.Sepa -> PaymentMethodView.PaymentState.Sepa(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.Sofort -> PaymentMethodView.PaymentState.Sofort(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

        is PaymentMethodView.StateParcelable.WBank -> PaymentMethodView.PaymentState.WBank(
            title,
            fee.toFee(),
            enrollment.toEnrollment(),
            from,
            to,
        )

    }
}
