/*
 * JUnit tests for the `_eq` extension methods under strictEquality, first checking that mismatched
 * element types fail to compile and then that searching, slice matching, prefix and suffix checks,
 * binary search, diff, intersect and sameElements give the expected results on iterators,
 * sequences, buffers and options.
 */
package equality

import scala.language.strictEquality

import scala.collection.Searching.{Found, InsertionPoint}
import scala.collection.mutable
import scala.compiletime.testing.typeCheckErrors

import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

import equality.*

/**
 * Deriving CanEqual lets Point be compared only with Point, so the Point-to-Int search below has
 * no CanEqual to find.
 */
case class Point(x: Int) derives CanEqual

class CollectionExtensionTest:

  @Test def unrelatedTypesDoNotCompile(): Unit =
    // typeCheckErrors lists the compile errors of the quoted code, so a non-empty list means the
    // call was rejected.
    assertFalse(typeCheckErrors("List(1).contains_eq(\"a\")").isEmpty)
    assertFalse(typeCheckErrors("Seq(Point(1)).indexOf_eq(1)").isEmpty)
    assertTrue(typeCheckErrors("List(1).contains_eq(2)").isEmpty)
    assertTrue(typeCheckErrors("Seq(Point(1)).indexOf_eq(Point(1))").isEmpty)

  @Test def iteratorSearch(): Unit =
    assertTrue(Iterator(1, 2, 3).contains_eq(2))
    assertFalse(Iterator(1, 2, 3).contains_eq(4))
    assertEquals(1, Iterator(1, 2, 3, 2).indexOf_eq(2))
    assertEquals(-1, Iterator(1, 2, 3).indexOf_eq(4))
    assertEquals(3, Iterator(1, 2, 3, 2).indexOf_eq(2, 2))
    assertEquals(-1, Iterator(1, 2).indexOf_eq(1, 5))
    assertTrue(Iterator(1, 2).sameElements_eq(List(1, 2)))
    assertFalse(Iterator(1, 2).sameElements_eq(List(1)))

  @Test def seqElementSearch(): Unit =
    val seq = Seq(1, 2, 3, 2, 1)
    assertTrue(seq.contains_eq(3))
    assertFalse(seq.contains_eq(4))
    assertEquals(1, seq.indexOf_eq(2))
    assertEquals(-1, seq.indexOf_eq(4))
    assertEquals(3, seq.indexOf_eq(2, 2))
    // A negative start acts like 0: the search begins at index 0 and finds the first 2 at index 1.
    assertEquals(1, seq.indexOf_eq(2, -3))
    assertEquals(-1, seq.indexOf_eq(1, 5))
    assertEquals(3, seq.lastIndexOf_eq(2))
    // The backward search starts at index 2 and visits 2, 1, 0, so the 2 at index 3 is skipped.
    assertEquals(1, seq.lastIndexOf_eq(2, 2))
    assertEquals(-1, seq.lastIndexOf_eq(4))

  @Test def seqSliceSearch(): Unit =
    val seq = Seq(1, 2, 3, 1, 2, 3)
    assertTrue(seq.containsSlice_eq(Seq(3, 1)))
    assertFalse(seq.containsSlice_eq(Seq(2, 1)))
    assertEquals(0, seq.indexOfSlice_eq(Seq(1, 2)))
    assertEquals(3, seq.indexOfSlice_eq(Seq(1, 2), 1))
    assertEquals(-1, seq.indexOfSlice_eq(Seq(1, 2), 7))
    // An empty slice matches at the start index itself.
    assertEquals(2, seq.indexOfSlice_eq(Seq.empty[Int], 2))
    assertEquals(-1, seq.indexOfSlice_eq(Seq(1, 2, 3, 1, 2, 3, 1)))
    assertEquals(3, seq.lastIndexOfSlice_eq(Seq(1, 2)))
    // With end 2 a match must begin at or before index 2, which rules out the occurrence at 3.
    assertEquals(0, seq.lastIndexOfSlice_eq(Seq(1, 2), 2))
    assertEquals(-1, seq.lastIndexOfSlice_eq(Seq(1, 2, 3, 1, 2, 3, 1)))

  @Test def prefixAndSuffix(): Unit =
    val seq = Seq(1, 2, 3)
    assertTrue(seq.startsWith_eq(Seq(1, 2)))
    assertFalse(seq.startsWith_eq(Seq(2, 3)))
    assertTrue(seq.startsWith_eq(Seq(2, 3), 1))
    assertFalse(seq.startsWith_eq(Seq(1, 2, 3, 4)))
    assertTrue(seq.endsWith_eq(Seq(2, 3)))
    assertFalse(seq.endsWith_eq(Seq(1, 3)))
    assertFalse(seq.endsWith_eq(Seq(0, 1, 2, 3)))

  @Test def sortedSearch(): Unit =
    val seq = Seq(1, 3, 5, 7)
    assertEquals(Found(2), seq.search_eq(5))
    assertEquals(InsertionPoint(2), seq.search_eq(4))
    assertEquals(InsertionPoint(4), seq.search_eq(9))
    // a partial range reports indices relative to `from`
    assertEquals(Found(2), seq.search_eq(7, 1, 4))
    // Indices 1 until 3 hold (3, 5), and 4 falls between them at relative position 1.
    assertEquals(InsertionPoint(1), seq.search_eq(4, 1, 3))
    // 7 lies past the range (3, 5), so the insertion point is the range length 2 rather than 3.
    assertEquals(InsertionPoint(2), seq.search_eq(7, 1, 3))

  @Test def diffAndIntersect(): Unit =
    // The expected List(1, 3) shows that every 2 is removed, not just one.
    val list: Seq[Int] = List(1, 2, 2, 3, 2).diff_eq(Seq(2))
    assertEquals(List(1, 3), list)
    // Each 2 in the receiver is kept because it occurs in the argument, so duplicates survive.
    val common: Seq[Int] = List(1, 2, 2, 3).intersect_eq(Seq(2, 3, 4))
    assertEquals(List(2, 2, 3), common)
    val buffer: mutable.Seq[Int] = mutable.ArrayBuffer(1, 2, 2, 3).diff_eq(Seq(2))
    assertEquals(mutable.ArrayBuffer(1, 3), buffer)
    val shared: mutable.Seq[Int] = mutable.ArrayBuffer(1, 2, 2, 3).intersect_eq(Seq(2))
    assertEquals(mutable.ArrayBuffer(2, 2), shared)

  @Test def sameElementsOnAnyCollection(): Unit =
    assertTrue(Seq(1, 2).sameElements_eq(Iterator(1, 2)))
    assertFalse(Seq(1, 2).sameElements_eq(Seq(2, 1)))
    // An Option is compared as a collection of zero or one element.
    assertTrue(Option(1).sameElements_eq(List(1)))
    assertFalse(Option(1).sameElements_eq(Nil))
