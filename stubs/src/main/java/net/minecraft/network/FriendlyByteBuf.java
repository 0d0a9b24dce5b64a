// Stand-in for Minecraft 1.20.1 FriendlyByteBuf: a growable byte buffer with VarInt writing and reading.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Only writes and reads VarInts over a private array, whereas Minecraft's class wraps a Netty
 * ByteBuf with many more methods.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int writerIndex;
    private int readerIndex;

    /** writeVarInt: 7 bits a byte, high bit set while more bytes follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt. */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    private void writeByte(int b) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) b;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " exceeds writerIndex " + writerIndex);
        }
        return data[readerIndex++];
    }
}
