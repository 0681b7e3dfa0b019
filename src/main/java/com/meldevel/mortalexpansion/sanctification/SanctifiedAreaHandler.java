/*
 * Keeps a per-level index of holy salt positions, rebuilt from chunk sections on chunk load and
 * dropped on unload, plus a per-column count and a cache of enclosure answers per column. Every
 * tenth tick of a living mob, the mob's column is looked up in that cache; on a miss, a cheap
 * proximity check runs first, then a capped number of SaltEnclosure searches per game tick. Any
 * salt change, chunk load or unload clears the cache. Mobs in enclosed areas receive the
 * sanctified effect.
 */
package com.meldevel.mortalexpansion.sanctification;

import com.meldevel.mortalexpansion.entity.mob.HolySaltBarrierTracker;
import com.meldevel.mortalexpansion.entity.mob.SpiritTorchBarrierTracker;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class SanctifiedAreaHandler {
   private SanctifiedAreaHandler(){}
   /**
    * Per-level state: salt positions grouped by chunk key, how many salt blocks stand in each x/z
    * column, cached enclosed results per column, and the game tick and count used to limit
    * searches.
    */
   private static final class Index { final Map<Long,Set<BlockPos>> chunks=new HashMap<>(); final Map<Long,Integer> columns=new HashMap<>();
      final Map<Long,Boolean> areas=new HashMap<>(); long searchTick=Long.MIN_VALUE; int searches; }
   private static final Map<Level,Index> INDEXES=new ConcurrentHashMap<>();
   private static final int MAX_SEARCHES_PER_TICK=2;
   /**
    * sqrt(4096) is 64, and half of that rounds up to 32.
    */
   private static final int NEAR_RADIUS=(int)Math.ceil(Math.sqrt(SaltEnclosure.MAX_AREA)/2.0);
   private static long chunkKey(int x,int z){return SaltEnclosure.key(x>>4,z>>4);} private static Index index(Level l){return INDEXES.computeIfAbsent(l,x->new Index());}
   public static void invalidateAreas(Level level){Index i=INDEXES.get(level);if(i!=null)i.areas.clear();}
   /**
    * The column count and the cache are touched only when the position is new, so adding the same
    * position twice leaves the count at 1.
    */
   public static void addSalt(Level level,BlockPos pos){ if(!(level instanceof ServerLevel))return; Index i=index(level); if(i.chunks.computeIfAbsent(chunkKey(pos.getX(),pos.getZ()),x->new HashSet<>()).add(pos.immutable())){i.columns.merge(SaltEnclosure.key(pos.getX(),pos.getZ()),1,Integer::sum);i.areas.clear();}}
   public static void removeSalt(Level level,BlockPos pos){ if(!(level instanceof ServerLevel))return; Index i=index(level); Set<BlockPos> s=i.chunks.get(chunkKey(pos.getX(),pos.getZ())); if(s!=null&&s.remove(pos)){decrement(i,pos);i.areas.clear();}}
   /**
    * Drops the column entry once its last salt block goes, so columns.containsKey means at least
    * one salt block is in that column.
    */
   private static void decrement(Index i,BlockPos p){i.columns.computeIfPresent(SaltEnclosure.key(p.getX(),p.getZ()),(k,v)->v==1?null:v-1);} 
   private static void forgetChunk(Index i,long key){Set<BlockPos> s=i.chunks.remove(key); if(s!=null)s.forEach(p->decrement(i,p)); i.areas.clear();}
   /**
    * Old entries for the chunk are forgotten before the rescan, so salt is not double-counted; the
    * empty set stored here marks the chunk as loaded even if it holds no salt. Sections whose
    * palette cannot hold salt are skipped without a block-by-block scan.
    */
   @SubscribeEvent public static void onChunkLoad(ChunkEvent.Load event){if(!(event.getLevel() instanceof ServerLevel level)||!(event.getChunk() instanceof LevelChunk chunk))return; Index i=index(level); long key=SaltEnclosure.key(chunk.getPos().x,chunk.getPos().z); forgetChunk(i,key); i.chunks.put(key,new HashSet<>()); LevelChunkSection[] sections=chunk.getSections(); for(int s=0;s<sections.length;s++){var section=sections[s]; if(!section.getStates().maybeHas(x->x.is(ModBlocks.HOLY_SALT.get())))continue; int base=chunk.getMinBuildHeight()+s*16;
      // Section index s starts at the chunk's minimum build height, so with a minimum of -64,
      // section 5 covers y from 16 to 31.
      for(int y=0;y<16;y++)for(int z=0;z<16;z++)for(int x=0;x<16;x++) if(section.getBlockState(x,y,z).is(ModBlocks.HOLY_SALT.get()))addSalt(level,new BlockPos(chunk.getPos().getMinBlockX()+x,base+y,chunk.getPos().getMinBlockZ()+z));}}
   @SubscribeEvent public static void onChunkUnload(ChunkEvent.Unload event){if(!(event.getLevel() instanceof ServerLevel level))return; Index i=INDEXES.get(level); if(i!=null)forgetChunk(i,SaltEnclosure.key(event.getChunk().getPos().x,event.getChunk().getPos().z));}
   @SubscribeEvent public static void onLevelUnload(LevelEvent.Unload event){if(event.getLevel() instanceof Level level)INDEXES.remove(level);}
   @SubscribeEvent public static void onEntityTick(EntityTickEvent.Post event){
      if(!(event.getEntity() instanceof Mob mob)||!mob.isAlive()||!(mob.level() instanceof ServerLevel level)) return;
      // Checks run every tenth tick, and the 12-tick effect lasts past the next check, so an
      // enclosed mob keeps the effect continuously.
      if(mob.tickCount % 10 != 0) return;
      Index index=index(level); if(index.columns.isEmpty()&&!SpiritTorchBarrierTracker.hasBarriers(level)) return;
      // The cache is cleared outright once it holds more than 65536 entries, bounding its memory.
      long start=SaltEnclosure.key(mob.blockPosition().getX(),mob.blockPosition().getZ()); if(index.areas.size()>65536)index.areas.clear(); Boolean enclosed=index.areas.get(start);
      if(enclosed==null){
         // With no salt or torch barriers within 32 blocks, the column is cached as not enclosed
         // without a search.
         if(!HolySaltBarrierTracker.hasSaltNear(level,mob.blockPosition(),NEAR_RADIUS)&&!SpiritTorchBarrierTracker.hasBarriersNear(level,mob.blockPosition(),NEAR_RADIUS)){index.areas.put(start,false);return;}
         if(index.searchTick!=level.getGameTime()){index.searchTick=level.getGameTime();index.searches=0;}
         // Mobs over the per-tick budget get no answer and try again at their next tenth tick.
         if(index.searches>=MAX_SEARCHES_PER_TICK)return; index.searches++;
         // A cell counts as a wall if it holds salt at any height or a spirit-torch barrier
         // column, and as loaded only if its chunk is in the salt index.
         var result=SaltEnclosure.find(start,x->index.columns.containsKey(x)||SpiritTorchBarrierTracker.hasBarrierColumn(level,SaltEnclosure.x(x),SaltEnclosure.z(x)),x->index.chunks.containsKey(chunkKey(SaltEnclosure.x(x),SaltEnclosure.z(x))));
         // Every visited cell gets the same answer, so other mobs in the same area hit the cache.
         if(index.areas.size()>65536)index.areas.clear();result.interior().forEach(x->index.areas.put(x,result.enclosed()));index.areas.put(start,result.enclosed());enclosed=result.enclosed();}
      if(enclosed)mob.addEffect(new MobEffectInstance(ModEffects.SANCTIFIED,12,0,true,true,true)); }
}
