package com.tencent.gamehelper.util;

/**
 * A 16-bit little-endian field from ZIP structures, read as unsigned 0 to 65535.
 */
public final class ZipShort  implements Cloneable{

	
	private int value;
	
	
	public ZipShort(byte[] bytes) {
        this(bytes, 0);
    }
	
	public ZipShort(byte[] bytes, int offset) {
        // The mask stops sign extension. For example, bytes {0x34, 0x12} give 0x1234.
        value =  (bytes[offset + 1] << 8) & 0xFF00;
        value += (bytes[offset] & 0xFF);
    }
	
	 public ZipShort(int value) {
	        // Stored unchecked, and toBytes keeps only the low 16 bits.
	        this.value = value;
	    }
	
	/**
     * @param o an object.
     * @return true if the object is a ZipShort with the same value.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ZipShort)
            || value != ((ZipShort) o).getValue()) {
            return false;
        }
        return true;
    }
	
    public byte[] toBytes() {
        byte[] result = new byte[2];
        result[0] = (byte) (value & 0xFF);
        result[1] = (byte) ((value & 0xFF00) >> 8);
        return result;
    }

	public int getValue() {
		return value;
	}
	
	
	/**
     * @return a hash code consistent with equals.
     */
    public int hashCode() {
        return value;
    }

}
