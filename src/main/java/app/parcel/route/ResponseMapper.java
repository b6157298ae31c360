/*
 * Converts one raw response object into an ApiResponse. Each implementation casts the object to
 * the type it expects.
 */
package app.parcel.route;

import app.browser.ApiResponse;

public interface ResponseMapper {
    ApiResponse map(Object obj);
}
