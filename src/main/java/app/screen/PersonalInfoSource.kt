package app.screen

/**
 * The registration funnel's analytics: one call for each step the user reaches, in the order of
 * the sign-up flow. RegistrationAnalytics sends them to the analytics tracker.
 */
interface PersonalInfoSource {
    fun logSmsConfirm()
    fun logResidentialAddress()
    fun logPersonalInformation()
    fun logPhone()
    fun logHasDalviRel()
    fun logSuccessfulLogIn()
    fun logPasscode()
    fun logBiometrics()
}
