package reporting

/** The compiled end of an exhaustive `when` that no branch matched: throws NoWhenBranchMatchedException. */
object VectorCompat {
  @JvmStatic
  fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}
