package prefs

/**
 * The app's key-value preference store, as the preferences module provides it.
 */
interface PreferencesContract
