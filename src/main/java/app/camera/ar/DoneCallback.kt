package app.camera.ar

// The AR effect handler's lazy values under the name the handler creates them by: AvailabilityCheck, kind 0 whether
// the background effect can be used, any other kind the handler's effect session.
typealias DoneCallback = AvailabilityCheck
