/*
 * Builds the storage chain for the conversations-list screen. provideStorageType wraps the JSON
 * converter in a serialized storage type. provideLocalStorage opens local storage under a fixed
 * name with that type. provideRepository wraps that storage in a UI storage that runs on the IO
 * dispatcher.
 */
package messaging.conversationslist.di

import android.content.Context
import conversation.storage.ConversationUIStorage
import conversation.storage.DefaultConversationUIStorage
import conversation.storage.MoshiJsonConverter
import app.platform.CoroutineDispatchers
import localstorage.LocalStorage
import localstorage.LocalStorageFactory
import localstorage.LocalStorageType

internal class ConversationsListModule {
    fun provideLocalStorage(
        context: Context,
        storageType: LocalStorageType
    ): LocalStorage = LocalStorageFactory.create(
        "zendesk.messaging.android.internal.conversationslistscreen",
        context,
        storageType
    )

    fun provideStorageType(
        conversationsListLocalStorageSerializer: MoshiJsonConverter,
    ): LocalStorageType = LocalStorageType.Serialized(
        converter = conversationsListLocalStorageSerializer
    )

    fun provideRepository(
        dispatchers: CoroutineDispatchers,
        storage: LocalStorage,
    ): ConversationUIStorage =
        DefaultConversationUIStorage(dispatchers.io(), storage)
}
