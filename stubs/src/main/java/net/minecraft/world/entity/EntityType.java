// Stand-in for Minecraft's EntityType: an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(float width, float height) {
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(0.25F, 0.25F);
    public static final EntityType<Player> PLAYER = new EntityType<>(0.6F, 1.8F);
}
