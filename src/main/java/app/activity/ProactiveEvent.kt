/*
 * Represents the proactive-message lifecycle as a closed set of event values. Four variants carry
 * the ProactiveMessage they concern, and one carries the Throwable that explains a failure. Each
 * variant is a plain class rather than a data class, so its equality, hash and text form are
 * written by hand and depend only on the single wrapped value.
 */
package app.activity

import zendesk.conversationkit.android.model.ProactiveMessage

/**
 * Because the hierarchy is sealed, a when over ProactiveEvent can cover every variant without an
 * else branch.
 */
sealed class ProactiveEvent {
    class NotificationWillDisplay(val message: ProactiveMessage) : ProactiveEvent() {
        /**
         * Two events are equal only when they are the same variant and hold equal messages; the
         * identity check is just a shortcut.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationWillDisplay) return false

            if (message != other.message) return false

            return true
        }

        /**
         * Hashes only the message, which matches equals, so equal events always give equal hash
         * codes.
         */
        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "NotificationWillDisplay(proactiveMessage=$message)"
        }
    }

    class NotificationDisplayed(val message: ProactiveMessage) : ProactiveEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationDisplayed) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        /**
         * The printed label differs from the class name, so searches in logs must use this text
         * rather than NotificationDisplayed.
         */
        override fun toString(): String {
            return "NotificationHasBeenDisplayed(proactiveMessage=$message)"
        }
    }

    /**
     * The reason is private, so callers outside the class can see it only through toString.
     * Equality falls back to Throwable's own equals, which compares identity unless a subclass
     * overrides it.
     */
    class NotificationCannotBeDisplayed(private val reason: Throwable) : ProactiveEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCannotBeDisplayed) return false

            if (reason != other.reason) return false

            return true
        }

        override fun hashCode(): Int {
            return reason.hashCode()
        }

        override fun toString(): String {
            return "NotificationCannotBeDisplayed(reason=$reason)"
        }
    }

    class NotificationClicked(val message: ProactiveMessage) : ProactiveEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationClicked) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "NotificationHasBeenClicked(proactiveMessage=$message)"
        }
    }

    class ConversationReplied(val message: ProactiveMessage) : ProactiveEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConversationReplied) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "ConversationHasBeenRepliedTo(proactiveMessage=$message)"
        }
    }
}
