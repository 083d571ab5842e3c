/*
 * Screen-blends one overlay texture onto the input, with amount dimming the overlay and ratio and
 * ratio2 fitting the overlay's coordinates so it is cropped around its centre rather than
 * stretched. The setters only store values; bindShaderValues uploads all three on each bind, after
 * initShaderHandles has resolved their locations.
 */
package quanerel.vintage_camera.photo_editor.Render;

import android.content.Context;
import android.opengl.GLES20;

import ezfilter.extra.MultiBitmapInputRender;

public class ScreenOverlayRender extends MultiBitmapInputRender {
    private int mAmountHandle;
    private int mRatioHandle;
    private int mRatio2Handle;
    /**
     * Default 0.5 halves the overlay colour before blending; 0 leaves the input as it is.
     */
    private float mAmount =0.5f;
    private float mRatio = 1.0f;
    private float mRatio2 = 1.0f;


    public ScreenOverlayRender(Context context, int resourceId) {
        super(context, new int[]{resourceId});
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mAmountHandle = GLES20.glGetUniformLocation(mProgramHandle, "amount");
        mRatioHandle = GLES20.glGetUniformLocation(mProgramHandle, "ratio");
        mRatio2Handle = GLES20.glGetUniformLocation(mProgramHandle, "ratio2");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();

        GLES20.glUniform1f(mAmountHandle, mAmount);
        GLES20.glUniform1f(mRatioHandle, mRatio);
        GLES20.glUniform1f(mRatio2Handle, mRatio2);
    }

    public void setAmount(float amount) {
        mAmount = amount;
    }

    public void setRatio(float ratio) {
        mRatio =ratio;
    }

    public void setRatio2(float ratio2) {
        mRatio2 =ratio2;
    }

    // Screen blend of the overlay, its coordinates fitted to the two aspect ratios
    @Override
    public String getFragmentShader() {
        // When ratio2 >= ratio, x is squeezed toward 0.5, otherwise y is. Example: ratio 1 and
        // ratio2 2 map x 0..1 to 0.25..0.75, so only the overlay's middle half is used. The result
        // is 1 - (1 - overlay*amount)(1 - input), which can only brighten, and alpha is forced to
        // 1.
        return "precision highp float;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvarying vec2 textureCoordinate;\nuniform float amount;\nuniform float ratio;\nuniform float ratio2;\nvoid main()\n{\n\tvec2 tex2Coord;\n\t\n\tif (ratio2 >= ratio) {\n\t\ttex2Coord.y = textureCoordinate.y;\n\t\ttex2Coord.x = (textureCoordinate.x - 0.5) * ratio / ratio2 + 0.5;\n\t} else {\n\t\ttex2Coord.x = textureCoordinate.x;\n\t\ttex2Coord.y = (textureCoordinate.y - 0.5) * ratio2 / ratio + 0.5;\n\t}\n\t\n    vec3 textureColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n    vec3 textureColor2 = texture2D(inputImageTexture2, vec2(tex2Coord.x, 1.0 - tex2Coord.y)).rgb * amount;\n    vec3 whiteColor = vec3(1.0);\n    gl_FragColor = vec4(whiteColor - ((whiteColor - textureColor2) * (whiteColor - textureColor)), 1.0);\n}";
    }


}
