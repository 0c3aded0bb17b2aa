package net.peldator.pocketmount;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds the common config spec. Values are read through get() at call time, so code reading them
 * picks up the loaded config file.
 */
public class PocketMountConfig {
    public static final ModConfigSpec SPEC;

    // Distance (blocks) before a mount in the world is automatically hidden in its item
    public static final ModConfigSpec.DoubleValue HIDE_DISTANCE;
    // Fraction of max HP that must be recovered before a wounded mount can be summoned again
    public static final ModConfigSpec.DoubleValue RECOVERY_THRESHOLD;
    // Automatically mount the player after summoning
    public static final ModConfigSpec.BooleanValue AUTO_RIDE_ON_SUMMON;
    // Keep the whistle in the player's inventory on death
    public static final ModConfigSpec.BooleanValue WHISTLE_SOULBOUND;
    // Allow summoning a mount that exists in another dimension
    // When false, the player must manually store + restore the mount to travel with it
    public static final ModConfigSpec.BooleanValue ALLOW_CROSS_DIMENSION_SUMMON;
    // How the dimension list is interpreted: ALL (no list), WHITELIST, or BLACKLIST
    public static final ModConfigSpec.EnumValue<DimensionFilterMode> DIMENSION_FILTER_MODE;
    // Dimension IDs used as a whitelist or blacklist depending on DIMENSION_FILTER_MODE
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIMENSION_LIST;

    // Hunger thresholds and speed bonus/penalty values
    public static final ModConfigSpec.DoubleValue HUNGER_WELL_FED_THRESHOLD;
    public static final ModConfigSpec.DoubleValue HUNGER_SPEED_BONUS;
    public static final ModConfigSpec.DoubleValue HUNGER_HUNGRY_THRESHOLD;
    public static final ModConfigSpec.DoubleValue HUNGER_SLOW_PENALTY;

    static {
        // Define calls run in order, and push/pop nest keys. Every key between a push and its pop
        // is stored under that section in the file.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        HIDE_DISTANCE = b
                .comment("Distance in blocks from its owner after which a dismounted mount is stored",
                         "(disappears back into the whistle). Higher = mount stays in world longer.")
                .defineInRange("hide_distance", 64.0, 8.0, 512.0);

        RECOVERY_THRESHOLD = b
                .comment("Fraction of the mount's max HP that must be restored through feeding before",
                         "the mount can be summoned again after being wounded. 0.20 = 20% of max HP.")
                .defineInRange("recovery_threshold", 0.20, 0.01, 1.0);

        AUTO_RIDE_ON_SUMMON = b
                .comment("If true, the player automatically mounts the summoned mount after the spawn animation.",
                         "If false, the mount just appears and the player must mount it manually.")
                .define("auto_ride_on_summon", true);

        WHISTLE_SOULBOUND = b
                .comment("If true, Mount Whistles stay with the player when they die (don't drop).",
                         "Recommended on \u2014 losing the whistle orphans the bound mount permanently.")
                .define("whistle_soulbound", true);

        // Opens the "dimension" section. The next three keys live there until the pop below.
        b.comment("Cross-dimension behaviour and per-dimension allow/deny rules.").push("dimension");

        ALLOW_CROSS_DIMENSION_SUMMON = b
                .comment("If true, summoning an in-world mount from a different dimension auto-stores+restores it.",
                         "If false, the player must first travel to the mount and manually store it (right-click whistle on mount) before it can be summoned elsewhere.",
                         "Stored mounts can always be summoned in any dimension regardless of this setting.")
                .define("allow_cross_dimension_summon", true);

        DIMENSION_FILTER_MODE = b
                .comment("Dimension filter mode for summoning:",
                         "  ALL       \u2014 mounts can be summoned anywhere (list is ignored)",
                         "  WHITELIST \u2014 mounts can ONLY be summoned in dimensions listed below",
                         "  BLACKLIST \u2014 mounts CANNOT be summoned in dimensions listed below",
                         "Use BLACKLIST to block dimension mods that don't support mounted travel.")
                .defineEnum("dimension_filter_mode", DimensionFilterMode.ALL);

        DIMENSION_LIST = b
                .comment("Dimension IDs used by WHITELIST / BLACKLIST modes (e.g. \"minecraft:the_end\", \"twilightforest:twilight_forest\").",
                         "Ignored when dimension_filter_mode is ALL.")
                .defineListAllowEmpty("dimension_list",
                        () -> List.of(),
                        () -> "minecraft:the_end",
                        obj -> obj instanceof String s && ResourceLocation.tryParse(s) != null);

        b.pop();

        b.comment("Speed bonus / penalty based on the mount's hunger level.").push("hunger");

        HUNGER_WELL_FED_THRESHOLD = b
                .comment("Hunger fraction (0.0\u20131.0) at or above which the mount receives a speed bonus.",
                         "Default 0.75 = 75% full.")
                .defineInRange("hunger_well_fed_threshold", 0.75, 0.25, 1.0);

        HUNGER_SPEED_BONUS = b
                .comment("Movement speed multiplier bonus applied when the mount is well-fed.",
                         "0.15 = +15% movement speed on top of the mount's base speed.")
                .defineInRange("hunger_speed_bonus", 0.15, 0.0, 1.0);

        HUNGER_HUNGRY_THRESHOLD = b
                .comment("Hunger fraction (0.0\u20131.0) at or below which the mount is hungry and moves slower.",
                         "Default 0.25 = 25% full.")
                .defineInRange("hunger_hungry_threshold", 0.25, 0.0, 0.75);

        HUNGER_SLOW_PENALTY = b
                .comment("Movement speed multiplier penalty applied when the mount is hungry.",
                         "0.0 = no penalty (default). 0.10 = \u221210% movement speed.")
                .defineInRange("hunger_slow_penalty", 0.0, 0.0, 0.9);

        b.pop();

        // Build only after every define and the final pop. The values can be read only once the
        // config has been loaded for this spec.
        SPEC = b.build();
    }

    /**
     * The constant names are the values written in the config file for dimension_filter_mode.
     */
    public enum DimensionFilterMode { ALL, WHITELIST, BLACKLIST }

    /** Returns true if this dimension is permitted by the current filter rules. */
    public static boolean isDimensionAllowed(ResourceKey<Level> dim) {
        DimensionFilterMode mode = DIMENSION_FILTER_MODE.get();
        if (mode == DimensionFilterMode.ALL) return true;

        // Entries are compared as the ids they parse to, so "the_end" matches "minecraft:the_end"
        // just as the list check accepts it.
        ResourceLocation id = dim.location();
        boolean inList = DIMENSION_LIST.get().stream().anyMatch(entry -> id.equals(ResourceLocation.tryParse(entry)));
        // With an empty list, WHITELIST blocks every dimension and BLACKLIST allows every one.
        return mode == DimensionFilterMode.WHITELIST ? inList : !inList;
    }
}
