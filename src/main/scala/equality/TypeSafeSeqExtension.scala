/*
 * Adds _eq forms of the usual Seq searches, comparisons and filters, each compiling only with
 * CanEqual evidence both ways between element and probe types. The plain slice and search entry
 * points delegate to position-taking overloads through the companion object, and
 * lastIndexOfSlice_eq probes offsets with startsWith_eq. Set-like filters come in mutable and
 * immutable traits so the result keeps the receiver's kind.
 */
package equality

import scala.collection.Searching.{Found, InsertionPoint, SearchResult}

private[equality] trait TypeSafeSeqExtension
    extends TypeSafeSeqExtension.TypesafeRootSeqExtension
    with TypeSafeSeqExtension.TypeSafeRootSeqExtensionForOverloads
    with TypeSafeSeqExtension.TypesafeMutableSeqExtension
    with TypeSafeSeqExtension.TypesafeImmutableSeqExtension

private[equality] object TypeSafeSeqExtension extends TypeSafeSeqExtension:

  trait TypesafeRootSeqExtension:
    extension [A, S <: scala.collection.Seq[A]](seq: S)

      inline def contains_eq[B >: A](x: B)(using CanEqual[A, B], CanEqual[B, A]) =
        seq.exists(_ == x)

      inline def containsSlice_eq[B >: A](that: scala.collection.Seq[B])(using CanEqual[A, B], CanEqual[B, A]): Boolean =
        // Any match position, including 0, means present; only -1 means absent.
        seq.indexOfSlice_eq(that) != -1

      inline def endsWith_eq[B >: A](that: Iterable[B])(using CanEqual[A, B], CanEqual[B, A]): Boolean =
        // A longer suffix cannot fit, so it is rejected before a negative offset arises; for 1,2,3
        // and 2,3 the offset is 1.
        if that.sizeCompare(seq) > 0 then false
        else
          val offset = seq.length - that.size
          val these  = seq.iterator.drop(offset)
          val those  = that.iterator
          var same   = true
          while same && those.hasNext do
            if these.next() != those.next() then same = false
          same

      inline def indexOf_eq[B >: A](x: B)(using CanEqual[A, B], CanEqual[B, A]): Int =
        var i = 0
        var found = -1
        val it = seq.iterator
        while (found == -1 && it.hasNext) {
          if (it.next() == x)
            found = i
          i += 1
        }
        found

      inline def indexOfSlice_eq[B >: A](that: scala.collection.Seq[B])(using CanEqual[A, B], CanEqual[B, A]): Int =
        TypeSafeSeqExtension.indexOfSlice_eq(seq)(that, 0)

      inline def lastIndexOf_eq[B >: A](
          elem: B,
          end: Int = seq.length - 1
      )(using CanEqual[A, B], CanEqual[B, A]): Int =
        // Walks from the back, first skipping positions above end: for a,b,a with elem a and end 1
        // it skips index 2, passes b and returns 0.
        var i = seq.length - 1
        val it = seq.reverseIterator
        while it.hasNext && i > end do
          it.next()
          i -= 1

        var found = -1
        while found == -1 && it.hasNext do
          if it.next() == elem then found = i
          i -= 1
        found

      inline def lastIndexOfSlice_eq[B >: A](that: scala.collection.Seq[B])(using CanEqual[A, B], CanEqual[B, A]): Int =
        // Starts from the last position, so the rightmost occurrence wins.
        TypeSafeSeqExtension.lastIndexOfSlice_eq(seq)(that, seq.length - 1)

      inline def sameElements_eq[B >: A](
          that: IterableOnce[B]
      )(using CanEqual[A, B], CanEqual[B, A]): Boolean =
        seq.iterator.sameElements(that)

      inline def search_eq[B >: A](
          elem: B
      )(using Ordering[B], CanEqual[A, B], CanEqual[B, A]): SearchResult =
        TypeSafeSeqExtension.search_eq(seq)(elem, 0, seq.length)

      inline def startsWith_eq[B >: A](that: IterableOnce[B], offset: Int = 0)(using CanEqual[A, B], CanEqual[B, A]): Boolean =
        val i = that.iterator
        var j = offset
        var same = true
        // Running off the end of seq stops the loop with elements of that still pending.
        while same && i.hasNext && j < seq.length do
          if seq(j) != i.next() then same = false
          j += 1
        // True only if every element of that was matched, so an empty that matches at any offset.
        same && !i.hasNext

  trait TypeSafeRootSeqExtensionForOverloads:
    extension [A, S <: scala.collection.Seq[A]](seq: S)
      inline def indexOf_eq[B >: A](x: B, from: Int)(using CanEqual[A, B], CanEqual[B, A]): Int =
        var i  = from max 0
        var found = -1
        val it = seq.iterator.drop(from max 0)
        while found == -1 && it.hasNext do
          if it.next() == x then found = i
          i += 1
        found

      inline def indexOfSlice_eq[B >: A](that: scala.collection.Seq[B], from: Int)(using CanEqual[A, B], CanEqual[B, A]): Int =
        val l = that.length
        val s = seq.length
        // A start past the end finds nothing, an empty slice matches at from itself, and a slice
        // longer than the sequence cannot occur.
        if from > s then -1
        else if l < 1 then from
        else if l > s then -1
        else
          // Windows are compared to that by Seq equality, and a trailing window shorter than l
          // never equals it. For 1,2,3,2,3, slice 2,3 and from 2, the windows 3,2 then 2,3 match
          // at 1, giving 3.
          val index = seq.iterator.drop(from max 0).sliding(l).indexWhere(_ == that)
          if index == -1 then -1 else index + (from max 0)

      inline def lastIndexOfSlice_eq[B >: A](that: scala.collection.Seq[B], end: Int)(using CanEqual[A, B], CanEqual[B, A]): Int =
        // Starts at the last offset where that still fits, capped by end.
        var i     = math.min(end, seq.length - that.length)
        var found = -1
        // scan backwards for the last offset at which `that` starts
        while found == -1 && i >= 0 do
          if seq.startsWith_eq(that, i) then found = i
          i -= 1
        found

      inline def search_eq[B >: A](
          elem: B,
          from: Int,
          to: Int
      )(using Ordering[B], CanEqual[A, B], CanEqual[B, A]): SearchResult =
        var i = math.max(from, 0)
        val iter = seq.iterator.drop(i)
        // indices are reported relative to `from` unless the whole sequence is searched
        def terminate(res: SearchResult) = if (from == 0 && to == seq.length) res else res match {
          case Found(idx) => Found(idx - from)
          case res: InsertionPoint => InsertionPoint(res.insertionPoint - from)
        }
        val ord = summon[Ordering[B]]
        var result: Option[SearchResult] = None
        // Linear scan assuming seq is sorted by the Ordering: it stops at the first equal element
        // or the first greater one. For 1,3,5 and 4 over the whole range it stops at 5 with
        // InsertionPoint(2); with from 1 and to 3 terminate turns that into InsertionPoint(1).
        while (result.isEmpty && i < to && iter.hasNext) {
          val current = iter.next()
          if (current == elem) result = Some(Found(i))
          else if (ord.gt(current, elem)) result = Some(InsertionPoint(i))
          else i += 1
        }
        // With no early result, the insertion point is where the scan ended.
        terminate(result.getOrElse(InsertionPoint(i)))

  trait TypesafeMutableSeqExtension:
    extension [A](seq: scala.collection.mutable.Seq[A])
      inline def diff_eq[B >: A](that: scala.collection.Seq[B])(using CanEqual[A, B], CanEqual[B, A]): scala.collection.mutable.Seq[A] =
        // Removes every occurrence found in that, not one per match: 1,1,2 diff 1 gives 2.
        seq.filter(a => !that.contains(a))

      inline def intersect_eq[B >: A](that: scala.collection.Seq[B])(using CanEqual[A, B], CanEqual[B, A]): scala.collection.mutable.Seq[A] =
        // Keeps every occurrence present in that, so 1,1,2 intersect 1 gives 1,1.
        seq.filter(a => that.contains(a))

  trait TypesafeImmutableSeqExtension:
    extension [A](seq: Seq[A])
      inline def diff_eq[B >: A](that: scala.collection.Seq[B])(using CanEqual[A, B], CanEqual[B, A]): Seq[A] =
        seq.filter(a => !that.contains(a))

      inline def intersect_eq[B >: A](that: scala.collection.Seq[B])(using CanEqual[A, B], CanEqual[B, A]): Seq[A] =
        seq.filter(a => that.contains(a))
