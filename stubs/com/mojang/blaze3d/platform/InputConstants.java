// Stand-in for Blaze3D's InputConstants: the key codes the mod binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_X = 88;

    public enum Type { KEYSYM }
}
