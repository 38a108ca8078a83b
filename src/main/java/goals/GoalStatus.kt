package goals

/** A goal's state on the server; the name is what the API sends and takes. */
enum class GoalStatus {
    ACTIVE,
    CLOSED,
}
