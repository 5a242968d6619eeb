/* Stand-in for Forge's FMLJavaModLoadingContext (host): hands the mod being constructed its mod event bus. */
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private IEventBus modBus;

    private FMLJavaModLoadingContext() {}

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() {
        if (modBus == null) throw new IllegalStateException("No mod is being constructed");
        return modBus;
    }

    /** Set by the host before it constructs a mod. */
    public void setModEventBus(IEventBus bus) { modBus = bus; }
}
