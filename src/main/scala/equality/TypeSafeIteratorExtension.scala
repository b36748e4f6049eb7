/*
 * Adds _eq forms of contains, indexOf and sameElements to iterators, compiling only when CanEqual
 * evidence exists both ways between element and probe types. Each call advances the iterator as it
 * scans, so the iterator is left partly or fully consumed.
 */
package equality

private[equality] trait TypeSafeIteratorExtension
    extends TypeSafeIteratorExtension.TypeSafeRootIteratorExtension
    with TypeSafeIteratorExtension.TypesafeRootIteratorExtensionForOverloads

private[equality] object TypeSafeIteratorExtension extends TypeSafeIteratorExtension:
  trait TypeSafeRootIteratorExtension:
    extension [A, S <: Iterator[A]](iterator: S)

      inline def contains_eq[B >: A](x: B)(using CanEqual[A, B], CanEqual[B, A]): Boolean =
        iterator.exists(_ == x)

      /**
       * Stops at the first match: for 'a','b','c' and 'b' it returns 1, or -1 once the iterator is
       * exhausted.
       */
      inline def indexOf_eq[B >: A](x: B)(using CanEqual[A, B], CanEqual[B, A]): Int =
        var i     = 0
        var found = -1
        while found == -1 && iterator.hasNext do
          if iterator.next() == x then found = i
          i += 1
        found

      inline def sameElements_eq[B >: A](
          that: IterableOnce[B]
      )(using CanEqual[A, B], CanEqual[B, A]): Boolean =
        iterator.sameElements(that)

  trait TypesafeRootIteratorExtensionForOverloads:
    extension [A, S <: Iterator[A]](iterator: S)
      /**
       * Skips from elements first, so i stays an absolute position; a from past the end yields -1.
       */
      inline def indexOf_eq[B >: A](x: B, from: Int)(using CanEqual[A, B], CanEqual[B, A]): Int =
        var i = 0
        while i < from && iterator.hasNext do
          iterator.next()
          i += 1

        var found = -1
        while found == -1 && iterator.hasNext do
          if iterator.next() == x then found = i
          i += 1

        found
