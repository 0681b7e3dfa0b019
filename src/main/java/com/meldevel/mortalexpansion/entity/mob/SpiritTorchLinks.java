/*
 * Packs x/z column coordinates into one long and turns a set of torch columns into wall columns.
 * Torches that share a z are linked along x, and torches that share an x are linked along z. Each
 * pair of neighbours no more than MAX_RANGE apart fills every column between them, both ends
 * included, as long as all of those columns are loaded.
 */
package com.meldevel.mortalexpansion.entity.mob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongPredicate;

/**
 * Builds axis-aligned Spirit barrier walls between torches.
 */
public final class SpiritTorchLinks {
    public static final int MAX_RANGE = 64;

    private SpiritTorchLinks() {}

    /**
     * Masking z stops its sign bits from overwriting x: key(-1, 5) has a high half of -1 and a low
     * half of 5.
     */
    public static long key(int x, int z) { return ((long) x << 32) | (z & 0xffff_ffffL); }
    public static int x(long key) { return (int) (key >> 32); }
    public static int z(long key) { return (int) key; }

    public static Set<Long> build(Set<Long> torches, LongPredicate loaded) {
        Map<Integer, List<Integer>> rows = new HashMap<>();
        Map<Integer, List<Integer>> columns = new HashMap<>();
        for (long torch : torches) {
            rows.computeIfAbsent(z(torch), ignored -> new ArrayList<>()).add(x(torch));
            columns.computeIfAbsent(x(torch), ignored -> new ArrayList<>()).add(z(torch));
        }
        Set<Long> walls = new HashSet<>();
        connect(rows, true, loaded, walls);
        connect(columns, false, loaded, walls);
        return walls;
    }

    private static void connect(Map<Integer, List<Integer>> lines, boolean alongX, LongPredicate loaded, Set<Long> walls) {
        for (var line : lines.entrySet()) {
            List<Integer> positions = line.getValue();
            positions.sort(Integer::compare);
            for (int i = 1; i < positions.size(); i++) {
                int start = positions.get(i - 1), end = positions.get(i);
                // Only sorted neighbours link, so torches at 0, 10 and 20 form two segments. The
                // long subtraction avoids int overflow, and a gap of exactly 64 still links.
                if ((long) end - start > MAX_RANGE) continue;
                List<Long> segment = new java.util.ArrayList<>();
                for (long coordinate = start; coordinate <= end; coordinate++) {
                    long column = alongX ? key((int) coordinate, line.getKey()) : key(line.getKey(), (int) coordinate);
                    // A single unloaded column drops the whole segment.
                    if (!loaded.test(column)) { segment.clear(); break; }
                    segment.add(column);
                }
                walls.addAll(segment);
            }
        }
    }
}
