// Stand-in for Forge's ModLoadingContext: loads config/<fileName> in the working directory.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.FileConfig;

import java.io.File;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    public static ModLoadingContext get() { return new ModLoadingContext(); }

    /**
     * Loads at once here; Forge loads registered configs later, during mod loading.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        new File("config").mkdirs();
        FileConfig config = FileConfig.of(new File("config", fileName));
        config.load();
        spec.setConfig(config);
        config.save();
    }
}
