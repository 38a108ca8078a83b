package app.preferences

import prefs.PreferencesContract
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * PreferencesContract implementation backed by the injected RxSharedPreferences.
 */
class SharedPreferencesStore(
    private val rxSharedPreferencesFactory: RxSharedPreferences
) : PreferencesContract
