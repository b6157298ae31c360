package records

/** The camera's feature notices under the name CameraFragment.showPremiumFeature takes them by. */
typealias PremiumLimitation = app.premium.PremiumFeature
