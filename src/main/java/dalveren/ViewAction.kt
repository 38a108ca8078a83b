package dalveren

/** The KYC refresh screen's buttons: cancel (FieldsAction), get started, close. */
sealed class ViewAction {
    object FieldsAction : ViewAction()
    object GetStarted : ViewAction()
    object Close : ViewAction()
}
