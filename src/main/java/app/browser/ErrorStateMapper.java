/*
 * Turns an ApiException status code into a new LoadError. The license codes are matched exactly,
 * client and server failures by range, and every other code becomes UnknownLoadError.
 */
package app.browser;

import app.captions.ApiException;

public final class ErrorStateMapper {
    public static LoadError fromStatusCode(ApiException exception) {
        int code = exception.getCode();
        if (code == 106) {
            return new ApiLicenseWrongKey();
        } else if (code == 301) {
            return new ApiLicenseExpired();
        } else if (code == 300) {
            return new ApiLicenseNotActive();
        } else if (code == 302) {
            return new ApiLicenseNoAccess();
        } else if (code == 303) {
            return new ApiLicenseWrongApi();
        } else if (400 <= code && code < 416) {
            return new ClientError();
        } else if (500 <= code && code < 506) {
            return new ServerError();
        }
        return new UnknownLoadError();
    }
}
