/*
 * Holds one immutable snapshot of all thirteen toggles and serves them through the DorraNexList
 * accessors. withValue never mutates the list; it returns a copy with a single slot replaced, so
 * several updates must be chained on each returned list. Iteration walks a list built from the
 * accessors at construction, and because copy runs the constructor again, every copy gets its own
 * list.
 */
package app.dorranex

/**
 * The constructor does not check that each argument's name matches its slot. A toggle passed into
 * the wrong slot is read back from that slot's accessor, while withValue later writes by name into
 * the matching slot.
 */
data class ReadOnlyDorraNexList(
    val updateNow: DorraNex,
    val updateNowWarning: DorraNex,
    val deviceIsRooted: DorraNex,
    val feeAlertVisible: DorraNex,
    val bypassRemoteConfig: DorraNex,
    val nroNreAccounts: DorraNex,
    val editPreCalc: DorraNex,
    val calculationOnFirstScreen: DorraNex,
    val googleSignUp: DorraNex,
    val appInbox: DorraNex,
    val russiaNonAuthorized: DorraNex,
    val cardAmount: DorraNex,
    val paymentsV2: DorraNex
) : DorraNexList {
    /**
     * Built after the constructor properties are set, so every accessor returns a real toggle
     * here. This list's order is the iteration order, not the constructor's; for example,
     * bypassRemoteConfig is the 5th parameter but comes 11th when iterated.
     */
    private val toggles = listOf(
        updateNow(),
        updateNowWarning(),
        deviceIsRooted(),
        feeAlert(),
        editPreCalc(),
        nroNreAccounts(),
        calculationOnFirstScreen(),
        googleSignUp(),
        appInbox(),
        russiaNonAuthorized(),
        bypassRemoteConfig(),
        isCardAmountEnabled(),
        isPaymentsV2Enabled()
    )

    override fun googleSignUp(): DorraNex = googleSignUp

    override fun russiaNonAuthorized(): DorraNex = russiaNonAuthorized

    override fun calculationOnFirstScreen(): DorraNex = calculationOnFirstScreen

    override fun deviceIsRooted(): DorraNex = deviceIsRooted

    override fun nroNreAccounts(): DorraNex = nroNreAccounts

    override fun bypassRemoteConfig(): DorraNex = bypassRemoteConfig

    override fun updateNowWarning(): DorraNex = updateNowWarning

    override fun appInbox(): DorraNex = appInbox

    override fun editPreCalc(): DorraNex = editPreCalc

    override fun updateNow(): DorraNex = updateNow

    override fun feeAlert(): DorraNex = feeAlertVisible

    override fun isCardAmountEnabled(): DorraNex = cardAmount

    override fun isPaymentsV2Enabled(): DorraNex = paymentsV2

    /**
     * The slot is chosen only by the toggle's name. Because this when is an expression over the
     * enum, a new DorraNexName will not compile until it gets a branch.
     */
    override fun withValue(value: DorraNex): ReadOnlyDorraNexList = when (value.name) {
        DorraNexName.UPDATE_NOW -> copy(updateNow = value)
        DorraNexName.UPDATE_NOW_WARNING -> copy(updateNowWarning = value)
        DorraNexName.DEVICE_IS_ROOTED -> copy(deviceIsRooted = value)
        DorraNexName.FEE_ALERT -> copy(feeAlertVisible = value)
        DorraNexName.BYPASS_REMOTE_CONFIG -> copy(bypassRemoteConfig = value)
        DorraNexName.EDIT_PRE_CALC -> copy(editPreCalc = value)
        DorraNexName.NRO_NRE_ACCOUNTS -> copy(nroNreAccounts = value)
        DorraNexName.CALCULATION_ON_FIRST_SCREEN -> copy(calculationOnFirstScreen = value)
        DorraNexName.APP_INBOX -> copy(appInbox = value)
        DorraNexName.GOOGLE_SIGN_UP -> copy(googleSignUp = value)
        DorraNexName.RUSSIA_NON_AUTHORIZED -> copy(russiaNonAuthorized = value)
        DorraNexName.CARD_AMOUNT -> copy(cardAmount = value)
        DorraNexName.PAYMENTS_V2 -> copy(paymentsV2 = value)
    }

    override fun iterator(): Iterator<DorraNex> = toggles.iterator()
}
