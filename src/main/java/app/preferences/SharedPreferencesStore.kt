package app.preferences

import prefs.PreferencesContract
import com.f2prateek.rx.preferences2.RxSharedPreferences as PreferenceStore

/**
 * PreferencesContract implementation backed by the injected PreferenceStore.
 */
class SharedPreferencesStore(
    private val rxSharedPreferencesFactory: PreferenceStore
) : PreferencesContract
