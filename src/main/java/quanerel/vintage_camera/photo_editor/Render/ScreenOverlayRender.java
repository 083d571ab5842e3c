package quanerel.vintage_camera.photo_editor.Render;

import android.content.Context;
import android.opengl.GLES20;

import ezfilter.extra.MultiBitmapInputRender;

public class ScreenOverlayRender extends MultiBitmapInputRender {
    /**
     * These three hold the uniform locations for amount, ratio and ratio2.
     */
    private int Amountoffset;
    private int Ratiooffset;
    private int Ratio2offset;
    /**
     * By default the overlay is at half strength, and the equal ratios leave its coordinates
     * unchanged.
     */
    private float Xamount =0.5f;
    private float Xratio = 1.0f;
    private float Xratio2 = 1.0f;


    public ScreenOverlayRender(Context context, int resourceId) {
        super(context, new int[]{resourceId});
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        Amountoffset = GLES20.glGetUniformLocation(mProgramHandle, "amount");
        Ratiooffset = GLES20.glGetUniformLocation(mProgramHandle, "ratio");
        Ratio2offset = GLES20.glGetUniformLocation(mProgramHandle, "ratio2");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();

        GLES20.glUniform1f(Amountoffset, Xamount);
        GLES20.glUniform1f(Ratiooffset, Xratio);
        GLES20.glUniform1f(Ratio2offset, Xratio2);
    }

    public void setXamount(float amount) {
        Xamount = amount;
    }

    public void setXratio(float ratio) {
        Xratio =ratio;
    }

    public void setXratio2(float ratio2) {
        Xratio2 =ratio2;
    }

    // Screen blend of the overlay, its coordinates fitted to the two aspect ratios
    @Override
    public String getFragmentShader() {
        // The overlay is squeezed about the centre along one axis to match the ratios. For
        // example, ratio 1 and ratio2 2 map x from 0..1 to 0.25..0.75. Both ratios must be
        // nonzero. amount scales the overlay colour, so 0 gives the input unchanged. Alpha is
        // always 1.
        return "precision highp float;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvarying vec2 textureCoordinate;\nuniform float amount;\nuniform float ratio;\nuniform float ratio2;\nvoid main()\n{\n\tvec2 tex2Coord;\n\t\n\tif (ratio2 >= ratio) {\n\t\ttex2Coord.y = textureCoordinate.y;\n\t\ttex2Coord.x = (textureCoordinate.x - 0.5) * ratio / ratio2 + 0.5;\n\t} else {\n\t\ttex2Coord.x = textureCoordinate.x;\n\t\ttex2Coord.y = (textureCoordinate.y - 0.5) * ratio2 / ratio + 0.5;\n\t}\n\t\n    vec3 textureColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n    vec3 textureColor2 = texture2D(inputImageTexture2, vec2(tex2Coord.x, 1.0 - tex2Coord.y)).rgb * amount;\n    vec3 whiteColor = vec3(1.0);\n    gl_FragColor = vec4(whiteColor - ((whiteColor - textureColor2) * (whiteColor - textureColor)), 1.0);\n}";
    }


}
