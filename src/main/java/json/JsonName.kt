package json

/** The JSON key of a field, as Gson reads and writes it: Gson's own SerializedName. */
typealias JsonName = com.google.gson.annotations.SerializedName
