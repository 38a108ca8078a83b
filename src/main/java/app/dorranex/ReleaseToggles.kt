/*
 * Defines each toggle's default as a DorraNexValue with a name, a description and a starting
 * value, and exposes the defaults through typed accessors and a fixed iteration list. Changing a
 * toggle goes through toReadOnlyList, which copies all thirteen defaults into a
 * ReadOnlyDorraNexList before one slot is replaced.
 */
package app.dorranex

/**
 * Holds the built-in defaults and never changes. Every toggle starts false except nroNreAccounts
 * and appInbox. withValue returns a ReadOnlyDorraNexList with one toggle replaced.
 */
object ReleaseToggles : DorraNexList {
    /**
     * Each entry's name must be the enum entry for its accessor. withValue on the derived list
     * routes by name, so a mismatched name would send a later update to a different slot than the
     * one this accessor reads.
     */
    private val updateNow = DorraNexValue(
        name = DorraNexName.UPDATE_NOW,
        description = "Shows force update screen",
        value = false
    )

    private val updateNowWarning = DorraNexValue(
        name = DorraNexName.UPDATE_NOW_WARNING,
        description = "Shows update warning dialog",
        value = false
    )

    private val deviceIsRooted = DorraNexValue(
        name = DorraNexName.DEVICE_IS_ROOTED,
        description = "Shows root screen",
        value = false
    )

    private val feeAlert = DorraNexValue(
        name = DorraNexName.FEE_ALERT,
        description = "Sofort and Sepa fee alerts",
        value = false
    )

    private val editPreCalc = DorraNexValue(
        name = DorraNexName.EDIT_PRE_CALC,
        description = "Precalculation editing of the entire translation flow",
        value = false
    )

    private val nroNreAccounts = DorraNexValue(
        name = DorraNexName.NRO_NRE_ACCOUNTS,
        description = "Enable/Disable NRO/NRE accounts warning",
        value = true
    )

    private val calculationOnFirstScreen = DorraNexValue(
        name = DorraNexName.CALCULATION_ON_FIRST_SCREEN,
        description = "Enable/Disable calculation on first screen",
        value = false
    )

    private val googleSignUp = DorraNexValue(
        name = DorraNexName.GOOGLE_SIGN_UP,
        description = "Enable/Disable Google Sign up",
        value = false
    )

    private val appInbox = DorraNexValue(
        name = DorraNexName.APP_INBOX,
        description = "Enable/Disable AppInbox",
        value = true
    )

    private val russiaNonAuthorized = DorraNexValue(
        name = DorraNexName.RUSSIA_NON_AUTHORIZED,
        description = "Enable/Disable Russia in non authorized zone",
        value = false
    )

    private val bypassRemoteConfig = DorraNexValue(
        name = DorraNexName.BYPASS_REMOTE_CONFIG,
        description = "Bypass remote config for testing purpose",
        value = false
    )

    private val cardAmount = DorraNexValue(
        name = DorraNexName.CARD_AMOUNT,
        description = "Enable/Disable card amount fields",
        value = false
    )

    private val paymentsV2 = DorraNexValue(
        name = DorraNexName.PAYMENTS_V2,
        description = "Enable/Disable payments v2",
        value = false
    )

    /**
     * Declared after every toggle property because object properties initialize from top to
     * bottom. If this list were placed above them, the accessor calls would run before those
     * fields are set and would put nulls into the list.
     */
    private val toggles = listOf<DorraNex>(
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

    /**
     * The accessors narrow the return type to DorraNexValue, so code that holds ReleaseToggles
     * directly can read the description without a cast.
     */
    override fun appInbox(): DorraNexValue = appInbox

    override fun bypassRemoteConfig(): DorraNexValue = bypassRemoteConfig

    override fun calculationOnFirstScreen(): DorraNexValue = calculationOnFirstScreen

    override fun deviceIsRooted(): DorraNexValue = deviceIsRooted

    override fun editPreCalc(): DorraNexValue = editPreCalc

    override fun feeAlert(): DorraNexValue = feeAlert

    override fun googleSignUp(): DorraNexValue = googleSignUp

    override fun nroNreAccounts(): DorraNexValue = nroNreAccounts

    override fun russiaNonAuthorized(): DorraNexValue = russiaNonAuthorized

    override fun updateNow(): DorraNexValue = updateNow

    override fun updateNowWarning(): DorraNexValue = updateNowWarning

    override fun isCardAmountEnabled(): DorraNexValue = cardAmount

    override fun isPaymentsV2Enabled(): DorraNexValue = paymentsV2

    /**
     * Starts from the defaults on every call, so two separate calls do not combine. For example,
     * ReleaseToggles.withValue(updateNow set true).withValue(appInbox set false) keeps both
     * changes, whereas calling ReleaseToggles.withValue twice yields two lists that each hold only
     * their own change.
     */
    override fun withValue(value: DorraNex): ReadOnlyDorraNexList =
        toReadOnlyList().withValue(value)

    /**
     * Yields the thirteen defaults in the order of toggles, which is the same order
     * ReadOnlyDorraNexList iterates.
     */
    override fun iterator(): Iterator<DorraNex> = toggles.iterator()
}

/**
 * The arguments are positional and all typed DorraNex, so a swapped pair would still compile.
 * Their order must follow the ReadOnlyDorraNexList constructor, where bypassRemoteConfig comes
 * fifth, before nroNreAccounts and editPreCalc.
 */
private fun ReleaseToggles.toReadOnlyList(): ReadOnlyDorraNexList = run {
    val updateNow = updateNow()
    val updateNowWarning = updateNowWarning()
    val deviceIsRooted = deviceIsRooted()
    val feeAlert = feeAlert()
    val bypassRemoteConfig = bypassRemoteConfig()
    val editPreCalc = editPreCalc()
    val nroNreAccounts = nroNreAccounts()
    val calculationOnFirstScreen = calculationOnFirstScreen()
    val googleSignUp = googleSignUp()
    val appInbox = appInbox()
    val russiaNonAuthorized = russiaNonAuthorized()
    ReadOnlyDorraNexList(
        updateNow,
        updateNowWarning,
        deviceIsRooted,
        feeAlert,
        bypassRemoteConfig,
        nroNreAccounts,
        editPreCalc,
        calculationOnFirstScreen,
        googleSignUp,
        appInbox,
        russiaNonAuthorized,
        isCardAmountEnabled(),
        isPaymentsV2Enabled()
    )
}
