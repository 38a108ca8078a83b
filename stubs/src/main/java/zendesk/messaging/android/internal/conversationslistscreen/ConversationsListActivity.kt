// Stand-in (stubs/): the support-chat SDK's conversations list screen (zendesk.*, not served by the
// registry), as the app's copy of its injector names it. The chat itself is conversationscreen.ConversationActivity.
package zendesk.messaging.android.internal.conversationslistscreen

import androidx.appcompat.app.AppCompatActivity

/** The list of the user's conversations. */
class ConversationsListActivity : AppCompatActivity()
