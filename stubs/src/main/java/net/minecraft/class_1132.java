// Stand-in for Minecraft's IntegratedServer: holds only what LordeTix calls.
package net.minecraft;

import java.nio.file.Path;

/** The singleplayer server: here only its save folder. */
public class class_1132 {
    private final Path saveDir;

    public class_1132(Path saveDir) {
        this.saveDir = saveDir;
    }

    /** A path in the save folder, e.g. {@code <saveDir>/.} for ROOT. */
    public Path method_27050(class_5218 path) {
        return saveDir.resolve(path.relativePath);
    }
}
