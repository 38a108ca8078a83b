/*
 * Builds the two kinds of access object, one for app-level work with no user and one for a given
 * user, from shared injected factories and providers. Each create call obtains an SDK storage from
 * storageFactory and hands that same instance both to the processor it constructs and to the
 * wrapper it returns, so the two share one storage object. App access needs only the config's app
 * id and API URL. User access also wires a Faye client, a per-user repository and a user-scoped
 * REST client from the user's values and the client id.
 */
package app.action

import app.activity.AppConfig
import app.connection.LorlaVexConfig
import app.faye.SunCoFayeClientFactory
import app.metadata.MetadataManager
import app.processor.AppProcessor
import app.rest.RestClientFactory
import app.rest.RestClientFiles
import zendesk.conversationkit.android.internal.user.a_2
import zendesk.conversationkit.android.model.User

class AccessFactory(
    private val restClientFactory: RestClientFactory,
    private val sunCoFayeClientFactory: SunCoFayeClientFactory,
    private val storageFactory: StorageFactory,
    private val clientDtoProvider: ClientDtoProvider,
    private val restClientFiles: RestClientFiles,
    private val connectivityObserver: ConnectivityObserver,
    private val metadataManager: MetadataManager
) {

    /**
     * No user is involved here: the app id and API URL from config pick the REST client, and the
     * app id alone picks the app storage.
     */
    fun createAppAccess(lorlaVexSettings: LorlaVexConfig, config: AppConfig): AccessType {

        // Kept in a local so the processor and the returned AppAccess receive one and the same
        // storage object.
        val sdkStorage: LorlaVexStorage = storageFactory.provideSdkStorage()
        val appProcessor: AppProcessor = AppProcessor(
                lorlaVexConfig = lorlaVexSettings,
                appConfig = config,
                restClient = restClientFactory.createRestClient(config.appDetails.appId, config.apiUrl),
                clientDtoProvider = clientDtoProvider,
                appStorage = storageFactory.provideAppStorage(config.appDetails.appId),
                lorlaVexStorage = sdkStorage,
                platformLogger = storageFactory.providePlatformLogger(),
                metadataManager = metadataManager
        )

        return AppAccess(appProcessor, sdkStorage);
    }


    /**
     * The clientId is used only by the user REST client, while user.i() keys both that client and
     * the messaging repository, and user.l() with user.c() go to the Faye client.
     */
    fun createUserAccess(lorlaVexSettings: LorlaVexConfig, config: AppConfig, user: User, clientId: String): AccessType {

        val sdkStorage: LorlaVexStorage = storageFactory.provideSdkStorage()
        val userProcessor: a_2 =
                a_2(
                        lorlaVexConfig = lorlaVexSettings,
                        appConfig = config,
                        user = user,
                        sunCoFayeClient = sunCoFayeClientFactory.provide(user.l(), user.c()),
                        restClient = restClientFactory.createUserRestClient(config.appDetails.appId, user.i(), config.apiUrl, clientId),
                        messagingRepository = storageFactory.createRepository(user.i()),
                        appStorage = storageFactory.provideAppStorage(config.appDetails.appId),
                        lorlaVexStorage = sdkStorage,
                        platformLogger = storageFactory.providePlatformLogger(),
                        metadataManager = metadataManager,
                        restClientFiles = restClientFiles,
                        clientDtoProvider = clientDtoProvider,
                        connectivityObserver = connectivityObserver
                )

        return UserAccess(userProcessor, sdkStorage);
    }

}
