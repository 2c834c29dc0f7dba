// Stand-in for Forge's ForgeConfigSpec: a night-config spec whose values read its config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.ConfigSpec;

import java.util.List;
import java.util.function.*;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec extends ConfigSpec {
    private Config config;

    /** Corrects the config to the spec and reads the values from it. */
    public void setConfig(Config config) {
        correct(config);
        this.config = config;
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private String section = "";

        public void push(String name) { section += name + "."; }

        public void pop() { section = section.replaceFirst("[^.]*\\.$", ""); }

        public BooleanValue define(String name, boolean defaultValue) {
            return define(name, Boolean.valueOf(defaultValue))::get;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            String path = section + name;
            spec.define(path, defaultValue);
            return () -> spec.config.get(path);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            String path = section + name;
            spec.defineList(path, defaultValue, elementValidator);
            return () -> spec.config.get(path);
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), spec);
        }
    }

    /**
     * Values here can only be read; Forge's ConfigValue can also be set and saved.
     */
    public interface ConfigValue<T> {
        T get();
    }

    public interface BooleanValue extends ConfigValue<Boolean> {
    }
}
