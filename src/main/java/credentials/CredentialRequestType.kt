package credentials

/**
 * The kind of a credential request whose failure MiscUtils.convertException converts: [typeName] ends the DOM
 * exception's type ("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/<typeName>").
 */
class CredentialRequestType(val typeName: String)
