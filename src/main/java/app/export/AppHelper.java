/*
 * Converts objects to CharSequence and Java-serializes a list into Base64 text.
 */
package app.export;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Objects;

public class AppHelper {
   public static AppHelper instance;

   public static final CharSequence toCharSequence(Object value) {
      Objects.requireNonNull(value);
      CharSequence result;
      // CharSequences come back unchanged; other objects go through toString.
      if (value instanceof CharSequence) {
         result = (CharSequence)value;
      } else {
         result = value.toString();
      }

      return result;
   }

   public String serializeToBase64(List list) throws IOException {
      list.getClass();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(buffer);
      // Throws NotSerializableException unless the list and all its elements are Serializable.
      out.writeObject(list);
      out.flush();
      // Flag 0 is Base64.DEFAULT, which wraps long output into lines and adds a trailing newline.
      String encoded = Base64.encodeToString(buffer.toByteArray(), 0);
      encoded.getClass();
      return encoded;
   }
}
