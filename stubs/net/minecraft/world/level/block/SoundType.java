/* Stand-in for Minecraft's SoundType (host): the sound group a block is made of. */
package net.minecraft.world.level.block;

/**
 * Holds only a name for printing; Minecraft's sound type holds a volume, a pitch and the break,
 * step, place, hit and fall sound events, and its constructor is public.
 */
public final class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood");
    public static final SoundType f_56739_ = new SoundType("gravel");
    public static final SoundType f_56740_ = new SoundType("grass");
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_56746_ = new SoundType("sand");
    public static final SoundType f_56747_ = new SoundType("snow");
    public static final SoundType f_56718_ = new SoundType("basalt");
    public static final SoundType f_56725_ = new SoundType("anvil");
    public static final SoundType f_56728_ = new SoundType("lantern");
    public static final SoundType f_56749_ = new SoundType("netherite_block");
    public static final SoundType f_56756_ = new SoundType("scaffolding");
    public static final SoundType f_56762_ = new SoundType("chain");
    public static final SoundType f_154659_ = new SoundType("tuff");
    public static final SoundType f_154660_ = new SoundType("calcite");
    public static final SoundType f_154661_ = new SoundType("dripstone_block");
    public static final SoundType f_154663_ = new SoundType("copper");
    public static final SoundType f_154677_ = new SoundType("deepslate");
    public static final SoundType f_243772_ = new SoundType("nether_wood");
    public static final SoundType f_244244_ = new SoundType("bamboo_wood");
    public static final SoundType f_271497_ = new SoundType("cherry_wood");
    public static final SoundType f_56745_ = new SoundType("wool");

    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
