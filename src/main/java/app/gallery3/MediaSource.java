/*
 * Declares no members of its own beyond those inherited from MediaInfo.
 */
package app.gallery3;

public interface MediaSource extends MediaInfo {
}
