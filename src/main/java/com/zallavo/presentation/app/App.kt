/*
 * Boots the application process by starting Koin and then, in a fixed order inside onCreate,
 * setting up logging context, RxJava hooks, shared state, lifecycle observers, night mode, Places,
 * Adjust and Zendesk. The injected lazies resolve only after initKoin has run. The lateinit logger
 * is first set in initSession, so every later step that logs depends on it. Two private
 * activity-lifecycle callback classes forward pause and resume events to the logging manager and
 * to Adjust. Other code reads the shared AppComponent and its channel through getAppState and
 * getStateHolderValue.
 */
package com.zallavo.presentation.app

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import advertising.AdvertisingIdProvider
import appearance.DarkModeProvider
import app.di7.AppComponent
import app.di7.AppLifecycleObserver
import app.di7.AppModule
import app.events.Channel
import app.events.SourceHolder
import app.rx.ErrorLogger
import schedulers.SchedulersProvider
import app.theme.colors.ThemeComponentFactory
import app.util.ContextRunnableFunction
import androidx.core.content.edit
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import callback.ZendeskConfig
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.google.android.libraries.places.api.Places
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.rxkotlin.subscribeBy
import logging.LoggingDependencies
import logging.LoggingManager
import logging.LoggingWorkerFactory
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.MDC

class App : Application(), KoinComponent, Configuration.Provider {
    private lateinit var logger: Logger
    private lateinit var stateHolder: SourceHolder<AppComponent>

    /**
     * These Koin lazies are created at construction but resolve only on first .value, which
     * happens after initKoin has started Koin.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = inject()
    private val visitorRepositoryLazy: Lazy<AdvertisingIdProvider> = inject()
    private val configProviderLazy: Lazy<LoggingDependencies> = inject()
    private val sessionStoreLazy: Lazy<SchedulersProvider> = inject()
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * WorkManager reads this through Configuration.Provider, so workers are created by
     * LoggingWorkerFactory; a new Configuration is built on each read.
     */
    override val workManagerConfiguration: Configuration get() {
        return Configuration.Builder()
            .setWorkerFactory(LoggingWorkerFactory())
            .build()
    }

    override fun onCreate() {
        // Registered ahead of every other setup step, even before super.onCreate.
        ActivityLifecycleCallback.register(this)
        super.onCreate()

        // Must stay first, because the injected lazies and the getKoinScope calls in later steps
        // fail if Koin has not started.
        initKoin()
        initNoop()
        RxJavaPlugins.setScheduleHandler(ContextRunnableFunction())
        // This step sets the logger, and the Rx error handler, initPlaces and the Zendesk
        // callbacks all call getLogger, so it must run before them.
        initSession()
        initRxErrorHandler()
        initStateHolder()
        registerLifecycleObservers()
        initWorkManagerTasks()
        initPlaces()
        initAdjust()
        initZendesk()
    }

    override fun onTerminate() {
        disposables.clear()
        super.onTerminate()
    }

    private fun initZendesk() {
        // Initialized with an encoded configuration string and the theme factory; both callbacks
        // only log the outcome.
        ZendeskConfig.instance.init(
            this,
            "eyJzZXR0aW5nc191cmwiOiJodHRwczovL3Byb2ZlZS56ZW5kZXNrLmNvbS9tb2JpbGVfc2RrX2FwaS9zZXR0aW5ncy8wMUdFRkZHNzNNTUQ0SzRDQ0Q0UTFTVDM4Vi5qc29uIn0=",
            ::onZendeskInitSuccess,
            ::onZendeskInitFailure,
            ThemeComponentFactory()
        )
    }

    private fun onZendeskInitSuccess(config: ZendeskConfig) {
        getLogger().info("Zendesk initialization successful")
    }
    
    private fun onZendeskInitFailure(throwable: Throwable) {
        getLogger().info("Zendesk initialization failed: ${throwable.localizedMessage}")
    } 

