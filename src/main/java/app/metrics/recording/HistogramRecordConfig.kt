package app.metrics.recording

import metrics.HistogramConfiguration

/** The call types that the recording reporter records. */
interface HistogramRecordConfig : HistogramConfiguration
