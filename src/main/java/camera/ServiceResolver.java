/*
 * Supplies a DurationFormatter on each invoke by asking the owner fragment's Koin scope for that
 * class under the stored qualifier. The result does not depend on kind, because all three branches
 * make the same get call. As a Function0 it can be handed to any code that takes a no-argument
 * supplier, such as a lazy delegate.
 */
package camera;

import app.gallery3.DurationFormatter;
import app.util3.AppUtils;
import app.value.StringValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ServiceResolver implements Function0<DurationFormatter> {
    public final int kind;
    public final CameraFragment owner;
    public final StringValue qualifier;

    public ServiceResolver(CameraFragment cameraFragment, StringValue stringValue, int kind) {
        this.kind = kind;
        this.owner = cameraFragment;
        this.qualifier = stringValue;
    }

    @Override
    public final DurationFormatter invoke() {
        switch (this.kind) {
            case 0:
                // Passing null as the parameters argument asks Koin for the definition without
                // injected parameters.
                return (DurationFormatter) AppUtils.getKoinScope(this.owner).get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), this.qualifier, null);
            case 1:
                return (DurationFormatter) AppUtils.getKoinScope(this.owner).get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), this.qualifier, null);
            default:
                return (DurationFormatter) AppUtils.getKoinScope(this.owner).get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), this.qualifier, null);
        }
    }
}
