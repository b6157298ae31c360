/*
 * Holds a response body's raw content-type string, its length and its source buffer. The string is
 * parsed into a DecodeResult only when it is asked for.
 */
package app.http.call;

import eo.EditorEffectsParams;
import eo.SourceBuffer;

import kotlin.text.Regex;

import ln.ApiResponse;
import ln.DecodeResult;
import ln.DecodeResultParser;

public final class HttpResponseBody extends ApiResponse {
   public final String contentType;
   public final long contentLength;
   public final SourceBuffer source;

   public HttpResponseBody(String contentType, long contentLength, SourceBuffer source) {
      this.contentType = contentType;
      this.contentLength = contentLength;
      this.source = source;
   }

   @Override
   public final DecodeResult getContentType() {
      DecodeResult result = null;
      String contentType = this.contentType;
      if (contentType != null) {
         // Reads the static field so the class is initialized first.
         Regex pattern = DecodeResult.PATTERN;
         // An unparseable content type gives null instead of an exception, the same result as a
         // missing content type.
         try {
            result = DecodeResultParser.parse(contentType);
         } catch (IllegalArgumentException ignored) {
         }
      }
      return result;
   }

   @Override
   public final long getContentLength() {
      return this.contentLength;
   }

   @Override
   public final EditorEffectsParams getSource() {
      return this.source;
   }
}
