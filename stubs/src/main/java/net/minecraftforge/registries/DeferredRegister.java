// Stand-in for Forge 47 DeferredRegister: entries whose suppliers run when their registry's RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final List<Runnable> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries after RegisterEvent has been fired");
        }
        // Unlike Forge's DeferredRegister, which throws IllegalArgumentException on a second entry
        // with the same name, this stub queues a duplicate without any check here.
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.add(() -> {
            I value = supplier.get();
            registry.register(id, value);
            object.bind(value);
        });
        return object;
    }

    /** Listens on the mod bus for the RegisterEvent of this register's registry. */
    public void register(IEventBus bus) {
        bus.register(this);
    }

    @SubscribeEvent
    private void addEntries(RegisterEvent event) {
        if (event.getForgeRegistry() == registry && !registered) {
            registered = true;
            entries.forEach(Runnable::run);
        }
    }
}
