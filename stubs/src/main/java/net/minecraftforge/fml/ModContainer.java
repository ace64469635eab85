// Stand-in for Forge's ModContainer: one loaded mod, its info (id, name, version) and its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.forgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;

public class ModContainer implements IModInfo {
    private final String modId;
    private final String displayName;
    private final ArtifactVersion version;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, String displayName, ArtifactVersion version) {
        this.modId = modId;
        this.displayName = displayName;
        this.version = version;
    }

    @Override
    public String getModId() {
        return modId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public ArtifactVersion getVersion() {
        return version;
    }

    /**
     * Returns this container itself; Forge keeps the mod's info in a separate object.
     */
    public IModInfo getModInfo() {
        return this;
    }

    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
