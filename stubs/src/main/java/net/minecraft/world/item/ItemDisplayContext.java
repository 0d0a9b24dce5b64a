// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemDisplayContext: how an item display shows its item.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE(0);

    private final byte id;

    ItemDisplayContext(int id) {
        this.id = (byte) id;
    }

    public byte m_269462_() {
        return id;
    }
}
