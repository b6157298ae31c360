package videoeditor

/**
 * The order an editor effect list is first shown in (VideoImportObserver kind 2, EffectOrderComparator(1)):
 * the project's effect comparator, app.tasks.AreaComparator, whose effect kinds order effects by title,
 * as the masks list beside it does (AreaComparator(21)).
 */
typealias EffectOrderComparator = app.tasks.AreaComparator
