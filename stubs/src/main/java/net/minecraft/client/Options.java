// Stand-in for Minecraft's client Options: nothing is stored.
package net.minecraft.client;

public class Options {
}
