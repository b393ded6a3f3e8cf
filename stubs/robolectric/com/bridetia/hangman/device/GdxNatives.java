// Stand-in for libGDX's JNI library (gdx.so, which has no Linux Arm build at 0.9.9): Robolectric
// shadows for the few native methods whose answer the game needs. Every other native method of
// com.badlogic.gdx is stubbed by Robolectric and returns a default.
package com.bridetia.hangman.device;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GdxNatives {

  /** Every Mesh needs a direct buffer to write its vertices into. */
  @Implements(BufferUtils.class)
  public static class ShadowBufferUtils {
    @Implementation
    protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
      return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
    }
  }

  /** The camera's matrices, through which every tap is turned into world coordinates. */
  @Implements(Matrix4.class)
  public static class ShadowMatrix4 {
    /** mata = mata x matb, both column-major 4x4. */
    @Implementation
    protected static void mul(float[] mata, float[] matb) {
      float[] result = new float[16];
      for (int col = 0; col < 4; col++) {
        for (int row = 0; row < 4; row++) {
          for (int k = 0; k < 4; k++) {
            result[col * 4 + row] += mata[k * 4 + row] * matb[col * 4 + k];
          }
        }
      }
      System.arraycopy(result, 0, mata, 0, 16);
    }

    @Implementation
    protected static boolean inv(float[] values) {
      System.arraycopy(new Matrix4(values).inv().val, 0, values, 0, 16);
      // Always true, unlike the native inv, which returns false for a singular matrix.
      return true;
    }
  }

  /** Decodes an image's size; its pixels stay blank, as the stand-in GPU draws nothing. */
  @Implements(Gdx2DPixmap.class)
  public static class ShadowGdx2DPixmap {
    private static final int FORMAT_RGBA8888 = 4;

    @Implementation
    protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
      BufferedImage image;
      try {
        image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
      } catch (IOException e) {
        return null;
      }
      if (image == null) return null;
      nativeData[0] = 1;
      nativeData[1] = image.getWidth();
      nativeData[2] = image.getHeight();
      // requestedFormat is ignored here. The native load converts to it when it is not 0.
      nativeData[3] = FORMAT_RGBA8888;
      return ByteBuffer.allocateDirect(image.getWidth() * image.getHeight() * 4);
    }
  }
}
