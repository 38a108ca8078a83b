// Stand-in (stubs/): the support-chat SDK's UI kit (zendesk.ui.*) is not served by the registry.
// A form field as it is shown; the app names only the type.
package zendesk.ui.android.conversation.form

class DisplayedField
