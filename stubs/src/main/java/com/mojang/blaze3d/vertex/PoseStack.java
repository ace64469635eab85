// Stand-in for Blaze3D's PoseStack: the push depth and the current scale (no matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> scales = new ArrayDeque<>();
    private float[] scale = {1.0F, 1.0F, 1.0F};

    public void m_85836_() {
        scales.push(scale.clone());
    }

    public void m_85841_(float x, float y, float z) {
        scale = new float[] {scale[0] * x, scale[1] * y, scale[2] * z};
    }

    public void m_85849_() {
        scale = scales.pop();
    }

    public float[] getScale() {
        return scale;
    }
}
