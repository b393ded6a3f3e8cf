// Stand-in for the phone's GPU: libGDX's AndroidGL20 is native and answers 0 to everything here,
// so this shadow hands out shader and program handles and reports that they compiled and linked.
// It draws nothing.
package com.bridetia.hangman.device;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGL20.class)
public class Gpu {
  private static int lastHandle;

  @Implementation
  protected int glCreateShader(int type) {
    return ++lastHandle;
  }

  @Implementation
  protected int glCreateProgram() {
    return ++lastHandle;
  }

  @Implementation
  protected void glGetShaderiv(int shader, int pname, IntBuffer params) {
    // Other queries read 0 here, unlike GL, which gives the real value.
    params.put(0, pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
  }

  @Implementation
  protected void glGetProgramiv(int program, int pname, IntBuffer params) {
    params.put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
  }
}