    private fun initAdjust() {
        val adjustAppToken = "YOUR_ADJUST_APP_TOKEN"

        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        val adjustConfig = AdjustConfig(this, adjustAppToken, environment)
        adjustConfig.setDelayStart(10.0) // Delays Adjust install tracking
        // Tracked events are buffered and sent in batches rather than one by one.
        adjustConfig.setEventBufferingEnabled(true)
        Adjust.onCreate(adjustConfig)

        // Forwarding resume and pause from every activity lets the SDK measure sessions.
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    private fun initNoop() {
    }

    private fun initWorkManagerTasks() {
        // Resolves DarkModeProvider from the Koin scope and applies its night mode at startup.
        getKoinScope().get<DarkModeProvider>().applyNightMode()
    }

    private fun initPlaces() {
        // GET_META_DATA is needed so the returned application info carries the manifest meta-data
        // read below.
        val appInfo = packageManager.getPackageInfoCompat(
            packageName,
            PackageManager.GET_META_DATA
        ).applicationInfo!!
        val apiKey = appInfo.metaData.getString("googleApiKey")
        // A missing key leaves Places uninitialized and only logs an error, and startup carries
        // on.
        if (apiKey != null)
            Places.initialize(this, apiKey)
        else {
            getLogger().error("Failed to init Places api, key is null")
        }
    }

    // Uses the flags-object overload from API 33 on
    private fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            getPackageInfo(packageName, flags)
        }
    }

    private fun initKoin() {
        startKoin {
            androidContext(this@App)
            // The app context lets modules resolve Android dependencies.
            modules(AppModule.getModules(this@App))
        }
    }

    private fun registerLifecycleObservers() {
        // Observes the whole process lifecycle rather than single activities, so the observer sees
        // the app moving to foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            AppLifecycleObserver(getKoinScope().get())
        )
    }

    private fun initRxErrorHandler() {
        // Global hook for errors RxJava cannot deliver to any subscriber.
        RxJavaPlugins.setErrorHandler { throwable ->
            var actual: Throwable? = throwable
            // Unwraps nested wrappers: UndeliverableException(UndeliverableException(IOException))
            // logs the IOException, and a wrapper with no cause ends at null and is logged without
            // a throwable.
            while (actual is UndeliverableException) {
                actual = actual.cause
            }
            getLogger().warn("Undeliverable error received", actual)
        }
    }

    private fun initSession() {
        // The logging manager gets IO and computation schedulers for persistence plus the
        // preferences, before the logger is created and the MDC values are put.
        LoggingManager.init(
            dependency = getConfigProvider(),
            persistenceSchedulerIo = getSessionStore().io(),
            persistenceSchedulerComp = getSessionStore().computation(),
            sharedPrefs = getPreferences(),
        )
        val walId = getPreferences().getString("shared_pref_wallet_id", "WL-0000000000000000")
        // The wallet id goes into the logging MDC so log lines carry it, and the elvis covers a
        // null result from getString.
        MDC.put("wal_id", walId ?: "WL-0000000000000000")

        // The logger is named after this App instance's toString().
        setLogger(LoggerFactory.getLogger(toString()))
        // The advertising id is fetched on the IO scheduler. When it arrives it is saved to
        // preferences and put in the MDC, and only then is "onCreate" logged, so that line carries
        // the id. The subscription is kept in disposables.
        disposables.add(
            getVisitorRepository().getAdvertisingId()
                .subscribeOn(getSessionStore().io())
                .subscribeBy { vid ->
                    getPreferences().edit {
                        putString("shared_pref_visitor_id", vid)
                    }
                    MDC.put("visitor_id", vid)
                    getLogger().info("onCreate")
                }
        )

        ErrorLogger.install()
        registerActivityLifecycleCallbacks(SessionLifecycleCallbacks())
    }

    private fun initStateHolder() {
        // A fresh AppComponent is wrapped in a SourceHolder. getAppState returns it and
        // getStateHolderValue returns its dispatcher, and both throw if called before onCreate
        // reaches this step.
        stateHolder = SourceHolder.of(AppComponent())
    }

    private fun getVisitorRepository(): AdvertisingIdProvider = visitorRepositoryLazy.value

    private fun getConfigProvider(): LoggingDependencies = configProviderLazy.value

    private fun getSessionStore(): SchedulersProvider = sessionStoreLazy.value

    private fun getPreferences() = preferencesLazy.value

    /**
     * Throws until initSession has called setLogger, because logger is lateinit.
     */
    fun getLogger(): Logger = logger

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun getStateHolderValue(): Channel = stateHolder.getDispatcher()

    fun getAppState(): AppComponent = stateHolder.getSource()

    /**
     * Clears the logging manager's root appenders whenever any activity pauses or saves its state;
     * the other callbacks do nothing.
     */
    private class SessionLifecycleCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            LoggingManager.clearRootAppenders()
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            LoggingManager.clearRootAppenders()
        }

        override fun onActivityDestroyed(activity: Activity) {}
    }

    private class AdjustLifecycleCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }

    companion object
}
