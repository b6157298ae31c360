/*
 * Holds one frame's byte buffer with its height, width, stride and format code, all set once at
 * construction.
 */
package app.video2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FrameBuffer {
   public final Buffer buffer;
   public final int height;
   public final int width;
   public final int stride;
   public final int format;

   /**
    * Height comes before width in the arguments.
    */
   public FrameBuffer(ByteBuffer buffer, int height, int width, int stride, int format) {
      this.buffer = buffer;
      this.height = height;
      this.width = width;
      this.stride = stride;
      this.format = format;
   }
}
