package camera;

// ArgumentThunk's kinds 7 and 8, moved here verbatim: nothing creates them, and they close
// getBinding15().cameraControls.panel.controller, which exists nowhere. ArgumentThunk keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

final class ArgumentThunkLibraryRoles {
public final class ArgumentThunk implements Function0
{
    public final Object invoke()
    {
        switch (kind)
        {
            case 7:
            {
                SessionFactory companion = CameraFragment.Companion;
                // Cases 7 and 8 do the same thing.
                owner0.getBinding15().cameraControls.panel.controller.close();
                result = Unit.INSTANCE;
                break;
            }
            case 8:
            {
                SessionFactory companion = CameraFragment.Companion;
                owner0.getBinding15().cameraControls.panel.controller.close();
                result = Unit.INSTANCE;
                break;
            }
        }
    }
}
}
