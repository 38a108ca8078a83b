/*
 * Names the two channels a dispatcher keys its event queues by.
 */
package app.analytics6

enum class Channel {
    EVENT, IDENTIFY
}
