/*
 * Matches ConversationInjector, but for ImageViewerActivity: a nested factory builds an injector
 * from the activity, its saved-state owner and optional default arguments.
 */
package app.messaging.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistryOwner
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

interface ImageViewerInjector {
    fun inject(imageViewerActivity: ImageViewerActivity)

    interface ImageViewerInjectorFactory {
        fun create(
            activity: AppCompatActivity,
            savedStateRegistryOwner: SavedStateRegistryOwner,
            defaultArgs: Bundle?
        ): ImageViewerInjector
    }
}
