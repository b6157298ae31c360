package payload;

/** Stand-in for the passkey library's (sign-in, not rebuilt here) credential: id, type, raw id, the attestation, assertion or error answer, the extension outputs and the attachment. */
public final class Metadata {
    public final String id;
    public final String type;
    public final byte[] rawId;
    public final Tokens attestation;
    public final Blobs assertion;
    public final Info error;
    public final Options extensions;
    public final String attachment;

    public Metadata(String id, String type, byte[] rawId, Tokens attestation, Blobs assertion, Info error, Options extensions, String attachment) {
        this.id = id;
        this.type = type;
        this.rawId = rawId;
        this.attestation = attestation;
        this.assertion = assertion;
        this.error = error;
        this.extensions = extensions;
        this.attachment = attachment;
    }
}
