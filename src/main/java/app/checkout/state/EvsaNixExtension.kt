package app.checkout.state

/**
 * The extra state that an EvsaNix screen carries for one feature (EmptyExtension when none);
 * EvsaNixExtensionHandler picks the extensions of its type.
 */
interface EvsaNixExtension
