package trimmer

class TrimmerEventHandler(
    val fragment: VideoTrimmerFragment,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
        15 -> {
            val index = p1 as Int
            fragment.viewModel.setSelectedIndex(index).takeIf { !it }?.let {
                fragment.viewModel.applyCurrentState()
            }
        }
        }
        return Unit
    }
}
