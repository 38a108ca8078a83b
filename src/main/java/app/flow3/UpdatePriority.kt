package app.flow3

/**
 * From less to more important.
 */
enum class UpdatePriority {
  /**
   * Declaration order sets the ordinals, so reordering changes every priority comparison.
   */
  NONE, NOTICE, WARN, BLOCKER,
  ;
}
