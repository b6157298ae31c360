package callback;

import java.util.List;

// Stand-in for a Flutter photo plugin's permission listener (not served): told which permissions are granted.
public interface PermissionCallback {
    void onGranted(List<String> permissions);
}
