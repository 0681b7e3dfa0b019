// Stand-in for net.minecraft.network.VarInt, not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    private VarInt() {}
    public static ByteBuf write(ByteBuf b, int v) { while ((v & ~0x7F) != 0) { b.writeByte(v & 0x7F | 0x80); v >>>= 7; } return b.writeByte(v); }
    public static int read(ByteBuf b) {
        int v = 0, shift = 0; byte in;
        do { in = b.readByte(); v |= (in & 0x7F) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((in & 0x80) != 0);
        return v;
    }
}
