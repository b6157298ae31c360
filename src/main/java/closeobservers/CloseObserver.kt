package closeobservers

// The camera screen's close-signal observer under the name CameraFragment's back press imports.
typealias CloseObserver = observers.ExitObserver
