/*
 * Builds a ComposeShader from the two shaders in the order given. It uses the BlendMode overload,
 * which needs API level 29.
 */
package app.core;

import android.graphics.BlendMode;
import android.graphics.ComposeShader;
import android.graphics.Shader;

public abstract class ShaderUtils {

    public static ComposeShader composeShaders(Shader src, Shader dst, BlendMode blendMode) {
        return new ComposeShader(src, dst, blendMode);
    }
}
