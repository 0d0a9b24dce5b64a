// Stand-in for Forge 47 Dist: the physical side being loaded.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
