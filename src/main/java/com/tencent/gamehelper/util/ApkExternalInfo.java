/*
 * Parses the custom block stored in an APK's ZIP comment into Properties plus any trailing bytes.
 */
package com.tencent.gamehelper.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;

class ApkExternalInfo {
	
	Properties properties = new Properties();

    byte[] otherData;
    
    
    /**
     * Layout: the two-byte magic, then a two-byte little-endian length n, then n bytes in
     * Properties text format, then the rest. For example, a 20-byte buffer with n = 10 loads 10
     * bytes of properties and copies the last 6 into otherData. A wrong magic throws
     * ProtocolException. If fewer than 3 bytes follow the magic, or n exceeds what remains,
     * nothing is loaded.
     */
    void parse(byte[] buf) throws IOException {
    	if(buf != null) {
    		ByteBuffer bb = ByteBuffer.wrap(buf);
    		
    		int magicLength = ApkChannelReader.magic.toBytes().length;
    		byte[] b = new byte[magicLength];
    		bb.get(b);
    		ZipShort magic = new ZipShort(b);
    		if(!ApkChannelReader.magic.equals(magic)) {
    			throw new ProtocolException("unknow protocl ["+ Arrays.toString(buf) +"]");
    		}
    		if((buf.length - magicLength) > 2) {
    			b = new byte[2];
    			bb.get(b);
    			ZipShort plen = new ZipShort(b);
    			if( (buf.length - magicLength - 2 ) >= plen.getValue()) {
    				b = new byte[plen.getValue()];
    				bb.get(b);
    				properties.load(new ByteArrayInputStream(b));
    				int rest = buf.length - magicLength - plen.getValue() - 2;
    				if(rest > 0) {
    					otherData = new byte[rest];
    					bb.get(otherData);
    				}
    			}
    		}

    	}
    }

	@Override
    public String toString() {
	    return "ApkExternalInfo [p=" + properties + ", otherData=" + Arrays.toString(otherData) + "]";
    }
    
    
}
