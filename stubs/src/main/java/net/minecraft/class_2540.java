package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

// Stands in for the game's packet buffer: a netty ByteBuf with the game's wire forms of uuids,
// strings and varints.
public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    /**
     * A new buffer over a copy of the readable bytes, as a packet crosses the connection.
     */
    public class_2540 copy() {
        return new class_2540(this.buf.copy());
    }

    public void method_10797(UUID id) {
        this.buf.writeLong(id.getMostSignificantBits());
        this.buf.writeLong(id.getLeastSignificantBits());
    }

    public UUID method_10790() {
        return new UUID(this.buf.readLong(), this.buf.readLong());
    }

    /**
     * Writes the UTF-8 length as a varint, then the bytes; a string longer than maxLength fails.
     */
    public void method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        this.method_10804(bytes.length);
        this.buf.writeBytes(bytes);
    }

    public String method_10800(int maxLength) {
        int length = this.method_10816();
        if (length > maxLength * 3) {
            throw new IllegalStateException("String too big");
        }
        String value = this.buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big");
        }
        return value;
    }

    /**
     * Seven bits a byte, low bits first; the high bit says that another byte follows.
     */
    public void method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            this.buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        this.buf.writeByte(value);
    }

    public int method_10816() {
        int value = 0;
        for (int index = 0; index < 5; index++) {
            byte part = this.buf.readByte();
            value |= (part & 0x7F) << (7 * index);
            if ((part & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void writeBoolean(boolean value) {
        this.buf.writeBoolean(value);
    }

    public void writeDouble(double value) {
        this.buf.writeDouble(value);
    }

    public void writeFloat(float value) {
        this.buf.writeFloat(value);
    }

    public boolean readBoolean() {
        return this.buf.readBoolean();
    }

    public double readDouble() {
        return this.buf.readDouble();
    }

    public float readFloat() {
        return this.buf.readFloat();
    }
}
