package app.di7

import android.content.Context
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.app.App
import app.events.Channel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import navigation.fragment.LoggingNavigationRouter
import org.slf4j.Logger
import transfer.mapping.ModuleRegistry

/**
 * Koin module that exposes the application instance, its logger, component and channel,
 * and the Android system services used by the app.
 */
object AppModule {

    /**
     * Qualifier built from the [AppComponent] type; it tags the [Channel] binding.
     */
    val componentQualifier = TypeQualifier(AppComponent::class)

    /**
     * Declare all module dependencies as singletons.
     *
     * @param app The application instance for system service access
     */
    private fun declareBeans(
        app: App,
        module: Module,
    ) {
        // Each binding is a single, and the module is built with createdAtStart false. Each
        // provider therefore runs on first lookup and the result is reused afterwards. scope and
        // params are passed in, but no provider reads them.
        module.single {
            provideApp(
                app = app,
                scope = this,
                params = it,
            )
        }

        // The logger is registered under the name AppLogger, so injection sites must request that
        // qualifier.
        module.single(named("AppLogger")) {
            provideLogger(
                app = app,
                scope = this,
                params = it,
            )
        }

        // AppComponent and Channel are read from properties of app, not created here, so their
        // lifetime follows the app instance.
        module.single {
            provideComponent(
                app = app,
                scope = this,
                params = it,
            )
        } bind LoggingNavigationRouter::class

        // Channel is bound only under componentQualifier, so an unqualified Channel lookup will
        // not match this binding.
        module.single(componentQualifier) {
            provideService(
                app = app,
                scope = this,
                params = it,
            )
        }

        module.single {
            provideInputMethodManager(
                app = app,
                scope = this,
                params = it,
            )
        }

        module.single {
            provideConnectivityManager(
                app = app,
                scope = this,
                params = it,
            )
        }
    }

    /**
     * Provide the Application instance as a singleton.
     */
    private fun provideApp(
        app: App,
        scope: Scope,
        params: ParametersHolder,
    ): App = app

    private fun provideLogger(
        app: App,
        scope: Scope,
        params: ParametersHolder,
    ): Logger = app.getLogger()

    private fun provideComponent(
        app: App,
        scope: Scope,
        params: ParametersHolder,
    ): AppComponent = app.getAppState()

    private fun provideService(
        app: App,
        scope: Scope,
        params: ParametersHolder,
    ): Channel = app.getStateHolderValue()

    /**
     * The as cast throws if getSystemService returns null or another type. The failure surfaces on
     * first resolution, not at startup.
     */
    private fun provideInputMethodManager(
        app: App,
        scope: Scope,
        params: ParametersHolder,
    ): InputMethodManager =
        app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private fun provideConnectivityManager(
        app: App,
        scope: Scope,
        params: ParametersHolder,
    ): ConnectivityManager =
        app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Get all application modules.
     *
     * @param app The application instance for system service access
     * @return List of all Koin modules
     */
    fun getModules(app: App): List<Module> =
        module(
            createdAtStart = false,
        ) { declareBeans(app, this) } + ModuleRegistry.modules + SanitizerModule.module
}
