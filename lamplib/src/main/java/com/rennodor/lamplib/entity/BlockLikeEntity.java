/*
 * Base for entities that behave like fixed blocks: targetable and outlined by their full bounding
 * box while alive, but never pushed and never colliding with other entities.
 */
package com.rennodor.lamplib.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class BlockLikeEntity extends Entity {

    public BlockLikeEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Flags the entity as an obstruction, so block placement checks refuse to place blocks
        // into its space.
        this.blocksBuilding = true;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return this.isAlive();
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        return false;
    }

    @Override
    public AABB getSelectionOutlineBounds() {
        return this.getBoundingBox();
    }
}
