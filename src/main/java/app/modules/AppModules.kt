/*
 * Collects the Koin module definitions of several features into one list for the app to load; it
 * holds no logic of its own.
 */
package app.modules

import app.data.di.DataModule
import app.errors.ErrorModule
import app.registration.RegistrationCacheModule
import app.serialization.di.GsonModule
import app.wallet3.AppModule
import com.zallavo.worldData.data.WorldDataModule
import org.koin.core.module.Module

object AppModules {
    
    /**
     * Joined with + in the order written, so the list follows the order of these terms.
     */
    val modules: List<Module> = 
        GsonModule.module +
        app.network3.AppModules.modules +
        app.di3.AppModules.modules +
        AppModule.module +
        app.screen2.AppModule.appModule +
        ErrorModule.module +
        RegistrationCacheModule.module +
        DataModule.module +
        WorldDataModule.module
}
