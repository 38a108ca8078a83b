package app.analytics2

/**
 * Defines all possible action for analytics events
 *
 * @param name this is used to create name of an analytics event action
 */
sealed class Action2(val name: String) {
    /**
     * A single shared instance with the fixed name "view".
     */
    object ViewAction : Action2("view")
    /**
     * For example, PushAction("amount") has name "amount_push".
     */
    class PushAction(name: String) : Action2("${name}_push")
    class FocusAction(name: String) : Action2("${name}_focus")
    class BlurAction(name: String) : Action2("${name}_blur")
    class SubmitAction(name: String) : Action2("${name}_submit")
    class SubmitSuccessAction(name: String) : Action2("${name}_submit_success")

    class SubmitFailureAction(name: String) : Action2("${name}_submit_failure")
}
