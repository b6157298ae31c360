package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) error code: a non-negative int. */
public final class Kind {
    public final int code;

    private Kind(int code) {
        this.code = code;
    }

    public static Kind fromCode(int code) throws InvalidKindException {
        if (code < 0) {
            throw new InvalidKindException(code);
        }
        return new Kind(code);
    }
}
