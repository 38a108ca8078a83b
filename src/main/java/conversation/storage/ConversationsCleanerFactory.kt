/*
 * Builds a conversations cleaner over JSON local storage that uses Moshi. By default it runs on
 * Dispatchers.IO.
 */
package conversation.storage

import android.content.Context
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import localstorage.LocalStorageFactory
import localstorage.LocalStorageType

internal class ConversationsCleanerFactory(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Each call creates a new LocalStorage and Moshi instance. The cleaner clears whatever that
     * named storage holds.
     */
    fun createCleaner(): ConversationsCleaner =
        DefaultConversationsCleaner(
            dispatcher,
            LocalStorageFactory.create(
                storageName = "zendesk.messaging.android.internal.conversationslistscreen",
                context = context,
                localStorageType = LocalStorageType.Json(MoshiJsonConverter(Moshi.Builder().build()))
            )
        )
}
