// Stand-in for Forge's LivingDropsEvent.
package net.minecraftforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;

/**
 * Drops are item names here, not item entities as in Forge.
 */
public record LivingDropsEvent(LivingEntity getEntity, Collection<String> getDrops) {
}
