package common

// CameraFragment's name for the effect actions that the layouts' background effect gives
// (EffectActivatedListener2 sets them for BeautyBGEffects): while the camera view model's
// galleryPreviewState holds them, the layout's background is applied again on resume.
internal typealias PreviewAvailable = app.effects7.EffectCommandProvider
