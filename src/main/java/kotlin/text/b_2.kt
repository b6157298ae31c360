package kotlin.text

/** Index-message helper: a builder started by HashUtil.startIndexMessage ("Index: i, Size: ") is finished here. */
object b_2 {
    /** Appends size to builder and gives the finished message. */
    @JvmStatic
    fun a(size: Int, builder: StringBuilder): String = builder.append(size).toString()
}
