// Stand-in for Minecraft's Inventory: 36 slots; add fills matching stacks, then empty slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));

    public boolean m_36054_(ItemStack stack) {
        // Slots are filled in index order; Minecraft tops up matching stacks before using any
        // empty slot.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (slot.m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            } else if (ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        return stack.m_41619_();
    }
}
