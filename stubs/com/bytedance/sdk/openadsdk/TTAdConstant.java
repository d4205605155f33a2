package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's constants (the ad service is not rebuilt here).
 */
public interface TTAdConstant {

    int INTERACTION_TYPE_DOWNLOAD = 4;

    int VERTICAL = 1;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
