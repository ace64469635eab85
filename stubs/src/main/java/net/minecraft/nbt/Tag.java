// Stand-in for Minecraft's NBT Tag: the type of a value held in a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
