/*
 * Draws one overlay texture over the input with a normal blend, scaling the overlay's alpha by
 * amount, which bindShaderValues uploads on every bind once initShaderHandles has resolved its
 * location.
 */
package quanerel.vintage_camera.photo_editor.Render;

import android.content.Context;
import android.opengl.GLES20;

import ezfilter.extra.MultiBitmapInputRender;

public class NormalOverlayRender extends MultiBitmapInputRender {
   private int mAmountHandle;
   private float amount = 1f;

   public NormalOverlayRender(Context context, int resourceId) {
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

   // Normal blend of the overlay over the input, overlay alpha scaled by amount
   @Override
   public String getFragmentShader() {
       // The overlay is read with y flipped. Output rgb is the overlay rgb plus the base rgb
       // weighted by base alpha and by the overlay's remaining coverage; with amount 1 and an
       // opaque overlay the base vanishes, while overlay alpha 0.5 lets half of it through.
       return "precision highp float;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvarying vec2 textureCoordinate;\nuniform float amount;\n\nvoid main()\n{\n    lowp vec4 c1 = texture2D(inputImageTexture, textureCoordinate);\n    lowp vec4 c2 = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n    c2.a = c2.a * amount;\n    \n    lowp vec4 outputColor;\n     \n    outputColor.r = c2.r + c1.r * c1.a * (1.0 - c2.a);\n\n    outputColor.g = c2.g + c1.g * c1.a * (1.0 - c2.a);\n    \n    outputColor.b = c2.b + c1.b * c1.a * (1.0 - c2.a);\n    \n    outputColor.a = c2.a + c1.a * (1.0 - c2.a);\n    \n    gl_FragColor = outputColor;\n}";
   }
}
