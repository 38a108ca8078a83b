package metrics

/**
 * Reports a histogram's recorded values.
 */
interface Reporter
