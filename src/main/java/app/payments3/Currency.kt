package app.payments3

/** The callers' name for [Currency2]. */
typealias Currency = Currency2
