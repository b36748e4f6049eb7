/*
 * Adds sameElements_eq to any IterableOnce, delegating to the standard iterator comparison once
 * CanEqual evidence both ways lets the call compile.
 */
package equality

private[equality] trait TypesafeIterableOnceExtension extends TypesafeIterableOnceExtension.TypesafeRootIterableOnceExtension

private[equality] object TypesafeIterableOnceExtension extends TypesafeIterableOnceExtension:

  trait TypesafeRootIterableOnceExtension:
    extension [A, I <: IterableOnce[A]](iterableOnce: I)

      inline def sameElements_eq[B >: A](
          that: IterableOnce[B]
      )(using CanEqual[A, B], CanEqual[B, A]): Boolean =
        iterableOnce.iterator.sameElements(that)
