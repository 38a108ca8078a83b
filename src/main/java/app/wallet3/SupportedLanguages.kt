/*
 * Holds the app's supported language codes, currently only "en".
 */
package app.wallet3

val supportedLanguages = arrayOf("en")
