package dev.lordetix.map;

import dev.lordetix.LordeTix;
import dev.lordetix.data.JsonStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * On-disk map colour store.
 *
 * <p>The map is kept in regions of 512x512 blocks (32x32 chunks), each one a
 * single file holding gzipped 16-bit colours. A region file exists only once
 * something in it has been recorded.
 *
 * <p>Files live in one folder per world and dimension. Anything unreadable is
 * set aside instead of being loaded.
 */
public final class MapStore {
    public static final int SIZE = 512;

    private static final int MAGIC = 0x514D4331;
    /**
     * Each cached region holds 512 * 512 shorts (512 KiB), so a full cache uses about 12 MiB.
     */
    private static final int MAX_CACHED = 24;

    /** World folder whose map this store owns; {@code null} while outside a world. */
    private static String worldKey;
    /** Dimension whose regions are currently cached, e.g. {@code minecraft_overworld}. */
    private static String dimension = "minecraft_overworld";

    public static final class Region {
        public final int rx;
        public final int rz;
        /** Packed colours; 0 wherever nothing has been recorded. */
        public final short[] px = new short[SIZE * SIZE];
        volatile boolean dirty;

        Region(int rx, int rz) {
            this.rx = rx;
            this.rz = rz;
        }

        /** Marks the region for the next save. */
        public void markDirty() {
            dirty = true;
        }
    }

