/*
 * Mixes the iterator, sequence and IterableOnce extensions into one object exported package-wide.
 */
package equality

export CollectionExtension.*

object CollectionExtension extends TypesafeIterableOnceExtension with TypeSafeIteratorExtension with TypeSafeSeqExtension
