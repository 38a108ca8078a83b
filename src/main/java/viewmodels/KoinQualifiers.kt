package viewmodels

import org.koin.core.qualifier.named

/** Koin names of the presenters that the screens of this package ask for. */
object KoinQualifiers {
    val referralCard = named("ReferralCard")
}
