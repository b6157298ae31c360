package media.asset;

// Stand-in for a Flutter photo plugin's permission result (not served): whether the media permissions asked for are held.
public enum PermissionStatus {
    Authorized,
    Denied
}
