package objecteffects

/** The editor view model's name for the image object effect (objects.ImageEffect, as the timeline names it). */
typealias ImageObjectEffect = objects.ImageEffect
