// Stand-in for the phone's EGL: javax.microedition.khronos is native and loaded outside
// Robolectric's sandbox, so AndroidGraphics is told that OpenGL ES 2.0 is there and its surface
// creation does only its non-EGL work.
package com.bridetia.hangman.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.WindowedMean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

@Implements(AndroidGraphics.class)
public class Egl {
  @RealObject private AndroidGraphics realGraphics;

  @Implementation
  protected boolean checkGL20() {
    // Always true here. libGDX asks EGL whether an ES 2.0 config exists.
    return true;
  }

  @Implementation
  protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
    AndroidGraphicsReflector graphics = reflector(AndroidGraphicsReflector.class, realGraphics);
    graphics.setupGL(gl);
    graphics.setMean(new WindowedMean(5));
  }

  @ForType(AndroidGraphics.class)
  interface AndroidGraphicsReflector {
    void setupGL(GL10 gl);

    @Accessor("mean")
    void setMean(WindowedMean mean);
  }
}
