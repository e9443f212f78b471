/*
 * Reads a whole classpath resource into a byte array and decodes fixed-width text fields from a
 * stream. Each field reader takes a set number of characters, trims them and parses them in a
 * radix. A short read gives 0, or null for strings, and text that is not a number throws
 * NumberFormatException.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil
{
	public static byte[] readResource(Class c, String name) throws IOException
	{
		byte[] bt = null;
		// Returns null when the resource is not found.
		InputStream is = c.getResourceAsStream(name);
		if(is != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[256];
			while(true)
			{
				int ct = is.read(buf);
				if(ct > 0)
					baos.write(buf,0,ct);
				// Only the end of the stream ends the loop, so a short read before it loses nothing.
				if(ct < 0)
					break;
			}
			buf = null;
			bt = baos.toByteArray();
			baos.close();
			is.close();
		}
		return bt;
	}
	
	public static byte readByte(InputStream i, int radix)throws IOException
	{
		byte[] lenBe = new byte[2];
		byte res = 0;
    	// Two characters, for example "7F" in radix 16, which gives 127.
    	if(i.read(lenBe, 0, 2) != 2)
    		return 0;
		String str = new String(lenBe).trim();
		res = (byte)Integer.parseInt(str,radix);
		return res;
	}
	
	public static int readShort(InputStream i, int radix)throws IOException
	{
		byte[] lenBe = new byte[4];
		int res = 0;
    	if(i.read(lenBe, 0, 4) != 4)
    		return 0;
		String str = new String(lenBe).trim();
		res = Integer.parseInt(str,radix);
		// Bit 15 is a sign flag and the lower 15 bits are the size. Example: "8005" in radix 16
		// gives 0x8005, then 5, then -5.
		if((res & 0x8000)!= 0)
		{
			res = res & 0x7fff;
			res = 0 - res;
		}
		return res;
	}
	
	public static int readInt(InputStream i, int radix)throws IOException
    {
    	byte[] lenBe = new byte[8];
		int res = 0;
    	if(i.read(lenBe, 0, 8) != 8)
    		return 0;
		String str = new String(lenBe).trim();
		res = Integer.parseInt(str,radix);
		return res;
    }
    
    public static int readHex(InputStream i )throws IOException
    {
    	byte[] hex = new byte[6];
		int res = 0;
		// Six hexadecimal characters, up to 0xFFFFFF.
		if(i.read(hex, 0, 6) != 6)
			return 0;
		String str = new String(hex).trim();
		res = Integer.parseInt(str,16);
		return res;
    }
    
    public static String readString(InputStream i)throws IOException
    {
    	byte[] lenBe = new byte[2];
    	if(i.read(lenBe, 0, 2) != 2)
			return null;
		String str = new String(lenBe).trim();
		// Two hexadecimal characters give the byte count of the text that follows; for example,
		// "0A" reads 10 bytes.
		int len = Integer.parseInt(str, 16);
		byte[] str_ = new byte[len];	
		i.read(str_, 0, len);
		str = new String(str_);
		return str;
    }
}
