package media;

/**
 * kotlin.Result as its Java readers call it: the inline class's static functions (constructor-impl,
 * isFailure-impl, isSuccess-impl), whose JVM names Java can't write, under callable names. A result
 * travels as Kotlin keeps it: the value itself, or the Failure that ResultKt.createFailure makes;
 * box_impl wraps it in a Result object, as a nullable Result is kept, and unbox_impl hands it back.
 */
public final class Result {
    public static final Companion Companion = new Companion();

    private final Object value;

    private Result(Object value) {
        this.value = value;
    }

    public static Result box_impl(Object value) {
        return new Result(value);
    }

    public Object unbox_impl() {
        return value;
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static boolean isFailure_impl(Object value) {
        return value instanceof kotlin.Result.Failure;
    }

    public static boolean isSuccess_impl(Object value) {
        return !isFailure_impl(value);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
