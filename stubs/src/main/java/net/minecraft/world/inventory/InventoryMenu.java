// Stand-in for Minecraft's InventoryMenu: nothing to sync here.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void m_38946_() {
    }
}
