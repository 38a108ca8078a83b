package app.checkout.state

/**
 * One shared instance, used as EvsaNixState's default extension.
 */
data object EmptyExtension : EvsaNixExtension
