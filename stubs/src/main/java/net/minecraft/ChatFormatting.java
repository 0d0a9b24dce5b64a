// Stand-in for Minecraft 1.20.1 ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only GRAY exists here; vanilla has every colour and style.
     */
    GRAY
}
