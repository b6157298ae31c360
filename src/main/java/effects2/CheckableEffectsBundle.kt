/*
 * Bundles a named item list with an optional timeline item.
 */
package effects2

data class CheckableEffectsBundle(@JvmField val items:List<*>, @JvmField val name:String, val extras: TimelineItem?) {
    override fun toString(): String = "CheckableEffectsBundle(name='$name')"
}
