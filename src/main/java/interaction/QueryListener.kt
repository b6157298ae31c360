package interaction

/**
 * What InterestView holds as the listener of its search field's queries (setQueryListener); the
 * interaction editor registers itself. The text watcher hands each query to the registered screen.
 */
interface QueryListener
