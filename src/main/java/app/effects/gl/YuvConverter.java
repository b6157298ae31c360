package app.effects.gl;

import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.core.effects.BaseEffectRenderer;

import java.util.Arrays;

import app.audio2.Releasable;
import gl.GlUtils;
import gl.RenderTarget;
import threadutil.ColorMatrices;

/**
 * Turns an RGB texture into Y, U and V planes on the GPU (BT.601, limited range): each output pixel
 * packs four neighbouring samples of one plane. The drawer sets a plane's coefficients and sample
 * step and draws it into its viewport of target: luma over lumaSize at the bottom, U and V side by
 * side above it over chromaSize. Reading outputSize RGBA pixels back gives the planes with a row
 * stride of the width rounded up to 8. Needs a current GL context.
 */
public final class YuvConverter implements Releasable {

    public static final float[] Y_COEFFICIENTS = Arrays.copyOfRange(ColorMatrices.rgbToYuvLimited, 0, 4);
    public static final float[] U_COEFFICIENTS = Arrays.copyOfRange(ColorMatrices.rgbToYuvLimited, 4, 8);
    public static final float[] V_COEFFICIENTS = Arrays.copyOfRange(ColorMatrices.rgbToYuvLimited, 8, 12);

    private static final String VERTEX_SHADER = "uniform mat4 uMvpMatrix;\nuniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTexCoord;\nvoid main() {\n"
            + "  gl_Position = uMvpMatrix * aPosition;\n  vTexCoord = (uTexMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;\n}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\nuniform vec2 xUnit;\nuniform vec4 coeffs;\n"
            + "uniform sampler2D sTexture;\nvarying vec2 vTexCoord;\nvoid main() {\n"
            + "  gl_FragColor.r = coeffs.a + dot(coeffs.rgb, texture2D(sTexture, vTexCoord - 1.5 * xUnit).rgb);\n"
            + "  gl_FragColor.g = coeffs.a + dot(coeffs.rgb, texture2D(sTexture, vTexCoord - 0.5 * xUnit).rgb);\n"
            + "  gl_FragColor.b = coeffs.a + dot(coeffs.rgb, texture2D(sTexture, vTexCoord + 0.5 * xUnit).rgb);\n"
            + "  gl_FragColor.a = coeffs.a + dot(coeffs.rgb, texture2D(sTexture, vTexCoord + 1.5 * xUnit).rgb);\n}\n";

    public final Size inputSize;
    public final Size lumaSize;
    public final Size chromaSize;
    public final Size outputSize;
    public final RenderTarget target;
    public final int program;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int mvpMatrixLocation;
    public final int texMatrixLocation;
    public final int textureLocation;
    public final int coefficientsLocation;
    public final int stepLocation;
    public final int[] buffers;
    public final int vertexCount = 4;

    public YuvConverter(int width, int height) {
        // Four luma samples per output pixel; chroma is half the width and half the height.
        int stride = width + 7 & ~7;
        this.inputSize = new Size(width, height);
        this.lumaSize = new Size(stride / 4, height);
        this.chromaSize = new Size(stride / 8, height / 2);
        this.outputSize = new Size(stride / 4, height + height / 2);
        this.target = RenderTarget.create(outputSize.getWidth(), outputSize.getHeight(), false);
        this.program = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        this.texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        this.texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        this.coefficientsLocation = GLES20.glGetUniformLocation(program, "coeffs");
        this.stepLocation = GLES20.glGetUniformLocation(program, "xUnit");
        this.buffers = GlUtils.createVertexBuffers(BaseEffectRenderer.RECTANGLE_VERTEX, BaseEffectRenderer.RECTANGLE_TEXTURE_UV);
    }

    @Override
    public final void release() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteBuffers(buffers.length, buffers, 0);
        target.release();
    }
}
