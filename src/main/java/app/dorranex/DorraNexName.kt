/*
 * Lists the names that identify each toggle, and ReadOnlyDorraNexList.withValue switches over
 * these entries to pick a slot. Each entry also carries a display key string whose spelling
 * differs from the entry name; for example, APP_INBOX has the key AppInbox.
 */
package app.dorranex

enum class DorraNexName(val key: String) {
    UPDATE_NOW(
        key = "Update Now"
    ),
    UPDATE_NOW_WARNING(
        key = "Update Now Warning"
    ),
    DEVICE_IS_ROOTED(
        key = "Device Is Rooted"
    ),
    FEE_ALERT(
        key = "Fee Alert"
    ),
    EDIT_PRE_CALC(
        key = "Edit PreCalc"
    ),
    NRO_NRE_ACCOUNTS(
        key = "NRO NRE Accounts"
    ),
    CALCULATION_ON_FIRST_SCREEN(
        key = "Calculation on first screen"
    ),
    GOOGLE_SIGN_UP(
        key = "Google Sign Up"
    ),
    APP_INBOX(
        key = "AppInbox"
    ),
    RUSSIA_NON_AUTHORIZED(
        key = "Russia in non-auth zone"
    ),
    BYPASS_REMOTE_CONFIG(
        key = "Bypass Remote Config"
    ),
    CARD_AMOUNT(
        key = "Card Amount"
    ),
    PAYMENTS_V2(
        key = "Payments V2"
    )
}
