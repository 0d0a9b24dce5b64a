// Stand-in for net.minecraft.network.syncher.EntityDataSerializers (Minecraft 1.20.1): the serializers in use.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    // BLOCK_STATE and VECTOR3 came with 1.19.4; their SRG names are not known here, so they keep the official ones.
    public static final EntityDataSerializer<BlockState> BLOCK_STATE = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Vector3f> VECTOR3 = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
