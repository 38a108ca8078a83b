/*
 * Declares a contract for injecting a ConversationActivity, with a nested factory that builds one
 * injector per activity from its saved-state owner and optional default arguments.
 */
package app.messaging.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistryOwner
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity

/**
 * Injects all the internal dependencies into the conversation activity.
 */
interface ConversationInjector {
    fun inject(conversationActivity: ConversationActivity)

    interface ConversationInjectorFactory {
        fun create(
            activity: AppCompatActivity,
            savedStateRegistryOwner: SavedStateRegistryOwner,
            defaultArgs: Bundle?
        ): ConversationInjector
    }
}
