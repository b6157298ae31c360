package com.fenriro.sdk.types;

import java.util.ArrayList;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class FrxRecognitionResult {
    private final ArrayList<FaceData> faces;

    public FrxRecognitionResult(ArrayList<FaceData> faces) {
        this.faces = faces;
    }

    public ArrayList<FaceData> getFaces() {
        return faces;
    }
}
