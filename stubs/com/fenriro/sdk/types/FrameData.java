package com.fenriro.sdk.types;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class FrameData {
    private FullImageData fullImage;
    private long frameNumber = -1L;
    private FrxRecognitionResult recognitionResult;

    public static FrameData create() {
        return new FrameData();
    }

    public void addFullImg(FullImageData image) {
        this.fullImage = image;
    }

    public void addFrameNumber(long frameNumber) {
        this.frameNumber = frameNumber;
    }

    public long getFrameNumber() {
        return frameNumber;
    }

    /** Null until an image is added. */
    public FullImageFormat getFullImgFormat() {
        return fullImage == null ? null : fullImage.getFormat();
    }

    /** Null: without the native recognizer no frame is ever recognized. */
    public FrxRecognitionResult getFrxRecognitionResult() {
        return recognitionResult;
    }
}
