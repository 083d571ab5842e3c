// Stand-in for EZFilter's GL render base (no GL here): the shader hooks subclasses override, never called.
package ezfilter.core;

public class GLRender {
    protected int mProgramHandle;

    public void initShaderHandles() {
    }

    public void bindShaderValues() {
    }

    public String getFragmentShader() {
        return "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() {\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
    }
}
