// Stand-in for the game's own (server-side) commands: holds only what the stand-in game needs.
package net.minecraft.server.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_746;

/**
 * The game's commands typed in chat, plain: /tp x y z [yaw pitch], /give item [count], /clear,
 * /kill, /effect give|clear, /time set, /gamemode survival|creative and
 * /dimension overworld|the_nether|the_end. A target selector (@s, @p, Player) may be given and is
 * ignored, there being one player. Coordinates take ~ for relative ones.
 */
public final class GameCommands {
    private GameCommands() {
    }

    /** Runs a command line (without the leading '/'); feedback and errors go to chat. */
    public static void execute(class_310 client, String line) {
        List<String> a = new ArrayList<>();
        for (String t : line.trim().split("\\s+")) {
            // The game requires the target in commands such as /give and /effect. Here it may be
            // left out, and any token starting with @ or equal to Player is dropped wherever it
            // stands.
            if (!t.startsWith("@") && !t.equals("Player") && !t.isEmpty()) a.add(t);
        }
        class_746 p = client.field_1724;
        if (a.isEmpty() || p == null) {
            client.printChat(p == null ? "Commands need a world" : "Unknown or incomplete command");
            return;
        }
        try {
            client.printChat(run(client, p, a.remove(0).toLowerCase(Locale.ROOT), a));
        } catch (RuntimeException e) {
            client.printChat(e instanceof NumberFormatException ? "Expected a number: /" + line
                    : e.getMessage() == null || e instanceof IndexOutOfBoundsException
                    ? "Unknown or incomplete command: /" + line : e.getMessage());
        }
    }

    private static String run(class_310 client, class_746 p, String cmd, List<String> a) {
        switch (cmd) {
            case "tp", "teleport" -> {
                double x = coord(a.get(0), p.method_23317()), y = coord(a.get(1), p.method_23318());
                double z = coord(a.get(2), p.method_23321());
                // Whole numbers mean the middle of the block, as in the game.
                if (a.get(0).matches("-?\\d+")) x += 0.5;
                if (a.get(2).matches("-?\\d+")) z += 0.5;
                p.setPos(x, y, z);
                if (a.size() >= 5) {
                    p.yaw = (float) coord(a.get(3), p.yaw);
                    p.pitch = (float) Math.max(-90, Math.min(90, coord(a.get(4), p.pitch)));
                }
                p.field_6017 = 0;
                return String.format(Locale.ROOT, "Teleported Player to %.6f, %.6f, %.6f", x, y, z);
            }
            case "give" -> {
                class_1792 item = class_1802.byId(a.get(0));
                if (item == null || item == class_1802.AIR) throw new IllegalArgumentException("Unknown item '" + a.get(0) + "'");
                int count = a.size() > 1 ? Integer.parseInt(a.get(1)) : 1;
                if (count < 1) throw new IllegalArgumentException("Integer must not be less than 1, found " + count);
                int left = p.method_31548().insert(item, count);
                return "Gave " + (count - left) + " [" + item.method_63680().getString() + "] to Player";
            }
            case "clear" -> {
                class_1661 inv = p.method_31548();
                int n = 0;
                for (int i = 0; i < inv.method_5439(); i++) n += inv.method_5438(i).method_7947();
                inv.clear();
                if (n == 0) throw new IllegalArgumentException("No items were found on player Player");
                return "Removed " + n + " item(s) from player Player";
            }
            case "kill" -> {
                p.kill();
                return "Killed Player";
            }
            case "effect" -> {
                if (a.get(0).equals("clear")) {
                    p.clearEffects();
                    return "Removed every effect from Player";
                }
                if (!a.get(0).equals("give")) throw new IllegalArgumentException("Use /effect give <effect> [seconds] [amplifier] or /effect clear");
                class_6880<class_1291> type = class_1291.byId(a.get(1));
                if (type == null) throw new IllegalArgumentException("Unknown effect '" + a.get(1) + "'");
                // Seconds and amplifier are not range-checked here, while the game's /effect give
                // takes 1 to 1000000 seconds and an amplifier from 0 to 255.
                int ticks = a.size() < 3 ? 600 : a.get(2).equals("infinite") ? class_1293.INFINITE : Integer.parseInt(a.get(2)) * 20;
                int amplifier = a.size() > 3 ? Integer.parseInt(a.get(3)) : 0;
                p.addEffect(new class_1293(type, ticks, amplifier));
                return "Applied effect " + type.comp_349().method_5560().getString() + " to Player";
            }
            case "time" -> {
                if (!a.get(0).equals("set")) throw new IllegalArgumentException("Use /time set <ticks|day|noon|night|midnight>");
                long t = switch (a.get(1)) {
                    case "day" -> 1000;
                    case "noon" -> 6000;
                    case "night" -> 13000;
                    case "midnight" -> 18000;
                    default -> Long.parseLong(a.get(1));
                };
                client.field_1687.setTimeOfDay(t);
                return "Set the time to " + t;
            }
            case "gamemode" -> {
                boolean creative = a.get(0).equals("creative");
                // Adventure and spectator, which the game's /gamemode accepts, are rejected here
                // as unknown.
                if (!creative && !a.get(0).equals("survival")) throw new IllegalArgumentException("Unknown game mode '" + a.get(0) + "'");
                p.method_31549().creative = creative;
                if (!creative) p.method_31549().field_7479 = false;
                return "Set own game mode to " + (creative ? "Creative" : "Survival") + " Mode";
            }
            // The game has no /dimension command; it changes dimension through /execute in, so
            // this command exists only in this stub.
            case "dimension" -> {
                String id = a.get(0).replace("minecraft:", "");
                class_5321<class_1937> key = switch (id) {
                    case "overworld" -> class_1937.field_25179;
                    case "the_nether", "nether" -> class_1937.NETHER;
                    case "the_end", "end" -> class_1937.END;
                    default -> throw new IllegalArgumentException("Unknown dimension '" + a.get(0) + "'");
                };
                client.changeDimension(key);
                return "Moved Player to " + key.method_29177();
            }
            default -> throw new IllegalArgumentException("Unknown or incomplete command: /" + cmd);
        }
    }

    /** A coordinate: a number, or ~ / ~n relative to {@code base}. */
    private static double coord(String s, double base) {
        return s.startsWith("~") ? base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s);
    }
}
