// Stand-in for Minecraft's Entity: position, a bounding box from its type's size, liveness,
// collision flags and NeoForge's data attachments, which are saved with the entity.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final Map<AttachmentType<?>, Object> attachments = new ConcurrentHashMap<>();
    public boolean blocksBuilding;
    private double x, y, z;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB getBoundingBox() {
        double halfWidth = type.width() / 2.0;
        return new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + type.height(), z + halfWidth);
    }

    public AABB getSelectionOutlineBounds() {
        return getBoundingBox();
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    /**
     * No vehicle check here; Minecraft also refuses collision with an entity sharing this one's
     * vehicle.
     */
    public boolean canCollideWith(Entity other) {
        return other.canBeCollidedWith();
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::create);
    }

    // Serializable attachments are saved under their registered attachment type id.
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only attachments are written; Minecraft also saves position, motion, UUID and other
        // entity state.
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (value instanceof INBTSerializable<?> serializable) {
                saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), serializable.serializeNBT(level.registryAccess()));
            }
        });
        tag.put("neoforge:attachments", saved);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        // Only attachments are read back, so the position stays as it was; Minecraft's load
        // restores it from the tag.
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (String id : saved.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
            if (type != null && getData(type) instanceof INBTSerializable<?> serializable) {
                ((INBTSerializable<CompoundTag>) serializable).deserializeNBT(level.registryAccess(), saved.getCompound(id));
            }
        }
    }
}
