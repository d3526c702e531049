// Stand-in for Curios' handler of one slot type: one stack and whether it renders. Setting the
// stack posts a CurioChangeEvent on NeoForge.EVENT_BUS.
package top.theillusivec4.curios.api.type.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

public class ICurioStacksHandler {
    private final ItemStackHandler stacks;
    private final List<Boolean> renders = new ArrayList<>(List.of(true));

    public ICurioStacksHandler(LivingEntity entity, String identifier) {
        this.stacks = new ItemStackHandler(1) {
            @Override
            public void setStackInSlot(int slot, ItemStack stack) {
                ItemStack from = getStackInSlot(slot);
                super.setStackInSlot(slot, stack);
                // Posted on every set, even of an equal stack; Curios posts it from the entity's
                // tick when a stack differs from the last one seen.
                NeoForge.EVENT_BUS.post(new CurioChangeEvent(entity, identifier, slot, from, stack));
            }
        };
    }

    public ItemStackHandler getStacks() {
        return stacks;
    }

    public List<Boolean> getRenders() {
        return renders;
    }
}
