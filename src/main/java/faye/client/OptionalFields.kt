/*
 * Immutable holder of optional Bayeux fields, built through a Builder; ext can be set, while id
 * stays null because the builder has no setter for it.
 */
package faye.client

class OptionalFields private constructor(
  val ext: String?,
  val id: String?
) {
  class Builder {
    private var ext: String? = null
    private var id: String? = null

    /**
     * Returns the same builder so calls chain.
     */
    fun setExt(ext: String): Builder {
      this.ext = ext
      return this
    }

    fun build(): OptionalFields {
      return OptionalFields(ext, id)
    }
  }

  companion object {
    @JvmStatic
    fun builder(): Builder {
      return Builder()
    }
  }
}
