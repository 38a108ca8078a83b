package status

/**
 * Where one receiver name screening stands, as the screening service reports it.
 */
sealed class InputMask {
    object Loading : InputMask()
    class Failed(val error: Throwable) : InputMask()
    object Cancelled : InputMask()
    object NoMask : InputMask()

    /** A screening the service answered: its status and, once decided, its verdict. */
    class Result(val status: Status, val verdict: Verdict?) : InputMask() {
        enum class Status { IN_PROGRESS, DONE }

        class Verdict(val isValid: Boolean)
    }
}
