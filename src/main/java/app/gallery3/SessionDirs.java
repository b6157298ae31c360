/*
 * Derives the app's working folders from a root: session/ in the root, movies/, camera/ and
 * slideshow/ inside session/, and audio/ and temp/ beside session/. Only session/ is created in
 * the constructor; audio/ and temp/ are created on the first call to their getters, and movies/,
 * camera/ and slideshow/ are not created here, so callers must create them before writing. Most
 * paths are built by turning a File into a file Uri, appending one segment and converting back
 * with EditorUtils.uriToFile; getTempDir uses new File instead.
 */
package app.gallery3;

import android.net.Uri;
import android.net.Uri.Builder;

import app.decoder.EditorUtils;

import java.io.File;

public final class SessionDirs {
    public final File session;
    public final File movies;
    public final File camera;
    public final File slideshow;
    public final File audio;
    public final File root;

    public SessionDirs(UriUtils uriUtils, File file) {
        uriUtils.getClass();
        file.getClass();

        this.root = file;
        Builder session_Builder = UriUtils.toUri(file).buildUpon().appendPath("session");
        Uri session_Uri = session_Builder.build();
        session_Uri.getClass();
        File session_file = EditorUtils.uriToFile(session_Uri);

        if (!session_file.exists()) {
            session_file.mkdirs();
        }
        this.session = session_file;

        Builder movies_Builder = UriUtils.toUri(session_file).buildUpon().appendPath("movies");
        Uri movies_Uri = movies_Builder.build();
        movies_Uri.getClass();
        this.movies = EditorUtils.uriToFile(movies_Uri);

        Builder audio_builder = UriUtils.toUri(file).buildUpon().appendPath("audio");
        Uri audio_uri = audio_builder.build();
        audio_uri.getClass();
        this.audio = EditorUtils.uriToFile(audio_uri);


        Builder camera_builder = UriUtils.toUri(session_file).buildUpon().appendPath("camera");
        Uri camera_uri = camera_builder.build();
        camera_uri.getClass();
        this.camera = EditorUtils.uriToFile(camera_uri);

        Builder slideshow_builder = UriUtils.toUri(session_file).buildUpon().appendPath("slideshow");
        Uri slideshow_uri = slideshow_builder.build();
        slideshow_uri.getClass();
        this.slideshow = EditorUtils.uriToFile(slideshow_uri);
    }

    // The import observer's name for movies/.
    public final File getMoviesDir() {
        return movies;
    }

    /**
     * Checks and creates the folder on every call, so it reappears even if deleted between calls.
     */
    public final File getAudioDir() {
        if (!audio.exists()) {
            audio.mkdirs();
        }
        return audio;
    }

    /** The camera's recordings: camera/, which the camera session clears when it clears all recordings. */
    public final File getRecordingsDir() {
        return camera;
    }

    /**
     * Where the trimmer re-encodes high-resolution clips before they are copied into the session:
     * temp/ beside session/, created on the first call, as audio/ is.
     */
    public final File getTempDir() {
        File temp = new File(root, "temp");
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return temp;
    }
}
