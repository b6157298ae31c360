package kotlin.text

/** Index-message helper: a builder started by HashUtil.startIndexMessage ("Index: i, Size: ") is finished here. */
object IndexMessages {
    /** Appends size to builder and gives the finished message. */
    @JvmStatic
    fun finish(size: Int, builder: StringBuilder): String = builder.append(size).toString()
}
