/*
 * Adds no members; every TransferIntent is also an Intent2.
 */
package app.transfer3

interface TransferIntent : Intent2
