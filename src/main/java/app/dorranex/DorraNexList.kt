/*
 * Declares a fixed set of thirteen Boolean toggles, each with its own accessor, that can be
 * iterated and rebuilt one toggle at a time through withValue.
 */
package app.dorranex

interface DorraNexList : Iterable<DorraNex>, ToggleUpdater<DorraNex> {
    fun googleSignUp(): DorraNex
    fun russiaNonAuthorized(): DorraNex
    fun calculationOnFirstScreen(): DorraNex
    fun deviceIsRooted(): DorraNex
    fun nroNreAccounts(): DorraNex
    fun bypassRemoteConfig(): DorraNex
    fun updateNowWarning(): DorraNex
    fun appInbox(): DorraNex
    fun editPreCalc(): DorraNex
    fun updateNow(): DorraNex
    fun feeAlert(): DorraNex
    fun isCardAmountEnabled(): DorraNex
    fun isPaymentsV2Enabled(): DorraNex
}