    /** LRU cache of loaded regions; evicted regions are written out if dirty. */
    private static final Map<Long, Region> CACHE = new LinkedHashMap<>(32, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Region> eldest) {
            if (size() > MAX_CACHED) {
                if (eldest.getValue().dirty) {
                    write(eldest.getValue());
                }
                return true;
            }
            return false;
        }
    };

    /** Positions known to have no file yet, so an unexplored region is stat'ed once, not per frame. */
    private static final Set<Long> MISSING = new HashSet<>();

    private MapStore() {
    }

    private static long key(int rx, int rz) {
        // rz is masked to 32 bits so a negative rz cannot sign-extend over rx. For example, (0,
        // -1) becomes 0x00000000FFFFFFFF, not -1.
        return (long) rx << 32 | rz & 0xFFFFFFFFL;
    }

    private static Path folder() {
        return JsonStore.dir().resolve("worlds").resolve(worldKey).resolve("map").resolve(dimension);
    }

    private static Path file(int rx, int rz) {
        return folder().resolve("r." + rx + "." + rz + ".bin");
    }

    // ---- lifecycle ----

    public static synchronized void open(String key) {
        // Closing first flushes the previous world's regions while worldKey still points at its
        // folder.
        close();
        worldKey = key;
    }

    public static synchronized boolean isOpen() {
        return worldKey != null;
    }

    public static synchronized String dimension() {
        return dimension;
    }

    /** Switches dimension folder, flushing anything still cached for the old one. */
    public static synchronized void setDimension(String dim) {
        if (!dim.equals(dimension)) {
            // Must run before dimension changes, because file() resolves against the current
            // dimension. In the other order, old regions would be written into the new folder.
            flush();
            CACHE.clear();
            MISSING.clear();
            dimension = dim;
        }
    }

    public static synchronized void close() {
        flush();
        // Waits at most 5 s for queued writes before the world key is dropped.
        awaitWrites(5000);
        CACHE.clear();
        MISSING.clear();
        worldKey = null;
    }

    // ---- regions ----

    /** The region for {@code (rx, rz)}, loading it from disk or, if {@code create}, starting it blank. */
    public static synchronized Region region(int rx, int rz, boolean create) {
        if (worldKey == null) {
            return null;
        }
        long k = key(rx, rz);
        Region r = CACHE.get(k);
        if (r != null) {
            return r;
        }
        // read() returns null both for a missing file and for one that was set aside. Either way
        // the position is remembered, so the disk is not checked again.
        if (!MISSING.contains(k)) {
            // A write still queued would leave its file stale or missing, so nothing is read
            // until the queue is empty. Writes are queued only under this lock, so none is added
            // meanwhile.
            awaitWrites(5000);
            if (PENDING.get() > 0) {
                return null;
            }
            r = read(rx, rz);
            if (r != null) {
                CACHE.put(k, r);
                return r;
            }
            MISSING.add(k);
        }
        if (!create) {
            return null;
        }
        r = new Region(rx, rz);
        // The region is now cached, and its file will exist after the first write.
        MISSING.remove(k);
        CACHE.put(k, r);
        return r;
    }

    /** Packed colour at a world position, or 0 if nothing was recorded there. */
    public static short get(int wx, int wz) {
        // create is false, so viewing unexplored areas never creates regions. A region can still
        // load from disk and evict another.
        Region r = region(wx >> 9, wz >> 9, false);
        // 512 = 2^9. For example, wx = -1 gives region -1 and local column 511. SIZE - 1 binds
        // before &.
        return r == null ? 0 : r.px[(wz & SIZE - 1) * SIZE + (wx & SIZE - 1)];
    }

    // ---- persistence ----

    /** Writes up to {@code max} dirty regions; called periodically. */
    public static synchronized void saveDirty(int max) {
        if (worldKey == null) {
            return;
        }
        int n = 0;
        for (Region r : CACHE.values()) {
            if (r.dirty) {
                write(r);
                // The count includes only regions that were actually dirty.
                if (++n >= max) {
                    return;
                }
            }
        }
    }

    public static synchronized void flush() {
        if (worldKey == null) {
            return;
        }
        for (Region r : CACHE.values()) {
            if (r.dirty) {
                write(r);
            }
        }
    }

    /**
     * A single low-priority daemon writer, so region writes never race each
     * other and stay off the game's threads.
     */
    private static final ExecutorService IO =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "LordeTix map IO");
                t.setDaemon(true);
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            });
    private static final AtomicInteger PENDING =
            new AtomicInteger();

    private static void write(Region r) {
        if (worldKey == null) {
            return; // arrived after close(); the data has no world left to belong to
        }
        // Cleared before the pixels are copied: anything recorded afterwards marks the
        // region dirty again and is written by the next pass instead of being skipped.
        r.dirty = false;
        Path target = file(r.rx, r.rz);
        // The writer thread gets a copy, so recording can keep changing px while the file is
        // written.
        short[] snapshot = r.px.clone();
        PENDING.incrementAndGet();
        IO.execute(() -> {
            try {
                writeFile(target, snapshot);
            } catch (IOException | RuntimeException e) {
                // Marked dirty again so a later save pass retries the write.
                r.dirty = true;
                LordeTix.LOGGER.warn("Could not save map region {}: {}", target, e.toString());
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    /**
     * Per region: 4-byte magic, version byte, then the {@value SIZE}x{@value SIZE}
     * pixels as big-endian shorts, gzipped. Written to a temp file and moved into
     * place, atomically where the file system allows it.
     */
    private static void writeFile(Path target, short[] pixels) throws IOException {
        // The temp file sits beside the target so the move can be atomic. A failed write leaves
        // the previous file untouched.
        Path tmp = target.resolveSibling(target.getFileName() + ".tmp");
        Files.createDirectories(target.getParent());
        try (OutputStream raw = Files.newOutputStream(tmp);
                DataOutputStream out = new DataOutputStream(new GZIPOutputStream(raw, 65536))) {
            out.writeInt(MAGIC);
            out.writeByte(1);
            ByteBuffer buf = ByteBuffer.allocate(SIZE * SIZE * 2);
            buf.asShortBuffer().put(pixels);
            out.write(buf.array());
        }
        try {
            Files.move(tmp, target,
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            // Fallback replace. On such file systems a crash mid-move may leave no valid file.
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Waits for pending region writes, bounded so a stuck disk cannot hang the caller. */
    public static void awaitWrites(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Polls every 5 ms. An interrupt restores the flag and stops waiting.
        while (PENDING.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static Region read(int rx, int rz) {
        Path path = file(rx, rz);
        if (!Files.isRegularFile(path)) {
            return null;
        }
        try (InputStream raw = Files.newInputStream(path);
                DataInputStream in = new DataInputStream(new GZIPInputStream(raw, 65536))) {
            // Only format version 1 is accepted.
            if (in.readInt() != MAGIC || in.readByte() != 1) {
                throw new IOException("unknown map format");
            }
            // Returns fewer bytes if the stream ends early, which is caught below.
            byte[] bytes = in.readNBytes(SIZE * SIZE * 2);
            if (bytes.length != SIZE * SIZE * 2) {
                throw new IOException("truncated map file");
            }
            Region r = new Region(rx, rz);
            ByteBuffer.wrap(bytes).asShortBuffer().get(r.px);
            return r;
        } catch (IOException | RuntimeException e) {
            LordeTix.LOGGER.warn("Map region {} is unreadable and was set aside: {}", path, e.toString());
            try {
                // The timestamped name keeps the bad file for inspection and stops it being read
                // again. A later write for this position starts from a blank region.
                Files.move(path,
                        path.resolveSibling(path.getFileName() + ".broken-" + System.currentTimeMillis()),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    // ---- clearing ----

    /** Deletes this world's map across all dimensions. */
    public static synchronized void clearWorld() {
        if (worldKey == null) {
            return;
        }
        // The cache is cleared without flushing, so dirty regions are not written back into the
        // folder being deleted. Writes already queued finish first, for the same reason.
        CACHE.clear();
        MISSING.clear();
        awaitWrites(5000);
        Path root = JsonStore.dir().resolve("worlds").resolve(worldKey).resolve("map");
        if (!Files.isDirectory(root)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(root)) {
            List<Path> all = new ArrayList<>();
            // Files.walk lists each directory before its contents. Collecting everything first
            // lets the deletion below run in reverse.
            for (Iterator<Path> it = walk.iterator(); it.hasNext();) {
                all.add(it.next());
            }
            // Deepest paths first, so directories are empty when they are deleted.
            for (int i = all.size() - 1; i >= 0; i--) {
                Files.deleteIfExists(all.get(i));
            }
        } catch (IOException | RuntimeException e) {
            LordeTix.LOGGER.warn("Could not clear map data: {}", e.toString());
        }
    }

    // ---- inspection ----

    /** Number of regions currently cached in memory. */
    public static synchronized int cachedRegions() {
        return CACHE.size();
    }
}
