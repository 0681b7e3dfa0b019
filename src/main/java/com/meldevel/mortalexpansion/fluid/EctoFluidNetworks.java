/*
 * Keeps, per server level, a graph of connected Ecto pipe block entities and moves fluid through
 * it on every level tick. Block entities register and leave through add and remove, and report
 * tank changes through changed or connection changes through invalidate; these only update shared
 * state that tick later consumes. tick rebuilds the networks when dirty, and forces that every 20
 * game ticks. For each network it then pulls fluid from input endpoints, pushes it along cached
 * parent paths to output endpoints, and evens out fill levels across linked pipe pairs. Client
 * block updates for changed entities are batched and sent every 5 game ticks.
 */
package com.meldevel.mortalexpansion.fluid;

import com.meldevel.mortalexpansion.block.EctoPipeBlock;
import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Server-wide connected-tank networks by level. */
public final class EctoFluidNetworks {
    /**
     * Weak keys let a level's data be dropped once the level is no longer referenced; the unload
     * handler also removes it explicitly.
     */
    private static final Map<ServerLevel, Data> LEVELS = new WeakHashMap<>();

    private EctoFluidNetworks() {
    }

    /**
     * Client-side levels are ignored. Only pipe entities enter the position index and trigger a
     * rebuild, but every entity is queued for the next client sync.
     */
    public static void add(EctoFluidBlockEntity te) {
        if (!(te.getLevel() instanceof ServerLevel level)) {
            return;
        }
        Data data = LEVELS.computeIfAbsent(level, x -> new Data());
        if (te.isPipe()) {
            data.pipes.put(te.getBlockPos(), te);
            data.dirty = true;
        }
        data.sync.add(te);
    }

    public static void remove(EctoFluidBlockEntity te) {
        if (!(te.getLevel() instanceof ServerLevel level)) {
            return;
        }
        Data data = LEVELS.get(level);
        if (data == null) {
            return;
        }
        // The two-argument remove drops the entry only if this exact entity is still mapped at the
        // position, so a replacement already registered at the same spot is kept.
        if (data.pipes.remove(te.getBlockPos(), te)) {
            data.dirty = true;
        }
        data.sync.remove(te);
        // Once ownership is dropped, changed no longer touches any network's nonempty set for this
        // entity until a rebuild.
        data.owners.remove(te);
    }

    /**
     * Only flags the level for a rebuild on its next tick; does nothing if the level has no data
     * yet.
     */
    public static void invalidate(EctoFluidBlockEntity te) {
        if (te.getLevel() instanceof ServerLevel level) {
            Data d = LEVELS.get(level);
            if (d != null) {
                d.dirty = true;
            }
        }
    }

    /**
     * Keeps the owning network's nonempty set in step with the tank, which drives tickNetwork's
     * early exit and its source loop; an entity without a network is only queued for sync.
     */
    public static void changed(EctoFluidBlockEntity te) {
        if (!(te.getLevel() instanceof ServerLevel level)) {
            return;
        }
        Data d = LEVELS.computeIfAbsent(level, x -> new Data());
        d.sync.add(te);
        Network n = d.owners.get(te);
        if (n != null) {
            if (te.tank.isEmpty()) {
                n.nonempty.remove(te);
            } else {
                n.nonempty.add(te);
            }
        }
    }

    public static void tick(ServerLevel level) {
        Data data = LEVELS.get(level);
        if (data == null) {
            return;
        }
        // Rebuilding before any transfer means endpoints and parent caches match the current
        // connections before fluid moves this tick.
        if (data.dirty) {
            rebuild(level, data);
        }
        List.copyOf(data.networks).forEach(n -> tickNetwork(level, data, n));
        // Entries pile up between multiples of 5 game ticks, and because sync is a set each entity
        // is sent at most once per batch. Removed or unloaded entities are skipped but still
        // cleared.
        if (level.getGameTime() % 5L == 0L) {
            List.copyOf(data.sync).forEach(te -> {
                if (!te.isRemoved() && loaded(level, te.getBlockPos())) {
                    BlockState state = te.getBlockState();
                    level.sendBlockUpdated(te.getBlockPos(), state, state, Block.UPDATE_CLIENTS);
                }
            });
            data.sync.clear();
        }
        // This forces a full rebuild on the next tick, which picks up fluid handlers that appeared
        // beside pipes and drops stale parent caches even without an invalidate.
        if (level.getGameTime() % 20L == 0L) {
            data.dirty = true;
        }
    }

