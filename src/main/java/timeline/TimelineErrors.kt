package timeline

/**
 * Why the trimmer's timeline can't go on to export; each is handed on inside an ErrorResult.
 */
class InsufficientSpace : Exception("Not enough free space for the video")

class PreparationFailed : Exception("Preparing the clips failed")

class TooLong : Exception("The video is longer than allowed")

class TooShort : Exception("The video is shorter than allowed")
