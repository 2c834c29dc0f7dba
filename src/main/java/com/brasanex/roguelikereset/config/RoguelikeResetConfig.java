/*
 * Defines the mod's common config spec and exposes its values through one shared INSTANCE, built
 * once in the static initializer. Callers read each setting with get() at the point of use.
 */
package com.brasanex.roguelikereset.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class RoguelikeResetConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final RoguelikeResetConfig INSTANCE;

    static {
        // configure calls the constructor with the builder and returns a pair: the built instance
        // on the left and the finished spec on the right.
        Pair<RoguelikeResetConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(RoguelikeResetConfig::new);
        COMMON_SPEC = specPair.getRight();
        INSTANCE = specPair.getLeft();
    }

    public final ForgeConfigSpec.BooleanValue deletePlayerData;
    public final ForgeConfigSpec.BooleanValue deleteAdvancements;
    public final ForgeConfigSpec.BooleanValue deleteStats;
    public final ForgeConfigSpec.BooleanValue kickOnDeath;
    public final ForgeConfigSpec.BooleanValue banOnDeath;
    public final ForgeConfigSpec.ConfigValue<Integer> banDuration;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> exclusionList;
    public final ForgeConfigSpec.BooleanValue preventItemDrops;

    public RoguelikeResetConfig(ForgeConfigSpec.Builder builder) {
        builder.push("Roguelike Reset Settings");
        deletePlayerData = builder.define("deletePlayerData", true);
        deleteAdvancements = builder.define("deleteAdvancements", true);
        deleteStats = builder.define("deleteStats", true);
        kickOnDeath = builder.define("kickOnDeath", true);
        banOnDeath = builder.define("banOnDeath", true);
        // The value is in seconds, as read by addTemporaryBan and by the deletion delay in
        // RoguelikeReset.
        banDuration = builder.define("banDuration", 10);
        // The validator accepts only String entries. The default list holds two names.
        exclusionList = builder.defineList("exclusionList", List.of("Notch", "Steve"), obj -> obj instanceof String);
        preventItemDrops = builder.define("preventItemDrops", true);
        builder.pop();
    }
}
