package camera

import app.callback.License

// The camera layouts that the licence allows, as CameraFragment reads them from the effects configuration: the
// solo layouts put a blur, a colour or media behind the person (background separation), the spotlight layouts
// are the weatherman ones.

val License.soloEnabled: Boolean get() = supportsBgSeparation

val License.spotlightEnabled: Boolean get() = supportsWeatherman

val License.layoutsEnabled: Boolean get() = soloEnabled || spotlightEnabled
