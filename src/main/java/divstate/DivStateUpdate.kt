package divstate

/**
 * A visibility change of the div element with this id.
 */
interface DivStateUpdate {
    val id: String
    val state: Boolean
}