    @SubscribeEvent
    public static void levelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) {
            tick(level);
        }
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            LEVELS.remove(level);
        }
    }

    /**
     * Discards all networks and flood-fills the pipe index breadth-first: each pipe still in
     * unseen seeds a new network, and removing a neighbour from unseen is the visited check, so
     * each pipe is queued once. A non-pipe neighbour on a side that is not DISABLED becomes an
     * endpoint only while it exposes a fluid handler, and it counts as an input if that side is
     * INPUT, otherwise as an output.
     */
    private static void rebuild(ServerLevel level, Data d) {
        d.dirty = false;
        d.networks.clear();
        d.owners.clear();
        Set<EctoFluidBlockEntity> unseen = new HashSet<>(d.pipes.values());
        while (!unseen.isEmpty()) {
            EctoFluidBlockEntity start = unseen.iterator().next();
            unseen.remove(start);
            Network n = new Network();
            ArrayDeque<EctoFluidBlockEntity> q = new ArrayDeque<>();
            q.add(start);
            while (!q.isEmpty()) {
                EctoFluidBlockEntity te = q.removeFirst();
                // Such a pipe is already out of unseen, so it belongs to no network this round and
                // its neighbours are not reached through it.
                if (te.isRemoved() || !loaded(level, te.getBlockPos())) {
                    continue;
                }
                BlockState state = te.getBlockState();
                // setBlock runs only when the computed connection state differs, which avoids a
                // block update on every rebuild.
                BlockState connected = EctoPipeBlock.connections(level, te.getBlockPos(), state);
                if (!connected.equals(state)) {
                    level.setBlock(te.getBlockPos(), connected, Block.UPDATE_CLIENTS);
                }
                n.pipes.add(te);
                d.owners.put(te, n);
                if (!te.tank.isEmpty()) {
                    n.nonempty.add(te);
                }
                for (Direction side : Direction.values()) {
                    EctoFluidBlockEntity other = d.pipes.get(te.getBlockPos().relative(side));
                    if (other != null) {
                        // A neighbouring pipe that is not linked is neither queued nor treated as
                        // an endpoint.
                        if (link(te, other) && unseen.remove(other)) {
                            q.add(other);
                        }
                    } else if (te.mode(side) != EctoFluidBlockEntity.DISABLED) {
                        Endpoint ep = new Endpoint(te, side);
                        if (endpoint(level, ep) != null) {
                            if (te.mode(side) == EctoFluidBlockEntity.INPUT) {
                                n.inputs.add(ep);
                            } else {
                                n.outputs.add(ep);
                            }
                        }
                    }
                }
            }
            // Each linked pair inside the network is stored once: the asLong comparison keeps only
            // the direction from the smaller packed position to the larger one.
            for (EctoFluidBlockEntity te : n.pipes) {
                for (Direction side : Direction.values()) {
                    EctoFluidBlockEntity other = d.pipes.get(te.getBlockPos().relative(side));
                    if (other != null && d.owners.get(other) == n && link(te, other) && te.getBlockPos().asLong() < other.getBlockPos().asLong()) {
                        n.edges.add(new Edge(te, other));
                    }
                }
            }
            d.networks.add(n);
        }
    }

    /**
     * Breadth-first search backward from the sink: a neighbour gets at as its parent when fluid
     * may flow from it to at, so following parents from any reachable tank gives a fewest-hops
     * route to the sink, which is its own parent. Results are cached per sink and vanish with the
     * network at the next rebuild.
     */
    private static Map<EctoFluidBlockEntity, EctoFluidBlockEntity> parents(Network n, EctoFluidBlockEntity sink, Data data) {
        return n.parents.computeIfAbsent(sink, k -> {
            Map<EctoFluidBlockEntity, EctoFluidBlockEntity> result = new HashMap<>();
            ArrayDeque<EctoFluidBlockEntity> q = new ArrayDeque<>();
            result.put(sink, sink);
            q.add(sink);
            while (!q.isEmpty()) {
                EctoFluidBlockEntity at = q.removeFirst();
                for (Direction side : Direction.values()) {
                    EctoFluidBlockEntity from = data.pipes.get(at.getBlockPos().relative(side));
                    if (from != null && data.owners.get(from) == n && flow(from, at) && !result.containsKey(from)) {
                        result.put(from, at);
                        q.add(from);
                    }
                }
            }
            return result;
        });
    }

    /**
     * Runs three phases each tick, in this order: inputs fill their pipes, nonempty tanks push to
     * outputs, then linked pairs are levelled.
     */
    private static void tickNetwork(ServerLevel level, Data data, Network n) {
        for (Endpoint input : n.inputs) {
            IFluidHandler source = endpoint(level, input);
            if (source != null) {
                // Each input moves at most the pipe's rate per tick into that pipe's own handler.
                FluidUtil.tryFluidTransfer(input.pipe().handler(null), source, input.pipe().rate(), true);
            }
        }
        // With no fluid anywhere in the network, both the output and the levelling phases are
        // skipped.
        if (n.nonempty.isEmpty()) {
            return;
        }
        // Rotating the start index by game time spreads first pick across outputs: with 3 outputs,
        // tick 7 visits indices 1, 2, 0.
        int offset = n.outputs.isEmpty() ? 0 : Math.floorMod(level.getGameTime(), n.outputs.size());
        for (int i = 0; i < n.outputs.size(); i++) {
            Endpoint output = n.outputs.get((i + offset) % n.outputs.size());
            IFluidHandler target = endpoint(level, output);
            if (target == null) {
                continue;
            }
            Map<EctoFluidBlockEntity, EctoFluidBlockEntity> parents = parents(n, output.pipe(), data);
            for (EctoFluidBlockEntity source : List.copyOf(n.nonempty)) {
                if (!parents.containsKey(source) || source.tank.isEmpty()) {
                    continue;
                }
                // Walk from this tank to the output along the parent links, limited by
                // the remaining throughput of every tank on the way.
                List<EctoFluidBlockEntity> path = new ArrayList<>();
                EctoFluidBlockEntity at = source;
                int amount = Integer.MAX_VALUE;
                while (true) {
                    // A tank on the route holding a different fluid or different components blocks
                    // this source by setting the amount to 0; empty tanks do not block.
                    if (!at.tank.isEmpty() && !FluidStack.isSameFluidSameComponents(source.tank.getFluid(), at.tank.getFluid())) {
                        amount = 0;
                        break;
                    }
                    path.add(at);
                    amount = Math.min(amount, at.remaining());
                    // The sink is its own parent, so reaching it ends the walk; if the source is
                    // the output pipe itself, the path holds only the source.
                    if (at == output.pipe()) {
                        break;
                    }
                    at = parents.get(at);
                }
                if (amount <= 0) {
                    continue;
                }
                // Fluid goes straight from the source into the target; the other tanks on the path
                // never hold it and only have the moved amount passed to reserve.
                FluidStack moved = FluidUtil.tryFluidTransfer(target, source.handler(null), amount, true);
                if (!moved.isEmpty()) {
                    for (EctoFluidBlockEntity member : path) {
                        if (member != source) {
                            member.reserve(moved.getAmount());
                        }
                    }
                }
            }
        }
        for (Edge edge : n.edges) {
            EctoFluidBlockEntity a = edge.a();
            EctoFluidBlockEntity b = edge.b();
            // Cross-multiplying compares fill fractions without division, with long products
            // against int overflow; after the swap a is the fuller tank.
            if ((long) a.tank.getFluidAmount() * b.tank.getCapacity() < (long) b.tank.getFluidAmount() * a.tank.getCapacity()) {
                EctoFluidBlockEntity swap = a;
                a = b;
                b = swap;
            }
            // Flow is checked only from the fuller side, so a pair whose modes forbid that
            // direction is never levelled.
            if (!flow(a, b) || a.tank.isEmpty()) {
                continue;
            }
            long imbalance = (long) a.tank.getFluidAmount() * b.tank.getCapacity() - (long) b.tank.getFluidAmount() * a.tank.getCapacity();
            // Moving imbalance/(capA+capB) equalises the fractions: capacities 1000 and 1000
            // holding 800 and 200 give 600000/2000 = 300, leaving 500 each. a.remaining() can cap
            // it lower.
            int amount = (int) Math.min(a.remaining(), imbalance / (a.tank.getCapacity() + b.tank.getCapacity()));
            if (amount > 0) {
                FluidUtil.tryFluidTransfer(b.handler(null), a.handler(null), amount, true);
            }
        }
    }

    /**
     * Asks for the handler on the neighbour's face toward the pipe; returns null when that chunk
     * is not loaded or when no handler is exposed.
     */
    private static IFluidHandler endpoint(ServerLevel level, Endpoint ep) {
        BlockPos pos = ep.pipe().getBlockPos().relative(ep.side());
        if (!loaded(level, pos)) {
            return null;
        }
        return level.getCapability(Capabilities.FluidHandler.BLOCK, pos, ep.side().getOpposite());
    }

    /**
     * Two adjacent pipes join the same network only when neither facing side is DISABLED.
     */
    private static boolean link(EctoFluidBlockEntity a, EctoFluidBlockEntity b) {
        Direction side = direction(a, b);
        return a.mode(side) != EctoFluidBlockEntity.DISABLED && b.mode(side.getOpposite()) != EctoFluidBlockEntity.DISABLED;
    }

    private static boolean flow(EctoFluidBlockEntity a, EctoFluidBlockEntity b) {
        Direction side = direction(a, b);
        // Fluid may go from a to b only if a's side toward b is not INPUT and b's side toward a
        // is not OUTPUT.
        return link(a, b) && a.mode(side) != EctoFluidBlockEntity.INPUT && b.mode(side.getOpposite()) != EctoFluidBlockEntity.OUTPUT;
    }

    /**
     * Callers pass only neighbours found through relative, so the delta is always one unit along a
     * single axis.
     */
    private static Direction direction(EctoFluidBlockEntity a, EctoFluidBlockEntity b) {
        return Direction.fromDelta(
                b.getBlockPos().getX() - a.getBlockPos().getX(),
                b.getBlockPos().getY() - a.getBlockPos().getY(),
                b.getBlockPos().getZ() - a.getBlockPos().getZ()
        );
    }

    private static boolean loaded(ServerLevel level, BlockPos pos) {
        // Shifting by 4 turns block coordinates into chunk coordinates and floors negatives (x =
        // -1 gives chunk -1); getChunkNow returns a chunk only if it is already loaded.
        return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    /**
     * A pipe face that touched a fluid handler when the network was last rebuilt.
     */
    private record Endpoint(EctoFluidBlockEntity pipe, Direction side) {
    }

    /**
     * A linked pair of pipes in one network, stored once per pair.
     */
    private record Edge(EctoFluidBlockEntity a, EctoFluidBlockEntity b) {
    }

    private static final class Network {
        final List<EctoFluidBlockEntity> pipes = new ArrayList<>();
        final List<Endpoint> inputs = new ArrayList<>();
        final List<Endpoint> outputs = new ArrayList<>();
        final List<Edge> edges = new ArrayList<>();
        /**
         * Insertion order keeps the order in which sources are visited stable from tick to tick.
         */
        final Set<EctoFluidBlockEntity> nonempty = new LinkedHashSet<>();
        /**
         * Maps each sink pipe to its parent map; parents fills it on first use.
         */
        final Map<EctoFluidBlockEntity, Map<EctoFluidBlockEntity, EctoFluidBlockEntity>> parents = new HashMap<>();
    }

    private static final class Data {
        /**
         * Pipe entities of this level by position; rebuild, parents and tickNetwork find
         * neighbours through it.
         */
        final Map<BlockPos, EctoFluidBlockEntity> pipes = new HashMap<>();
        /**
         * The network each pipe joined in the last rebuild; pipes skipped as removed or unloaded
         * have no entry.
         */
        final Map<EctoFluidBlockEntity, Network> owners = new HashMap<>();
        final Set<EctoFluidBlockEntity> sync = new HashSet<>();
        final List<Network> networks = new ArrayList<>();
        /**
         * Starts true so the first tick for a level builds its networks.
         */
        boolean dirty = true;
    }
}
