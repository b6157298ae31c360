package app.files

/** The app's file helper that VideoCreationViewModel takes from the DI graph: [FileUtils]. */
typealias FileHelper = FileUtils
