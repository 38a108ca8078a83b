package divstate

/**
 * A state change of the div component with this id and type.
 */
interface DivStateEvent {
    val id: String
    val type: String
    val state: Any
}
