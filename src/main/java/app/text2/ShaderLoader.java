/*
 * Owns GL resources for a rendering pass: three textures, two framebuffers, a surface handler and
 * a cache of shaders built from asset files. loadShader reads shaders/<name> once, pairs it with a
 * fixed pass-through vertex source and keeps the GLShader under that name. close releases every
 * owned object, including all cached shaders, and empties the cache.
 */
package app.text2;

import android.content.res.AssetManager;

import app.firebase.ModelHandler;

import com.fenriro.sdk.core.render.gl.GLFrameSurfaceHandler;
import com.fenriro.sdk.core.render.gl.GLShader;
import com.fenriro.sdk.core.render.gl.GLTexture;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import opengl.FrameBuffer;

public final class ShaderLoader implements Closeable {
    public final AssetManager assets;
    /**
     * The textures are not final, unlike the framebuffers, so they can be replaced; close releases
     * whichever textures are held at that moment.
     */
    public GLTexture inputTexture;
    public GLTexture outputTexture;
    public GLTexture maskTexture;
    public final FrameBuffer bufferA;
    public final FrameBuffer bufferB;
    public final GLFrameSurfaceHandler surfaceHandler;
    /**
     * Maps an asset file name to its GLShader. An entry stays until close, which closes and
     * removes them all.
     */
    public final HashMap shaderCache = new HashMap();
    public int activeCount = 0;
    public int frameCount = 0;

    public ShaderLoader(AssetManager assetManager) {
        this.assets = assetManager;
        this.inputTexture = new GLTexture();
        this.outputTexture = new GLTexture();
        this.maskTexture = new GLTexture();
        this.bufferA = new FrameBuffer();
        this.bufferB = new FrameBuffer();
        this.surfaceHandler = new GLFrameSurfaceHandler();
    }

    // Reads the whole stream as UTF-8 text, ending every line with '\n', and closes it.
    public static String readStream(InputStream stream) throws IOException {
        // available() only sizes the builder; the loop reads to the end of the stream regardless.
        // readLine strips terminators, so "a\r\nb" becomes "a\nb\n", with a newline added after
        // the last line.
        int available = stream.available();
        StringBuilder sb = new StringBuilder(available + 1);
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    public final GLShader loadShader(String name) {
        HashMap hashMap = this.shaderCache;
        // A cache hit returns the same GLShader instance each time, so all callers share one
        // object, which close() later releases.
        if (hashMap.containsKey(name)) {
            return (GLShader) hashMap.get(name);
        }
        AssetManager assetManager = this.assets;
        // Names are relative to the assets' shaders folder; for example "blur.frag" opens
        // shaders/blur.frag.
        String path = "shaders/".concat(name);
        String str;
        try {
            str = readStream(assetManager.open(path));
        } catch (IOException e) {
            // A missing or unreadable asset passes its message to ModelHandler.throwRuntime. If
            // that returns, the method returns null and caches nothing, so a later call tries
            // again.
            ModelHandler.throwRuntime(e.getMessage());
            return null;
        }
        // The GLSL ES 3.00 vertex source passes aPosition (location 0) through unchanged as
        // gl_Position and hands aTextureCoord (location 1) on as vTexCoord. A fragment shader
        // reads its texture coordinates through an input named vTexCoord.
        GLShader gLShader = new GLShader("#version 300 es\nprecision mediump float;\nlayout (location = 0) in vec3 aPosition;\nlayout (location = 1) in vec2 aTextureCoord;\nout vec2 vTexCoord;\nvoid main() {\n  gl_Position = vec4(aPosition, 1.0);\n  vTexCoord = aTextureCoord;\n}\n", str);
        hashMap.put(name, gLShader);
        return gLShader;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        this.inputTexture.close();
        this.outputTexture.close();
        this.maskTexture.close();
        this.bufferA.close();
        this.bufferB.close();
        this.surfaceHandler.close();
        HashMap hashMap = this.shaderCache;
        // Each cached shader is closed before the map is cleared, so a loadShader call after close
        // builds a new shader instead of returning a closed one.
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            ((GLShader) ((Map.Entry) it.next()).getValue()).close();
        }
        hashMap.clear();
    }
}
