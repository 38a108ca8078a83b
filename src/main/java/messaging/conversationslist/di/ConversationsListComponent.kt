/*
 * Declares how the conversations-list activity gets its dependencies: a factory builds a component
 * from an activity, and inject then fills that activity.
 */
package messaging.conversationslist.di

import androidx.appcompat.app.AppCompatActivity
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListActivity

/**
 * Injects the dependencies of the [ConversationsListActivity].
 */
internal interface ConversationsListComponent {
    fun inject(activity: ConversationsListActivity)

    interface ConversationsListComponentFactory {
        fun create(activity: AppCompatActivity): ConversationsListComponent
    }
}
