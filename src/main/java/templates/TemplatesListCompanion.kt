package templates

/**
 * The type under which Java code reads editor2.TemplatesListFragment's companion
 * (`TemplatesListFragment.companion`). Its readers only
 * hold it, so it has no members.
 */
interface TemplatesListCompanion
