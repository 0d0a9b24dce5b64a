// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Tiers: the vanilla tool materials in use (uses, attack bonus).
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250, 2.0F),
    DIAMOND(1561, 3.0F),
    NETHERITE(2031, 4.0F);

    private final int uses;
    private final float damageBonus;

    Tiers(int uses, float damageBonus) {
        this.uses = uses;
        this.damageBonus = damageBonus;
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6631_() {
        return damageBonus;
    }
}
