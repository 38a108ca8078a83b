/*
 * Provides Koin singletons for encrypted shared preferences and the wrappers built on them.
 * SharedPreferences comes from EncryptedSharedPreferences with a master key kept in the Android
 * keystore. RxSharedPreferences wraps that instance, and SharedPreferencesStore wraps the Rx
 * instance as the PreferencesContract. If creation throws a GeneralSecurityException, the error is
 * reported to Crashlytics, the key entry is deleted, the backing file is cleared and creation is
 * tried once more.
 */
package app.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.crashlytics2.crashlytics
import com.google.firebase.ktx.Firebase
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.KeyStoreException
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.dsl.module
import prefs.PreferencesContract
import com.f2prateek.rx.preferences2.RxSharedPreferences

object EncryptedPreferencesModule {
    
    /**
     * The singletons chain: PreferencesContract needs RxSharedPreferences, which wraps the
     * encrypted SharedPreferences.
     */
    val module = module {
        // Declaration order here does not matter, because Koin creates each single only when it is
        // first requested.
        single<PreferencesContract> { createSecureStore(this) }
        single<SharedPreferences> { provideSharedPreferences(this) }
        single<RxSharedPreferences> { provideRxSharedPreferences(this) }
    }
    
    private fun createSecureStore(scope: Scope): PreferencesContract {
        return SharedPreferencesStore(
            rxSharedPreferencesFactory = scope.get()
        )
    }
    
    private fun provideSharedPreferences(scope: Scope): SharedPreferences {
        return getEncryptedPreferences(scope)
    }
    
    private fun getEncryptedPreferences(scope: Scope): SharedPreferences {
        return try {
            createEncryptedPreferences(scope)
        } catch (exception: GeneralSecurityException) {
            // If there's a security issue, recreate encrypted preferences
            Firebase.crashlytics.recordException(exception)
            // This retry is outside the try block, so an exception from the second attempt
            // propagates out of the Koin definition.
            recreateEncryptedPreferences(scope)
        }
    }
    
    private fun createEncryptedPreferences(scope: Scope): SharedPreferences {
        // recreateEncryptedPreferences deletes a keystore entry under this same alias, so the two
        // literals must stay equal.
        val masterKey = MasterKey.Builder(scope.androidContext(), "com.zallavo.wallet")
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Keys are encrypted with AES256-SIV, which is deterministic, so entries can still be
        // looked up by name; values use AES256-GCM.
        return EncryptedSharedPreferences.create(
            scope.androidContext(),
            "app_preferences_encrypted",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
    
    /**
     * commit is synchronous, so the file is empty before the new instance opens it; this is why
     * the ApplySharedPref lint is suppressed. Old entries are wiped because they were encrypted
     * with the deleted key.
     */
    @SuppressLint("ApplySharedPref")
    private fun recreateEncryptedPreferences(scope: Scope): SharedPreferences {
        // Remove the master key from the keystore and recreate
        try {
            // The AndroidKeyStore must be loaded with null before any entry can be deleted.
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.deleteEntry("com.zallavo.wallet")
        } catch (e: KeyStoreException) {
            Firebase.crashlytics.recordException(e)
        }
        
        // Clear the encrypted preferences file
        scope.androidContext()
            .getSharedPreferences("app_preferences_encrypted", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .commit()
        
        // The alias no longer exists, so building the master key again produces a new key.
        return createEncryptedPreferences(scope)
    }
    
    private fun provideRxSharedPreferences(scope: Scope): RxSharedPreferences {
        return RxSharedPreferences.create(scope.get<SharedPreferences>())
    }
    
}
