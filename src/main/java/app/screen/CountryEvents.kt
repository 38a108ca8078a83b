/*
 * Declares twenty-one callbacks that return nothing; fifteen take no arguments, six take a country
 * string, and of those the two decline callbacks also take a reason string.
 */
package app.screen

interface CountryEvents {
    fun onNationalityApply()
    fun onResidenceDecline(country: String, reason: String)
    fun onCountryDecline(country: String, reason: String)
    fun onPurposeSelect()
    fun onResidenceApply(country: String)
    fun onAmountSearch()
    fun onAmountBlock()
    fun registrationChange()
    fun onFromAccountChange()
    fun onCardChange()
    fun onCountryZone(country: String)
    fun onCountryReset()
    fun onMenu()
    fun onWelcome()
    fun onQuit()
    fun onJump()
    fun onGo()
    fun onSkipCountry()
    fun onCountryChanged(country: String)
    fun onCountrySelected(country: String)
    fun onDismiss()
}
