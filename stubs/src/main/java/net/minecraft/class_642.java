// Stand-in for Minecraft's ServerInfo: holds only what LordeTix calls.
package net.minecraft;

/** A server entry: name and address. */
public class class_642 {
    public String name;
    /** address. */
    public String field_3761;

    public class_642(String name, String address) {
        this.name = name;
        this.field_3761 = address;
    }
}
