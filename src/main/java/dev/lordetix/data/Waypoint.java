/*
 * Mutable waypoint record with public fields. Each new instance gets a random UUID string as its
 * id and the current time in milliseconds as its created stamp.
 */
package dev.lordetix.data;

import java.util.UUID;

public final class Waypoint {
    public String id = UUID.randomUUID().toString();
    public String name = "";
    public int x;
    public int y;
    public int z;
    public String dimension = "minecraft:overworld";
    public int color = 0x3FD0C2;
    public String description = "";
    public long created = System.currentTimeMillis();
    public boolean visible = true;
    public boolean beam = true;
    public boolean marker = true;
    public boolean showName = true;
    public String kind = "manual";
    public String type = "poi";
    public boolean temporary = false;
}
