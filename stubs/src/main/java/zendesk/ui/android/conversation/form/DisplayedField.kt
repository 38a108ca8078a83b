// Stand-in (stubs/): the support-chat SDK's UI kit (zendesk.ui.*) is not served by the registry.
// A form field as it is shown: its place in the form and the text shown in it.
package zendesk.ui.android.conversation.form

data class DisplayedField(val index: Int, val value: String)
