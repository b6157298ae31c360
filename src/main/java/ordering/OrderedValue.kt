package ordering

/** A value with an order of its own, as AppUtils.min compares two of them. */
typealias OrderedValue = Comparable<Any>
