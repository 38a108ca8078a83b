// Stand-in (stubs/): the support-chat SDK's full-screen image viewer (zendesk.*, not served by the
// registry), as the app's copy of its injector names it. The chat itself is ConversationActivity beside it.
package zendesk.messaging.android.internal.conversationscreen

import androidx.appcompat.app.AppCompatActivity

/** Shows one image of a conversation on the whole screen. */
class ImageViewerActivity : AppCompatActivity()
