/*
 * Tests that, with a given EqRef[String] in scope, equalRef and notEqualRef compare object
 * identity, so a fresh String copy counts as different.
 */
package equality

import scala.language.strictEquality

import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

import equality.*

class EqRefTest:

  @Test def comparesIdentity(): Unit =
    given EqRef[String] = EqRef[String]
    val text = "abc"
    val copy = new String(text)
    assertTrue(text.equalRef(text))
    assertFalse(text.equalRef(copy))
    assertFalse(text.notEqualRef(text))
    assertTrue(text.notEqualRef(copy))
