/*
 * Holds protocol-name encoding, Base64 and hex decoding, byte-sequence builders, component
 * wrapping and a set of callback roles. The static helpers are independent of one another except
 * encodeProtocols, which runs its list through filterProtocols before writing it. The decoders
 * signal malformed input by returning null rather than by throwing. The instance methods are the
 * roles' implementations: some build or recycle bitmaps, some format a preference or start a
 * clock, some do nothing, and some throw UnsupportedOperationException.
 */
package app.export;

// AppHelper's protocol, Base64, hex and byte helpers, wrapComponents and the eight interface roles, moved here
// verbatim: nothing calls them or uses the instance as one of its interfaces, and they read protocols.DispatchMode,
// bytes.ByteSequence/ByteSink, checks.Bounds, components.RegisteredComponent, timing.ClockState and Firebase's
// ComponentRegistrar and callbacks/config/crypto interfaces, which exist nowhere. AppHelper keeps the roles that the
// program creates. This file stays out of the build (README, not-compiled.txt).

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import com.circliva.circliva.R;
import com.google.firebase.components.ComponentRegistrar;
import app.adapter.GarneRexFragment;
import app.adapter.ExtractVideoContinuation;
import app.adapter.MissingAudioException;
import app.firebase.Assertions;
import app.util3.AppUtils;
import bytes.Base64Alphabet;
import bytes.ByteSequence;
import bytes.ByteSink;
import checks.Bounds;
import components.RegisteredComponent;
import exporters.BitmapExporter;
import protocols.DispatchMode;
import timing.ClockState;
import java.io.EOFException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import javax.crypto.KeyAgreement;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

final class AppHelperLibraryRoles {
public class AppHelper implements callbacks.LifecycleCallback, config.ExportConfig, GarneRexFragment, preferences.SummaryFormatter, crypto.AlgorithmFactory, scrolling.ScrollFeedback, bitmaps.BitmapRecycler, events.EventHandler {
   public static ArrayList filterProtocols(List dispatchModes) {
      ArrayList protocols = unnamed.AssetPathUtils.newArrayList(dispatchModes);

      Iterator iterator = dispatchModes.iterator();

      DispatchMode mode;
      DispatchMode protocol;
      while(iterator.hasNext()) {
         mode = (DispatchMode)iterator.next();
         protocol = mode;

         // Only HTTP_1_0 is left out; every other mode is added in its original order.
         if (mode != DispatchMode.HTTP_1_0) {
            protocols.add(protocol);
         }
      }

      ArrayList renamed = new ArrayList(CollectionsKt.j(protocols));
      Iterator protocolIterator = protocols.iterator();

      while(protocolIterator.hasNext()) {
         protocol = (DispatchMode)protocolIterator.next();
         // Each kept mode contributes its value string, so the result is a list of names rather
         // than modes.
         String name = protocol.value;
         renamed.add(name);
      }

      return renamed;
   }

   // Each protocol name is written as a length byte followed by its UTF-8 text.
   public static byte[] encodeProtocols(List protocols) throws EOFException {
      protocols.getClass();
      ByteSink sink = new ByteSink();
      protocols = filterProtocols(protocols);
      Iterator iterator = protocols.iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         // The length byte counts chars, not encoded bytes, so it matches the UTF-8 text only for
         // ASCII names; a name of 8 ASCII chars gives a byte 8 and 9 bytes in all.
         sink.writeByte(name.length());
         sink.writeUtf8(name);
      }

      // The whole sink is read out, so the result is every encoded name back to back.
      return sink.readByteArray(sink.size);
   }

   public static ByteSequence decodeBase64(String src) {
      src.getClass();
      byte[] alphabet = Base64Alphabet.ALPHABET;
      int len;

      // Trailing padding and whitespace are not decoded.
      for(len = src.length(); len > 0; --len) {
         char c = src.charAt(len - 1);
         if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
            break;
         }
      }

      // The output is sized for the trimmed length; whitespace inside the text makes this too
      // large, which the copy at the end trims away.
      int size = (int)((long)len * 6L / 8L);
      byte[] out = new byte[size];
      int chars = 0;
      int pos = 0;
      int b = 0;
      int count = 0;

      byte[] result;
      while(true) {
         result = out;
         int v;
         // When input runs out, the leftover chars decide the tail: 1 leftover char can't form a
         // byte, so the text is rejected; 2 chars give 1 byte and 3 chars give 2 bytes.
         if (count >= len) {
            if (chars % 4 != 1) {
               if (chars % 4 == 2) {
                  // With 2 leftover chars b holds 12 new bits, and the shifts keep the top 8 of
                  // them.
                  out[pos] = (byte)(b << 12 >> 16);
                  ++pos;
               } else if (chars % 4 == 3) {
                  // With 3 leftover chars the 18 new bits are shifted up to 24 and split like a
                  // full group, less its last byte. For "TWE=", T, W and E are 19, 22 and 4, which
                  // gives bytes 77 and 97, the text "Ma".
                  v = b << 6;
                  out[pos] = (byte)(v >> 16);
                  out[pos + 1] = (byte)(v >> 8);
                  pos += 2;
               }

               if (pos != size) {
                  result = Arrays.copyOf(out, pos);
               }
            } else {
               result = null;
            }
            break;
         }

         // Letters map A-Z to 0-25 and a-z to 26-51, and digits map to 52-61; both '+' and '-'
         // give 62 and both '/' and '_' give 63, so the standard and URL-safe alphabets are both
         // accepted.
         v = src.charAt(count);
         if (65 <= v && v < 91) {
            v -= 65;
         } else if (97 <= v && v < 123) {
            v -= 71;
         } else if (48 <= v && v < 58) {
            v += 4;
         } else if (v != 43 && v != 45) {
            if (v != 47 && v != 95) {
               // Whitespace between chars is skipped; any other char makes the whole decode return
               // null.
               if (v != 10 && v != 13 && v != 32 && v != 9) {
                  result = null;
                  break;
               }

               ++count;
               continue;
            }

            v = 63;
         } else {
            v = 62;
         }

         // b gathers 6 bits per char; older bits move above bit 24 and drop out of the byte casts,
         // so b never needs clearing.
         b = v | b << 6;
         ++chars;
         // Every fourth char completes 24 bits, which are written as 3 bytes, high byte first.
         if (chars % 4 == 0) {
            out[pos] = (byte)(b >> 16);
            out[pos + 1] = (byte)(b >> 8);
            out[pos + 2] = (byte)b;
            pos += 3;
         }

         ++count;
      }

