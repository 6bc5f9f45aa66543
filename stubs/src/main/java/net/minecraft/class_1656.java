// Stand-in for Minecraft's PlayerAbilities: holds only what LordeTix calls.
package net.minecraft;

public class class_1656 {
    /** flying. */
    public boolean field_7479;
    /** Creative mode: may fly (double-tap jump) and takes no damage. */
    public boolean creative;
}
