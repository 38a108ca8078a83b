package sdk.callbacks

/**
 * An event that the identity SDK reports to its host: its name (for example "StepCompleted") and
 * its payload (for example "idDocSetType", "isCancelled").
 */
data class SNSEvent(
    val name: String,
    val data: Map<String, Any?> = emptyMap(),
)