      if (result == null) {
         return null;
      } else {
         return new ByteSequence(result);
      }
   }

   public static ByteSequence decodeHex(String src) {
      // An odd length is reported through Assertions.reportError and gives null; an empty string
      // gives an empty sequence.
      if (src.length() % 2 == 0) {
         byte[] data = new byte[src.length() / 2];
         int i = 0;

         for(int size = data.length; i < size; ++i) {
            int offset = i * 2;
            // The first char of each pair is the high nibble and the second the low one.
            byte value = (byte)((AppUtils.hexDigitValue(src.charAt(offset)) << 4) + AppUtils.hexDigitValue(src.charAt(offset + 1)));
            data[i] = value;
         }

         return new ByteSequence(data);
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Unexpected hex string: ");
         message.append(src);
         Assertions.reportError(message.toString());
         return null;
      }
   }

   public static ByteSequence fromUtf8(String src) {
      src.getClass();
      byte[] bytes = src.getBytes(Charsets.UTF_8);
      ByteSequence result;
      (result = new ByteSequence(Objects.requireNonNull(bytes))).utf8 = src;
      return result;
   }

   public static ByteSequence ofBytes(byte[] data) {
      ByteSequence empty = ByteSequence.EMPTY;
      data.getClass();
      int length = data.length;
      Bounds.checkOffsetAndCount(data.length, 0, length);
      // The whole array is copied, so later writes to data do not reach the sequence.
      return new ByteSequence(ArraysKt.copyOfRange(data, 0, length));
   }

   @Override
   public ExtractVideoContinuation createSurface(int id, int type) {
      throw new UnsupportedOperationException();
   }

   @Override
   public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
      // A new bitmap is made on each call; nothing is pooled or reused.
      return Bitmap.createBitmap(width, height, config);
   }

   @Override
   public void recycleBitmap(Bitmap bitmap) {
      bitmap.recycle();
   }

   @Override
   public CharSequence getSummary(Preference preference) {
      Preference listPreference = (ListPreference)preference;
      CharSequence value = ((ListPreference)listPreference).getEntry();
      // An empty or null entry shows the not_set string instead of a blank summary.
      if (TextUtils.isEmpty(value)) {
         value = listPreference.c.getString(R.string.not_set);
      }

      return value;
   }

   @Override
   public void onFragmentAttached(FragmentActivity fragment) {
   }

   @Override
   public Object getKeyAgreement(String algorithm, Provider provider) throws NoSuchAlgorithmException {
      // A null provider uses the platform's default lookup for the algorithm.
      KeyAgreement agreement = provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
      return agreement;
   }

   @Override
   public void initializeClock() {
      // LOCK is held for the whole method, so only one caller at a time can check the flag and
      // then set the start time.
      synchronized(ClockState.LOCK) {
         Object stateLock = ClockState.STATE_LOCK;
         synchronized(stateLock) {
            // Once initialized, later calls return at once and keep the first start time.
            if (ClockState.initialized) {
               return;
            }
         }

         long now = ClockState.currentTime();
         synchronized(stateLock) {
            SystemClock.elapsedRealtime();
            ClockState.startTime = now;
            ClockState.initialized = true;
         }
      }
   }

   @Override
   public Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config) {
      return Bitmap.createBitmap(width, height, config);
   }

   @Override
   public void onEvent(Object event) {
   }

   @Override
   public void onIndexChanged(int index) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void onError(MissingAudioException error) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void onScrollLimit(int var1, int var2, int var3, boolean var4) {
   }

   @Override
   public void onScrollProgress(int var1, int var2, int var3, int var4) {
   }

   @Override
   public void onReset() {
      throw new UnsupportedOperationException();
   }


   public List wrapComponents(ComponentRegistrar registrar) {
      ArrayList components = new ArrayList();
      Iterator iterator = registrar.getComponents().iterator();

      while(iterator.hasNext()) {
         RegisteredComponent component = (RegisteredComponent)iterator.next();
         String name = component.name;
         RegisteredComponent wrapped = component;
         // Only named components are rebuilt, with a BitmapExporter of kind 23 as their factory;
         // unnamed ones pass through unchanged, and the list keeps the registrar's order.
         if (name != null) {
            BitmapExporter factory = new BitmapExporter(23, name, component);
            wrapped = new RegisteredComponent(name, component.providedTypes, component.dependencies, component.instantiation, component.type, factory, component.events);
         }

         components.add(wrapped);
      }

      return components;
   }
}
}
