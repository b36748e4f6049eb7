package equality

// Reference-equality comparisons for values of type A
sealed trait EqRef[A <: AnyRef] {

  /**
   * `eq` compares object identity, so two equal but distinct instances give false.
   */
  extension (a: A) {
    inline def equalRef[B <: A](value: B): Boolean = a.eq(value)

    inline def notEqualRef[B <: A](value: B): Boolean = !a.eq(value)
  }
}

object EqRef {
  /**
   * Each call creates a new stateless instance.
   */
  def apply[A <: AnyRef]: EqRef[A] = new EqRef[A] {}
}
