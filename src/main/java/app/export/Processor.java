package app.export;

import android.os.Parcelable;

import jobs.MediaInfo;

import java.util.ArrayList;

/**
 * Turns a parcelable and a list into the MediaInfo result.
 */
public interface Processor {
   MediaInfo process(Parcelable parcelable, ArrayList list);
}
