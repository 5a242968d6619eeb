/* Stand-in for Minecraft's Blocks (host): the game's blocks this mod and the stand-in worlds use, with their tags. */
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.Block.Traits.cube;
import static net.minecraft.world.level.block.Block.Traits.open;
import static net.minecraft.world.level.block.Block.Traits.partial;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.Tags;

public final class Blocks {
    private Blocks() {}

    private static final MappedRegistry<Block> REGISTRY = BuiltInRegistries.f_256975_;

    public static final Block f_50016_ = reg("air", new Block(new Block.Traits(true, false, false, true, SoundType.f_56736_)));
    public static final Block f_50069_ = reg("stone", new Block(cube(SoundType.f_56742_)), BlockTags.f_13061_);
    public static final Block GRANITE = reg("granite", new Block(cube(SoundType.f_56742_)), BlockTags.f_13061_);
    public static final Block POLISHED_GRANITE = reg("polished_granite", new Block(cube(SoundType.f_56742_)));
    public static final Block DIORITE = reg("diorite", new Block(cube(SoundType.f_56742_)), BlockTags.f_13061_);
    public static final Block POLISHED_DIORITE = reg("polished_diorite", new Block(cube(SoundType.f_56742_)));
    public static final Block ANDESITE = reg("andesite", new Block(cube(SoundType.f_56742_)), BlockTags.f_13061_);
    public static final Block POLISHED_ANDESITE = reg("polished_andesite", new Block(cube(SoundType.f_56742_)));
    public static final Block TUFF = reg("tuff", new Block(cube(SoundType.f_154659_)), BlockTags.f_13061_);
    public static final Block f_152550_ = reg("deepslate", new RotatedPillarBlock(cube(SoundType.f_154677_)), BlockTags.f_13061_);
    public static final Block f_152551_ = reg("cobbled_deepslate", new Block(cube(SoundType.f_154677_)));
    public static final Block f_152555_ = reg("polished_deepslate", new Block(cube(SoundType.f_154677_)));
    public static final Block f_50752_ = reg("bedrock", new Block(cube(SoundType.f_56742_)));
    public static final Block f_50652_ = reg("cobblestone", new Block(cube(SoundType.f_56742_)));
    public static final Block f_50079_ = reg("mossy_cobblestone", new Block(cube(SoundType.f_56742_)));
    public static final Block f_50222_ = reg("stone_bricks", new Block(cube(SoundType.f_56742_)));
    public static final Block f_50223_ = reg("mossy_stone_bricks", new Block(cube(SoundType.f_56742_)));
    public static final Block f_50224_ = reg("cracked_stone_bricks", new Block(cube(SoundType.f_56742_)));
    public static final Block f_50076_ = reg("bricks", new Block(cube(SoundType.f_56742_)));
    public static final Block f_50137_ = reg("basalt", new RotatedPillarBlock(cube(SoundType.f_56718_)));
    public static final Block f_152597_ = reg("smooth_basalt", new Block(cube(SoundType.f_56718_)));
    public static final Block IRON_ORE = reg("iron_ore", new Block(cube(SoundType.f_56742_)), Tags.Blocks.ORES);
    public static final Block TERRACOTTA = reg("terracotta", new Block(cube(SoundType.f_56742_)), BlockTags.f_198156_);
    /**
     * Grass block and mycelium are plain snowy dirt here, so they neither spread nor turn to dirt
     * as they do in the game.
     */
    public static final Block f_50440_ = reg("grass_block", new SnowyDirtBlock(cube(SoundType.f_56740_)), BlockTags.f_144274_);
    public static final Block f_50493_ = reg("dirt", new Block(cube(SoundType.f_56739_)), BlockTags.f_144274_);
    public static final Block f_50546_ = reg("coarse_dirt", new Block(cube(SoundType.f_56739_)), BlockTags.f_144274_);
    public static final Block f_50599_ = reg("podzol", new SnowyDirtBlock(cube(SoundType.f_56739_)), BlockTags.f_144274_);
    public static final Block f_50195_ = reg("mycelium", new SnowyDirtBlock(cube(SoundType.f_56740_)), BlockTags.f_144274_);
    public static final Block f_152549_ = reg("rooted_dirt", new Block(cube(SoundType.f_56739_)), BlockTags.f_144274_);
    public static final Block f_152544_ = reg("moss_block", new Block(cube(SoundType.f_56740_)), BlockTags.f_144274_);
    /**
     * A full cube here, while the game's dirt path is a sixteenth shorter, so its top face is not
     * full.
     */
    public static final Block f_152481_ = reg("dirt_path", new Block(cube(SoundType.f_56740_)));
    public static final Block f_49994_ = reg("gravel", new Block(cube(SoundType.f_56739_)));
    public static final Block SAND = reg("sand", new Block(cube(SoundType.f_56746_)), BlockTags.f_13029_);
    public static final Block f_50129_ = reg("clay", new Block(cube(SoundType.f_56739_)));
    public static final Block f_50125_ = reg("snow", new SnowLayerBlock(open(false, SoundType.f_56747_)));
    public static final Block f_50127_ = reg("snow_block", new Block(cube(SoundType.f_56747_)));
    public static final Block f_152499_ = reg("powder_snow", new Block(open(false, SoundType.f_56747_)));
    public static final Block WATER = reg("water", new LiquidBlock(open(true, SoundType.f_56736_)));
    /**
     * Grass and fern, like the dandelion, poppy, sugar cane, berry bush, mushrooms and sapling
     * below, are plain blocks here, without the game's survival checks, growth or spreading.
     */
    public static final Block f_50034_ = reg("grass", new Block(open(true, SoundType.f_56740_)), BlockTags.f_278411_);
    public static final Block f_50035_ = reg("fern", new Block(open(true, SoundType.f_56740_)), BlockTags.f_278411_);
    public static final Block f_50359_ = reg("tall_grass", new DoublePlantBlock(open(true, SoundType.f_56740_)), BlockTags.f_278411_);
    public static final Block f_50360_ = reg("large_fern", new DoublePlantBlock(open(true, SoundType.f_56740_)), BlockTags.f_278411_);
    public static final Block DANDELION = reg("dandelion", new Block(open(false, SoundType.f_56740_)), BlockTags.f_13037_, BlockTags.f_13041_);
    public static final Block POPPY = reg("poppy", new Block(open(false, SoundType.f_56740_)), BlockTags.f_13037_, BlockTags.f_13041_);
    public static final Block ROSE_BUSH = reg("rose_bush", new DoublePlantBlock(open(false, SoundType.f_56740_)), BlockTags.f_13040_, BlockTags.f_13041_);
    public static final Block f_50130_ = reg("sugar_cane", new Block(open(false, SoundType.f_56740_)));
    public static final Block f_50196_ = reg("lily_pad", new Block(partial(SoundType.f_56740_)));
    public static final Block f_50191_ = reg("vine", new VineBlock(open(true, SoundType.f_56740_)), BlockTags.f_278411_);
    public static final Block f_50685_ = reg("sweet_berry_bush", new Block(open(false, SoundType.f_56740_)));
    public static final Block f_152543_ = reg("moss_carpet", new Block(open(false, SoundType.f_56745_)));
    public static final Block f_50072_ = reg("brown_mushroom", new Block(open(false, SoundType.f_56740_)));
    public static final Block f_50073_ = reg("red_mushroom", new Block(open(false, SoundType.f_56740_)));
    public static final Block OAK_SAPLING = reg("oak_sapling", new Block(open(false, SoundType.f_56740_)), BlockTags.f_13104_);
    public static final Block OAK_LOG = reg("oak_log", new RotatedPillarBlock(cube(SoundType.f_56736_)), BlockTags.f_13106_);
    public static final Block f_50000_ = reg("spruce_log", new RotatedPillarBlock(cube(SoundType.f_56736_)), BlockTags.f_13106_);
    public static final Block BIRCH_LOG = reg("birch_log", new RotatedPillarBlock(cube(SoundType.f_56736_)), BlockTags.f_13106_);
    public static final Block f_50005_ = reg("stripped_spruce_log", new RotatedPillarBlock(cube(SoundType.f_56736_)), BlockTags.f_13106_);
    public static final Block OAK_LEAVES = reg("oak_leaves", new LeavesBlock(partial(SoundType.f_56740_)), BlockTags.f_13035_);
    public static final Block f_50051_ = reg("spruce_leaves", new LeavesBlock(partial(SoundType.f_56740_)), BlockTags.f_13035_);
    public static final Block BIRCH_LEAVES = reg("birch_leaves", new LeavesBlock(partial(SoundType.f_56740_)), BlockTags.f_13035_);
    public static final Block f_50741_ = reg("spruce_planks", new Block(cube(SoundType.f_56736_)));
    public static final Block f_50745_ = reg("dark_oak_planks", new Block(cube(SoundType.f_56736_)));
    public static final Block f_50269_ = reg("spruce_stairs", new StairBlock(partial(SoundType.f_56736_)));
    public static final Block f_50373_ = reg("dark_oak_stairs", new StairBlock(partial(SoundType.f_56736_)));
    public static final Block f_50399_ = reg("spruce_slab", new SlabBlock(partial(SoundType.f_56736_)));
    public static final Block f_50400_ = reg("birch_slab", new SlabBlock(partial(SoundType.f_56736_)));
    public static final Block f_50403_ = reg("dark_oak_slab", new SlabBlock(partial(SoundType.f_56736_)));
    public static final Block f_50479_ = reg("spruce_fence", new CrossCollisionBlock(partial(SoundType.f_56736_)));
    public static final Block f_50183_ = reg("iron_bars", new CrossCollisionBlock(partial(SoundType.f_56743_)));
    public static final Block f_50185_ = reg("glass_pane", new CrossCollisionBlock(partial(SoundType.f_56744_)), Tags.Blocks.GLASS_PANES);
    /**
     * Counted as partial here, so no face is sturdy, while the game's glass is a full block whose
     * faces can hold torches.
     */
    public static final Block GLASS = reg("glass", new Block(partial(SoundType.f_56744_)), Tags.Blocks.GLASS);
    public static final Block f_50484_ = reg("spruce_door", new DoorBlock(partial(SoundType.f_56736_)));
    public static final Block f_50217_ = reg("spruce_trapdoor", new TrapDoorBlock(partial(SoundType.f_56736_)));
    public static final Block f_50149_ = reg("spruce_sign", new StandingSignBlock(open(false, SoundType.f_56736_)));
    public static final Block f_50159_ = reg("spruce_wall_sign", new WallSignBlock(open(false, SoundType.f_56736_)));
    public static final Block f_50066_ = reg("red_bed", new BedBlock(partial(SoundType.f_56745_)));
    public static final Block f_50026_ = reg("white_bed", new BedBlock(partial(SoundType.f_56745_)));
    /**
     * Only a facing block here, while the game's furnace also has a lit property and a block
     * entity.
     */
    public static final Block f_50094_ = reg("furnace", new HorizontalDirectionalBlock(cube(SoundType.f_56742_)));
    /**
     * Crafting and cartography tables and the flower pot are plain blocks here, without the game's
     * screens or planting.
     */
    public static final Block f_50091_ = reg("crafting_table", new Block(cube(SoundType.f_56736_)));
    public static final Block f_50621_ = reg("cartography_table", new Block(cube(SoundType.f_56736_)));
    public static final Block f_50231_ = reg("flower_pot", new Block(partial(SoundType.f_56742_)));
    public static final Block f_50618_ = reg("barrel", new BarrelBlock(cube(SoundType.f_56736_)));
    public static final Block f_50624_ = reg("lectern", new LecternBlock(partial(SoundType.f_56736_)));
    public static final Block f_50681_ = reg("lantern", new LanternBlock(partial(SoundType.f_56728_)));
    public static final Block f_50683_ = reg("campfire", new CampfireBlock(partial(SoundType.f_56736_)));
    public static final Block f_152476_ = reg("water_cauldron", new LayeredCauldronBlock(partial(SoundType.f_56743_)));
    public static final Block f_152587_ = reg("lightning_rod", new Block(partial(SoundType.f_154663_)));

    @SafeVarargs
    private static Block reg(String id, Block block, TagKey<Block>... tags) {
        ResourceLocation key = new ResourceLocation(id);
        REGISTRY.register(key, block);
        // Tags are set in code here and hold only blocks registered in this class, where the game
        // loads them from data.
        for (TagKey<Block> tag : tags) REGISTRY.tag(tag.f_203868_(), key);
        return block;
    }

    /** Runs the registrations above once; safe to call again. */
    public static void bootstrap() {
        net.minecraft.world.level.material.Fluids.EMPTY.isEmpty();
    }
}
