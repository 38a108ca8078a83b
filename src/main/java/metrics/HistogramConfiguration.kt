package metrics

/**
 * Which call types of a histogram get recorded: the first report in the process (cold), the first
 * of a component (cool), or any later one (warm).
 */
interface HistogramConfiguration {
    val isColdEnabled: Boolean
    val isWarmEnabled: Boolean
    val isCoolEnabled: Boolean
}
