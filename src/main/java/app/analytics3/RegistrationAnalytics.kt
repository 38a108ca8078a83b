/*
 * Records registration steps, with one fixed Registration_ event name per PersonalInfoSource
 * method, each passed to the AnalyticsTracker's track with an empty trailing block.
 */
package app.analytics3

import app.analytics7.AnalyticsTracker
import app.screen.PersonalInfoSource

class RegistrationAnalytics(private val analytics: AnalyticsTracker) : PersonalInfoSource {
    /**
     * These methods take no arguments, so every call of a method tracks the same name, and
     * repeated calls track it again.
     */
    override fun logSmsConfirm() = analytics.track("Registration_SmsConfirm") { }

    override fun logResidentialAddress() = analytics.track("Registration_ResidentialAddress") { }

    override fun logPersonalInformation() = analytics.track("Registration_PersonalInformation") { }

    override fun logPhone() = analytics.track("Registration_Phone") { }

    override fun logHasDalviRel() = analytics.track("Registration_HasDalviRel") { }

    override fun logSuccessfulLogIn() = analytics.track("Registration_SuccessfulLogIn") { }

    override fun logPasscode() = analytics.track("Registration_Passcode") { }

    override fun logBiometrics() = analytics.track("Registration_Biometrics") { }
}
