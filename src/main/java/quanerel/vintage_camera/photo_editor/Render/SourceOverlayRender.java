package quanerel.vintage_camera.photo_editor.Render;

import android.content.Context;
import android.opengl.GLES20;

import ezfilter.extra.MultiBitmapInputRender;

public class SourceOverlayRender extends MultiBitmapInputRender {
    /**
     * Holds the location of the amount uniform.
     */
    private int mAmountHandle;
    /**
     * Starts at the editor's default vignette strength, so the preview matches a save made
     * before the slider is touched.
     */
    private float amount = 0.75f;

    public SourceOverlayRender(Context context, int resourceId) {
        super(context, new int[]{resourceId});
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mAmountHandle = GLES20.glGetUniformLocation(mProgramHandle, "amount");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();

        GLES20.glUniform1f(mAmountHandle, amount);
    }

    /**
     * Sets the strength of the overlay.
     */
    public void setAmount(float value) {
        amount = value;
    }

    // Source-over blend of the overlay, its alpha scaled by amount
    @Override
    public String getFragmentShader() {
        // The overlay is read with y flipped, like the other overlays, and holds premultiplied
        // colour as an uploaded bitmap does. Both its colour and alpha are scaled by amount, then
        // laid over the input: c2.rgb + c1.rgb * (1 - c2.a). amount 0 gives the input unchanged.
        return "precision highp float;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvarying vec2 textureCoordinate;\nuniform float amount;\n\nvoid main()\n{\n    lowp vec4 c1 = texture2D(inputImageTexture, textureCoordinate);\n    lowp vec4 c2 = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)) * amount;\n    \n    gl_FragColor = vec4(c2.rgb + c1.rgb * (1.0 - c2.a), c2.a + c1.a * (1.0 - c2.a));\n}";
    }
}
