// Stand-in (stubs/): the support-chat SDK's conversation screen is not served by the registry. The
// SDK opens it for callback.ComponentHolder.ACTION_SHOW_CHAT; a typed message goes to ZendeskConfig.send.
package zendesk.messaging.android.internal.conversationscreen

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import callback.ZendeskConfig

/** The conversation: the messages sent so far, an input and a send button. */
class ConversationActivity : Activity() {
    lateinit var input: EditText
        private set
    lateinit var send: Button
        private set
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        ZendeskConfig.instance.messages.filter { it.first == ZendeskConfig.instance.externalId }.forEach { show(it.second) }
        input = EditText(this)
        send = Button(this).apply { text = "Send"; setOnClickListener { onSend() } }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(list); addView(input); addView(send) })
    }

    private fun show(text: String) = list.addView(TextView(this).apply { this.text = text })

    /** A blank message is not sent. */
    private fun onSend() {
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        ZendeskConfig.instance.send(text)
        show(text)
        input.text.clear()
    }
}
