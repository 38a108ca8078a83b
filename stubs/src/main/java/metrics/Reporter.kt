// Stand-in (stubs/): DivKit's histogram reporter (DivKit is not served by the registry).
package metrics

/**
 * Reports a histogram's recorded values.
 */
interface Reporter
