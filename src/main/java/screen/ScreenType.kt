/*
 * Screen kinds, each with a human-readable title string.
 */
package screen

enum class ScreenType(val title: String) {
    SPLASH_SCREEN( "Splash screen" ),
    PAYMENT_RESULT("Payment result");
}
