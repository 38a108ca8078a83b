package app.preferences

import prefs.PreferencesContract
import storage.PreferenceStore

/**
 * PreferencesContract implementation backed by the injected PreferenceStore.
 */
class SharedPreferencesStore(
    private val rxSharedPreferencesFactory: PreferenceStore
) : PreferencesContract
