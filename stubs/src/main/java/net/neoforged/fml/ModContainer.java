// Stand-in for FML's ModContainer: the container the loader hands to a mod's constructor.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }
}
