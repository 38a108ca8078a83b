/*
 * Hosts the main MVI screen. It turns lifecycle callbacks, network changes, deep links, inbox
 * button clicks and Google Pay results into AppEvent dispatches to MainPresenter, and carries out
 * the AppEffects it gets back in handleEvent. launchState and the pending intent action and data
 * are set in onCreate or onNewIntent, passed to the presenter in onResumeFragments and then reset,
 * so they reach it only on the first resume after being set. The network callback lives from
 * onResume to onPause, and the SMS consent listener from onStart to onStop.
 */
package com.zallavo.presentation.activities.main

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import appdi.AppModule
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.zallavo.wallet.R
import app.screen.WalletController
import display.prefs.DisplayResolutionStore
import app.events.Channel
import app.di7.AppModule as EventsModule
import app.flow3.ActivityState
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction as MainNavigationAction
import app.flow3.NoOpUpdate
import app.flow3.UpdateIntent
import java.lang.ref.WeakReference
import com.clevertap.android.sdk.InboxMessageButtonListener
import app.main.DeepLinkHandler
import app.main.InAppUpdateChecker
import app.main.MainModule
import app.main.MainPresenter
import app.main.MainRouter
import app.main.MainStateDefaults
import app.main.NearbyPublisher
import app.main.NetworkConnectivityCallback
import app.main.SmsConsentLauncher
import app.main.UpdateListener
import app.main.UpdateNotifier
import mvi.MviActivity
import mvi.Presenter
import nearby.ads.AdRequest
import network.ConnectivityHelper
import app.notification2.NotificationHelper as PermissionRequester
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.presentation.send.PaymentResultCallback
import notifypermission.PermissionChecker
import strings.StringProvider
import app.theme.toPreferenceValue
import app.toggles.ToggleSource
import app.core.fragments.showToast

/**
 * Also acts as the CleverTap inbox button listener; it registers itself in onCreate and clears the
 * listener in onDestroy.
 */
