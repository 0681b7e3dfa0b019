/*
 * Flood-fills the 4-connected horizontal cells around a start column, with salt cells as walls and
 * any unloaded cell counting as an opening. The fill reports enclosed only if it runs out of cells
 * before touching an unloaded one and before the visited set reaches MAX_AREA.
 */
package com.meldevel.mortalexpansion.sanctification;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.LongPredicate;

/** Pure horizontal-interior flood fill with fail-closed loaded-chunk policy. */
public final class SaltEnclosure {
   public static final int MAX_AREA = 64 * 64;
   private SaltEnclosure() {}
   /**
    * Packs x into the high 32 bits and z into the low 32, so key(1,-1) has high word 1 and low
    * word all ones, and x() and z() recover 1 and -1.
    */
   public static long key(int x,int z){return ((long)x<<32)|(z&0xffffffffL);}
   public static int x(long k){return (int)(k>>32);} public static int z(long k){return (int)k;}
   public record Result(boolean enclosed, Set<Long> interior){}
   public static Result find(long start, LongPredicate salt, LongPredicate loaded){
      Set<Long> visited=new HashSet<>(); if(salt.test(start)||!loaded.test(start))return new Result(false,visited);
      ArrayDeque<Long> queue=new ArrayDeque<>(); visited.add(start); queue.add(start);
      while(!queue.isEmpty()){long cell=queue.removeFirst(); int x=x(cell),z=z(cell); long[] nbs={key(x+1,z),key(x-1,z),key(x,z+1),key(x,z-1)};
         for(long next:nbs){if(!loaded.test(next))return new Result(false,visited);
            if(!salt.test(next)&&!visited.contains(next)){if(visited.size()>=MAX_AREA)return new Result(false,visited);
               visited.add(next);queue.addLast(next);}}}
      return new Result(true,visited);
   }
}
