package com.tencent.gamehelper.util;

/**
 * A four-byte ZIP signature held in a long. toBytes returns it least significant byte first, as
 * the file stores it.
 */
public final class ZipSignature implements Cloneable{
	
	private long value;
	
	
    public ZipSignature(long value) {
        this.value = value;
    }

    /**
     * @param o an object.
     * @return true if the object is a ZipSignature with the same value.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ZipSignature)
            || value != ((ZipSignature) o).getValue()) {
            return false;
        }
        return true;
    }

    public byte[] toBytes() {
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0xFF);
        result[1] = (byte)((value & 0xFF00) >> 8);
        result[2] = (byte)((value & 0xFF0000) >> 16);
        result[3] = (byte)((value & 0xFF000000L) >> 24);
        return result;
    }


    public long getValue() {
        return value;
    }

    /**
     * @return a hash code consistent with equals.
     */
    public int hashCode() {
        // The value is truncated to an int, so equal values always hash equal.
        return (int)value;
    }
	
}