class MainActivity : MviActivity<NoOpUpdate, AppEvent, AppEffect, MainNavigationAction, MainStateParcelable, MainPresenter>(),
        InboxMessageButtonListener {

    override val layoutId = R.layout.activity_main
    override val viewBinding: Channel by inject(EventsModule.componentQualifier)
    override val router: MainRouter by inject { parametersOf(this) }
    /**
     * The getter asks Koin on every read, using mainQualifier, rather than caching one instance.
     */
    override val featureStore: Presenter<NoOpUpdate, AppEvent, AppEffect, MainNavigationAction, MainStateParcelable, MainPresenter>
        get() = get<Presenter<NoOpUpdate, AppEvent, AppEffect, MainNavigationAction, MainStateParcelable, MainPresenter>>(MainModule.mainQualifier)

    /**
     * Assigned anew in each onResume by registerNetworkListener, and read by
     * unregisterNetworkListener in onPause.
     */
    private lateinit var networkCallback: NetworkConnectivityCallback
    /**
     * Action and data string of the latest intent. They are held until onResumeFragments hands
     * them to the presenter, and are null afterwards.
     */
    private var pendingAction: String? = null
    private var pendingDataString: String? = null
    /**
     * Chosen in onCreate from the update toggles. setInProgress(true) is called on it by
     * cancelPendingRequest and onDestroy.
     */
    private var permissionHandler: UpdateListener? = null
    private var lifecycleObserver: SmsConsentLauncher? = null
    private val connectivityManager by inject<ConnectivityManager>()
    private val notificationPermissionChecker by inject<PermissionChecker>()
    private val notificationPermissionRequester by inject<PermissionRequester>()
    private val resolutionUpdater by inject<DisplayResolutionStore>()
    /**
     * NEW or RESTORED from onCreate. It becomes RUNNING_INSTANCE after the first
     * onResumeFragments, so later resumes and starts report a running instance.
     */
    private var launchState: ActivityState = ActivityState.NEW
    private val resourceProvider by inject<StringProvider>()
    /**
     * Resolved at construction with get, unlike the lazily injected fields around it.
     */
    private val featureFlags = get<ToggleSource>().toggles
    private val appInitializer by inject<WalletController>()
    /**
     * Anything the handler produces is dispatched to the presenter. viewModel is lazy, so it is
     * created at the first dispatch if not before.
     */
    private val deepLinkHandler = DeepLinkHandler { viewModel.dispatch(it) }
    /**
     * Built with this activity and the presenter as Koin parameters, on the first forwardRequest.
     */
    private val requestHandler: NearbyPublisher by inject<NearbyPublisher> {
        parametersOf(this, viewModel)
    }
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. A grant creates the notification channel.
     */
    private val permissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        if (isGranted) {
            notificationPermissionRequester.createChannel()
        } else {
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    private val cleverTapApi by inject<CleverTapAPI>()

    /**
     * Read from the application's meta-data on each access. When the key is absent the error is
     * logged and null is passed on to the presenter in onCreate.
     */
    private val googleServerId: String?
        get() {
            val pm: PackageManager = packageManager
            return pm.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo!!
                    .metaData.getString("googleServerId").also {
                        if (it == null) {
                            logger.error("Failed to init Google Sign Up, id is null")
                        }
                    }
        }

    override val viewModel: MainPresenter by lazy { getViewModel() }

    /**
     * putExtra changes the intent it is called on, so every call rewrites BUNDLE_STATE on the
     * stored intent with the default parcelable before returning it.
     */
    @Synchronized
    override fun getIntent(): Intent = super.getIntent().putExtra("BUNDLE_STATE", MainStateDefaults.getDefaultParcelable())

    /**
     * This flag is set when the task is reopened from recents; onCreate then does not record that
     * old intent's action or data as pending.
     */
    private fun hasLaunchFlag() = (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0

    /**
     * getRealSize gives the full display size, including areas taken by system bars, which is then
     * stored in DisplayResolutionStore.
     */
    private fun reportRealScreenSize() {
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        resolutionUpdater.saveResolution(point)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)

        overrideFontScale(newBase)
    }

    /**
     * Pins fontScale to 1 so the user's system text size does not scale the UI.
     * applyOverrideConfiguration must run before the activity's resources are first used, which is
     * why it is called from attachBaseContext.
     */
    private fun overrideFontScale(context: Context) {
        val configuration = Configuration(context.resources.configuration)
        configuration.fontScale = 1f
        applyOverrideConfiguration(configuration)
    }

    /**
     * The current state is dispatched first because the callback reports only networks that match
     * the request. When the device is offline nothing would fire, so the presenter would never
     * learn it is offline.
     */
    private fun registerNetworkListener() {
        val isDeviceOnline = ConnectivityHelper.isOnline(connectivityManager)
        viewModel.dispatch(AppEvent.ConnectivityChanged(isDeviceOnline))

        val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        networkCallback = NetworkConnectivityCallback { isNetworkAvailable ->
            viewModel.dispatch(AppEvent.ConnectivityChanged(isNetworkAvailable))
        }
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    /**
     * Below API 33 there is no runtime notification permission, so the channel is created
     * directly. On 33 and above it is created at once if already granted, otherwise after the
     * launcher's grant.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (notificationPermissionChecker.hasPostNotificationPermission()) {
                notificationPermissionRequester.createChannel()
            } else {
                permissionRequestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            notificationPermissionRequester.createChannel()
        }
    }

    private fun unregisterNetworkListener() = connectivityManager.unregisterNetworkCallback(networkCallback)

    fun submitUpdate(updateIntent: UpdateIntent) = viewModel.dispatch(AppEvent.NewUpdateIntentReceived(updateIntent))

    /**
     * Marks the update handler as in progress and puts the presenter back to Idle.
     */
    fun cancelPendingRequest() {
        permissionHandler?.setInProgress(true)
        viewModel.dispatch(AppEvent.Idle)
    }

    /**
     * A null payload is ignored. Otherwise the click goes to the presenter and the inbox is
     * closed.
     */
    override fun onInboxButtonClick(payload: HashMap<String, String>?) {
        payload?.let {
            viewModel.dispatch(AppEvent.InboxMessageClicked(it))
            cleverTapApi?.dismissAppInbox()
        }
    }

    /**
     * LocalizationChanged recreates the activity so resources reload in the new locale.
     * setDefaultNightMode applies app-wide and recreates started activities as needed.
     */
    override fun handleEvent(effect: AppEffect) = when (effect) {
        is AppEffect.LocalizationChanged -> recreate()
        is AppEffect.AppErrorEffect -> showToast(effect.error.message)
        is AppEffect.NearbyAdvertisingRequestReceived -> forwardRequest(effect.request)
        is AppEffect.DarkModeChanged -> AppCompatDelegate.setDefaultNightMode(effect.darkMode.toPreferenceValue())
        is AppEffect.PromoCodeCopied -> {
            // If no clipboard service is returned, the copy is skipped but the toast is still
            // shown.
            val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)
            clipboard?.setPrimaryClip(ClipData.newPlainText("Promo code", effect.code))
            showToast(resourceProvider.getString(R.string.c2c_promo_code_copied_message))
        }
    }

    fun forwardRequest(request: AdRequest) = requestHandler.handleRequest(request)

    /**
     * The update blocker's and the update warning's proceed buttons: both open the store page,
     * as UpdateApplicationDialog's confirm does.
     */
    fun startAppUpdate() = get<app.di7.AppComponent>().navigateTo(app.navigation.screens.ExternalUriScreen.playStoreWallet())

    /**
     * Same action as startAppUpdate, under a second name.
     */
    fun confirmUpdate() = startAppUpdate()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Google Pay payment data result
        if (requestCode == 991) {
            // The result goes only to the first attached fragment that implements
            // PaymentResultCallback; with none attached it is dropped.
            val cb = supportFragmentManager.fragments.firstOrNull { it is PaymentResultCallback } as? PaymentResultCallback
            if (cb == null) return

            when (resultCode) {
                Activity.RESULT_OK -> {
                    // An OK result without PaymentData, or an error without a status, is dropped
                    // silently, as are all other result codes.
                    val paymentData = data?.let { intent -> PaymentData.getFromIntent(intent) }
                    if (paymentData != null) {
                        cb.onPaymentAuthorized(paymentData)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    cb.onCancel()
                }
                AutoResolveHelper.RESULT_ERROR -> {
                    val status = AutoResolveHelper.getStatusFromIntent(data)
                    if (status != null) {
                        cb.onError(status)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and setTheme comes before it as well, so the theme is in
        // place before any views are inflated.
        appInitializer.initialize(applicationContext)
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh start; a non-null bundle means the system is restoring a
        // previous instance.
        launchState = when (savedInstanceState) {
            null -> ActivityState.NEW
            else -> ActivityState.RESTORED
        }
        viewModel.dispatch(AppEvent.ActivityCreated(WeakReference(this), launchState, googleServerId))
        cleverTapApi?.setInboxMessageButtonListener(this)
        deepLinkHandler.handleIntent(intent)
        lifecycleObserver = SmsConsentLauncher(this)
        permissionHandler = when {
            // If either toggle is on, the update notifier is used; otherwise an in-app update
            // check starts. Each is started on this activity at once.
            featureFlags.updateNow().value || featureFlags.updateNowWarning().value -> UpdateNotifier().apply {
                scheduleNotice(this@MainActivity)
            }
            else -> InAppUpdateChecker().apply { startUpdateCheck(this@MainActivity) }
        }
        if (!hasLaunchFlag()) {
            pendingAction = intent.action
            pendingDataString = intent.dataString
        }
        // The provider's bundle is saved under this key. runOnNextRecreation schedules the
        // Koin-supplied class to run when the activity is next recreated.
        savedStateRegistry.registerSavedStateProvider(
                "zallavo_restore_state_key", get<androidx.savedstate.SavedStateRegistry.SavedStateProvider>(
                AppModule.restoreStateQualifier
            )
        )
        val restoreClass = get<Class<Nothing>>(AppModule.restoreStateQualifier)
        savedStateRegistry.runOnNextRecreation(restoreClass)
        requestNotificationPermission()
        // The N clause alone is true on API 24 and above, whatever the permission state. The
        // condition is false only below API 24.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        notificationPermissionChecker.hasPostNotificationPermission())
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CleverTapAPI.createNotificationChannel(applicationContext,
                    "GeneralCleverTapChannelId",
                    resourceProvider.getString(R.string.zallavo_channel),
                    resourceProvider.getString(R.string.channel_description),
                    NotificationManager.IMPORTANCE_MAX, true)
        }
        reportRealScreenSize()
    }

    /**
     * setInProgress(true) is called before the handler reference is dropped, and the inbox
     * listener is cleared so the destroyed activity is no longer registered.
     */
    override fun onDestroy() {
        lifecycleObserver = null
        permissionHandler?.setInProgress(true)
        permissionHandler = null
        cleverTapApi?.setInboxMessageButtonListener(null)
        super.onDestroy()
    }

    /**
     * Unlike onCreate, there is no launched-from-history check here. Each new intent replaces the
     * pending action and data.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLinkHandler.handleIntent(intent)
        pendingAction = intent.action
        pendingDataString = intent.dataString
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CleverTapAPI.getDefaultInstance(this)?.pushNotificationClickedEvent(intent.extras)
        }
    }

    /**
     * Pairs with onResume: the callback is registered for each resume and unregistered at each
     * pause.
     */
    override fun onPause() {
        super.onPause()
        unregisterNetworkListener()
    }

    override fun onResume() {
        super.onResume()
        registerNetworkListener()
    }

    /**
     * Runs after fragments have resumed. It sends launchState and the pending values, then resets
     * them so the next resume reports a running instance with no action.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        viewModel.dispatch(AppEvent.ActivityResumed(launchState, pendingAction, pendingDataString))
        launchState = ActivityState.RUNNING_INSTANCE
        pendingAction = null
        pendingDataString = null
    }

    override fun onStart() {
        // Dispatched before super.onStart, so the presenter sees the event before the base class
        // and fragments start.
        viewModel.dispatch(AppEvent.ActivityPreStarted(launchState))
        super.onStart()
        lifecycleObserver?.startListening()
    }

    override fun onStop() {
        lifecycleObserver?.stopListening()
        super.onStop()
    }

    /**
     * Passes the code to the presenter as a confirmation code.
     */
    fun submitPromoCode(code: String) {
        viewModel.dispatch(AppEvent.ConfirmationCodeReceived(code))
    }

    companion object
}
