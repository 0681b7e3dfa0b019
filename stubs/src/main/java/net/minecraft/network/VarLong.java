// Stand-in for net.minecraft.network.VarLong, not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarLong {
    private VarLong() {}
    public static ByteBuf write(ByteBuf b, long v) { while ((v & ~0x7FL) != 0) { b.writeByte((int) (v & 0x7F) | 0x80); v >>>= 7; } return b.writeByte((int) v); }
    public static long read(ByteBuf b) {
        long v = 0; int shift = 0; byte in;
        do { in = b.readByte(); v |= (long) (in & 0x7F) << shift; shift += 7; if (shift > 70) throw new RuntimeException("VarLong too big"); } while ((in & 0x80) != 0);
        return v;
    }
}
