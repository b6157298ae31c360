package edit

/**
 * The editor view model's analytics base (editor.EditorViewModel extends it): app.editor3.PlaybackViewModelBase,
 * a ViewModel through BaseViewModel, whose add-effect log the editor calls.
 */
typealias AnalyticsViewModel = app.editor3.PlaybackViewModelBase
