/*
 * Applies a colour lookup table to the input image on the GPU, blending the result with the
 * original by an adjustable intensity and optionally splitting colour channels for a 3D look.
 * initShaderHandles resolves the two extra uniforms, and bindShaderValues uploads mMix and is3d on
 * each bind, so setMix and setIs3d take effect at the next draw.
 */
package quanerel.vintage_camera.photo_editor.Render;

import android.content.Context;
import android.opengl.GLES20;

import ezfilter.extra.MultiBitmapInputRender;

public class LookupRender extends MultiBitmapInputRender {

    private int mIntensityHandle;
    private int m3DEffectHandle;

    /**
     * Default 1.0 shows the full lookup colour; 0 leaves the input unchanged and 0.5 lands
     * halfway.
     */
    private float mMix = 1.0f;
    private boolean is3d = false;

    public LookupRender(Context context, int resourceId) {
        // Passes the table resource as a one-element array to the multi-bitmap superclass; the
        // shader reads the table from inputImageTexture2.
        super(context, new int[]{resourceId});
    }


    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        // These names must match the uniforms in getFragmentShader; an unmatched name returns -1,
        // and GL silently ignores uploads to location -1.
        mIntensityHandle = GLES20.glGetUniformLocation(mProgramHandle, "intensity");
        m3DEffectHandle = GLES20.glGetUniformLocation(mProgramHandle, "is3DEffect");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(mIntensityHandle, mMix);
        // is3DEffect is an int uniform in the shader
        GLES20.glUniform1i(m3DEffectHandle, is3d ? 1 : 0);
    }


    public void setMix(float mix) {
        mMix = mix;
    }

    public void setIs3d(boolean bool) {
        is3d=bool;
    }


    // 8x8 lookup table blend, with optional chromatic shift for the 3D effect
    @Override
    public String getFragmentShader() {
        // Blue, clamped to 0.01..0.99 and scaled by 63 (size * + size - 1.0), picks two
        // neighbouring tiles of the 8x8 table, with row floor(n/8) and column n minus row*8; red
        // and green place the sample inside each tile, inset by bb, and fract(blue) blends the
        // two. Example: blue 0.5 gives 31.5, so tile 31 (row 3, column 7) and tile 32 (row 4,
        // column 0) are mixed equally. In 3D mode red is read shiftVec toward the centre and blue
        // away from it, up to 0.5/225 at the edges, and alpha becomes 1.
        return "precision highp float;\n\nvarying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nuniform mediump float intensity;\nuniform int is3DEffect;\n\nconst highp float minLimit = 0.01;\nconst highp float maxLimit = 0.99;\n\nconst highp float size = 8.0;\nconst highp float aa = 1.0 / size;\nconst highp float bb = 0.5 / 1728.0;\n\nvoid main()\n{\n\thighp vec4 textureColor;\n\t\n\tif (is3DEffect == 1) {\n    \thighp vec2 shiftVec = (textureCoordinate - vec2(0.5, 0.5)) / 225.0;\n    \thighp float r = texture2D(inputImageTexture, textureCoordinate - shiftVec).r;\n    \thighp float g = texture2D(inputImageTexture, textureCoordinate).g;\n    \thighp float b = texture2D(inputImageTexture, textureCoordinate + shiftVec).b;\n    \ttextureColor = vec4(r, g, b, 1.0);\n    } else {\n    \ttextureColor = texture2D(inputImageTexture, textureCoordinate);\n    }\n    \n    highp float blueColor = clamp(textureColor.b, minLimit, maxLimit) * (size * + size - 1.0);\n    \n    highp vec2 quad1;\n    quad1.y = floor(floor(blueColor) * aa);\n    quad1.x = floor(blueColor) - (quad1.y * size);\n    \n    highp vec2 quad2;\n    quad2.y = floor(ceil(blueColor) * aa);\n    quad2.x = ceil(blueColor) - (quad2.y * size);\n    \n    highp vec2 texPos1;\n    texPos1.x = (quad1.x * aa) + bb + ((aa - bb * 2.0) * clamp(textureColor.r, minLimit, maxLimit));\n    texPos1.y = (quad1.y * aa) + bb + ((aa - bb * 2.0) * clamp(textureColor.g, minLimit, maxLimit));\n    \n    highp vec2 texPos2;\n    texPos2.x = (quad2.x * aa) + bb + ((aa - bb * 2.0) * clamp(textureColor.r, minLimit, maxLimit));\n    texPos2.y = (quad2.y * aa) + bb + ((aa - bb * 2.0) * clamp(textureColor.g, minLimit, maxLimit));\n    \n    \n    highp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n    highp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n    \n    highp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n    highp vec4 fragColor = vec4(newColor.rgb, textureColor.w);\n    gl_FragColor = mix(textureColor, fragColor, intensity);\n}";
    }
}
