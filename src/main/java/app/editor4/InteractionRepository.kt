package app.editor4

/**
 * The interaction editor's repository: what the DI's InteractionViewModel definition (di3.ComponentFactory
 * kind 1) resolves and hands to the view model, which keeps it for the interest search. That search
 * (InterestTextWatcher's launch of app.blocks.MultiBlock kind 8 with the view model and the query) exists
 * nowhere here, so no member of the repository is shown; none is written.
 * InteractionOnVideoFragment's polls service (pollsLazy, ServiceSupplier kind 1) is this same single.
 */
class InteractionRepository
