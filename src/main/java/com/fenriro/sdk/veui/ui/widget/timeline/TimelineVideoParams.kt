package com.fenriro.sdk.veui.ui.widget.timeline

/**
 * Settings of the first editor's strip (TimelineVideoContainerView.params) that its owner sets before
 * the clips come: whether the transitions between the clips show.
 */
class TimelineVideoParams(var transitionsEnabled: Boolean = true)
