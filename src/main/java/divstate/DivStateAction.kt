package divstate

/**
 * A text value entered into the div element with this id.
 */
interface DivStateAction {
    val id: String
    val state: String
}
