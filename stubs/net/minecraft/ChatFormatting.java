// Stand-in for Minecraft's ChatFormatting: the colours the mod gives its text.
package net.minecraft;

public enum ChatFormatting { GREEN, GRAY, AQUA, YELLOW, RED }
