package vector

/** One node of an SVG path: its command letter and that command's numbers (EditorUtils.parseSvgPath). */
class PathNode(@JvmField val type: Char, @JvmField val params: FloatArray?)
