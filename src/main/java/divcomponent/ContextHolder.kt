package divcomponent

/** Resource look-ups that the div mappers need: icons travel in a div document by resource name. */
interface ContextHolder {

    fun iconIdToName(id: Int): String?

    fun iconNameToId(name: String): Int
}
