/*
 * Static helpers that convert between bytes, hex strings and integers for the device protocols.
 * They cover hex encoding and decoding in either byte order, reversing while adding or subtracting
 * 0x33 per byte, a byte-sum checksum, two CRC-16 variants, a signed 24-bit read and bit
 * extraction. Most methods return a new array or string, but bytesToHexString33 changes its
 * argument in place. handler, handler1 and main print to standard output.
 */
package com.elnonia.fbs.server.utils;

import io.netty.buffer.ByteBuf;

import java.math.BigInteger;

public class ByteUtils {

	/**
	 * Masking with 0xFF keeps negative bytes to two digits: (byte)0x91 gives "91" rather than
	 * "ffffff91", and 0x05 gets a leading zero to become "05".
	 */
	public final static String byteToHexString(byte bArray) {
        StringBuffer sb = new StringBuffer(2);
        String sTemp = Integer.toHexString(0xFF & bArray);
        if (sTemp.length() < 2)
            sb.append(0);
        sb.append(sTemp.toUpperCase());
        return sb.toString();
    }
	
	/*
	 *逆序并每字节加0x33
	 */
	public final static byte[] byteInverted33(byte[] bArray) {
        byte[] list = new byte[bArray.length];
        int length = bArray.length-1;
        byte m;
        
        for (int i = bArray.length-1 ; i >= 0; i--) {
                 m = (byte) (bArray[i] + 0x33);
                 list[length-i] = m;
        }
        return list;
    }
	/*
	 *右侧补空格至指定长度
	 */
	public final static String addZeroForNum(String str, int strLength) {
	    StringBuffer sb = new StringBuffer(str);
	    int strLen = str.length();
	    if (strLen < strLength) {
	        while (strLen < strLength) {
	            sb.append(" ");
	            str = sb.toString();
	            strLen = str.length();
	        }
	    }
	    return sb.toString();
	}
	/*
	 *逆序并每字节加0x33
	 */
	public final static byte[] byteInverted33BU(byte[] bArray,int size) {
        byte[] list = new byte[bArray.length];
        int length = bArray.length-1;
        byte m;
        
        for (int i = bArray.length-1 ; i >= 0; i--) {
                 m = (byte) (bArray[i] + 0x33);
                 list[length-i] = m;
        }
        return list;
    }
	
	/*
	 *每字节减0x33
	 */
	public final static byte[] byte2byte33(byte[] data, boolean head) {
		byte[] list = new byte[data.length];
	    int length = data.length - 1;
	    if (head) {
	        //如果是头字节，即密码和操作者代码，顺序不变
	        for (int i = 0; i < data.length; i++) {
	            list[i] = (byte) (data[i] - 0x33);
	        }
	    } else {
	        //如果不是头字节，即不是密码和操作者代码，则顺序需颠倒
	        for (int i = data.length - 1; i >= 0; i--) {
	            byte m = (byte) (data[i] - 0x33);
	            list[length - i] = m;
	        }
	    }
	    return list;
	}
		
	/**
	 * @param order_big 是否按高字节在前处理，true:正向，false:逆向
	 */
	public final static String bytesToHexString(byte[] bArray, boolean order_big) {
        StringBuffer sb = new StringBuffer(bArray.length * 2);
        String sTemp;
        if (order_big) {
            for (int i = 0; i < bArray.length; i++) {
                sTemp = Integer.toHexString(0xFF & bArray[i]);
                if (sTemp.length() < 2)
                    sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
        } else {
            for (int i = bArray.length - 1; i >= 0; i--) {
                sTemp = Integer.toHexString(0xFF & bArray[i]);

                if (sTemp.length() < 2)
                    sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
        }
        return sb.toString();
    }
	
	/*
	 *每字节减0x33后转十六进制字符串（会修改传入数组）
	 */
	public final static String bytesToHexString33(byte[] bArray, boolean order_big) {
        StringBuffer sb = new StringBuffer(bArray.length * 2);
        String sTemp;
        if (order_big) {
            for (int i = 0; i < bArray.length; i++) {
                bArray[i] -= 0x33;
                sTemp = Integer.toHexString(0xFF & bArray[i]);
                if (sTemp.length() < 2)
                    sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
        } else {
            for (int i = bArray.length - 1; i >= 0; i--) {
                bArray[i] -= 0x33;
                sTemp = Integer.toHexString(0xFF & bArray[i]);

                if (sTemp.length() < 2)
                    sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
        }
        return sb.toString();
    }
	
    /**
     *  int低16位转成byte数组，高字节在前，低字节在后
     */
    public static byte[] intToByteArrayReverse(int a) {

        byte[] num = new byte[2];
        num[0] = (byte) (a >> 8 & 0xff);
        num[1] = (byte) (a & 0xff);
        return num;
    }

    /**
     * Reflected CRC-16 with start value 0xFFFF and polynomial 0xA001, processed one bit at a time.
     * getMHj212CRC16 computes the same value, but this method returns it high byte first.
     */
    public static byte[] getModbusCRC(byte[] bytes){
        int CRC = 0x0000ffff;
        int POLYNOMIAL = 0x0000a001;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending and flipping the upper
            // bits of CRC.
            CRC ^= bytes[i]&0xFF;
            for (int j = 0; j < 8; j++) {
                if ((CRC & 0x00000001) != 0) {
                    CRC >>= 1;
                    CRC ^= POLYNOMIAL;
                } else {
                    CRC >>= 1;
                }
            }
        }
        return intToByteArrayReverse(CRC);
    }
    /**
     * Computes getModbusCRC over a fixed hex string and prints the two CRC bytes, high byte first.
     */
    public static void handler1(){
    	String hex 	 = "333333333333333333333333333333333333333333336cb970df68c06d4b4eea2896c662102941505020535720323032302d30392d313220313830312e62696e0000a35800000000999999999999";
    	
    	byte[] m = hexStringToBytes(hex, true);
    	byte[] hc = getModbusCRC(m);

    	String hc1 = ByteUtils.bytesToHexString(hc, true);
    	System.out.println(hc1);
    }
    /**
     * Prints a fixed hex string followed by its getModbusCS sum byte and a trailing "16", the same
     * value as TAIL.
     */
    public static void handler(){
    	String hex 	 = "68012345678912681104333333C8";
    	byte[] m = hexStringToBytes(hex, true);
    	byte m1 = getModbusCS(m);
    	System.out.println(bytesToHexString(m, true)+ byteToHexString(m1)+"16");
    }
    
    /**
     * Padding "123" to length 3 changes nothing, and the byteInverted33 result is discarded, so
     * this prints "123".
     */
    public static void main(String args[]) {
    	
    	String str = addZeroForNum("123",3);
    	
    	byteInverted33(str.getBytes());
    	System.out.println(str);

    }
    
    /**
     * Adds signed bytes with Java %, which can leave num negative, but the final cast keeps the
     * same low 8 bits as an unsigned sum. For example, {0x68, 0x9A} gives 104 + (-102) = 2, which
     * matches the low byte of 0x102. A null array lands in the catch and returns 0.
     */
    public static byte getModbusCS(byte[] Abyte) {	//求和校验
		byte result = 0;
    	try {
			int num =0;
			for(int i=0;i<Abyte.length;i++){
				num=(num+Abyte[i])%256;
			}
			result = (byte)num;
		} catch (Exception e) {
			result = 0;
		}
    	return result;
	}
    
    /**
     * Lowercase counterpart of bytesToHexString(bytes, true): {0x0A, 0xFF} gives "0aff".
     */
    private static String byte2Hex(byte[] bytes){ // 字节数组转小写十六进制字符串
		StringBuffer stringBuffer = new StringBuffer();
		String temp = null;
		for (int i=0;i<bytes.length;i++){
			temp = Integer.toHexString(bytes[i] & 0xFF);
			if (temp.length()==1){
				stringBuffer.append("0");
			}
			stringBuffer.append(temp);	
		}
		return stringBuffer.toString();
	}
    /**
     * 校验出来的crc16相关代码
     */
    public static byte[] getMHj212CRC16(byte[] contents) {
		int crc16 = 0xFFFF;
		for (byte one : contents) {
			crc16 = crc16 >> 0 ^ (one & 0xFF);
			for(int i = 0 ; i < 8 ; ++i){
				int check = crc16 & 1;
				crc16 >>= 1;
				if(check == 1){
					crc16 ^= 0xA001;
				}
			}
		}
		return intToByteArray(crc16);
	}
    /**
     * Differs from getMHj212CRC16 because each byte is XORed into crc16 >> 8, so only the high
     * byte carries over between bytes. The result is left-padded to four upper-case hex digits, so
     * 0x0A1B gives "0A1B".
     */
    public static String getHj212CRC16(byte[] contents) {
		int crc16 = 0xFFFF;
		for (byte one : contents) {
			crc16 = crc16 >> 8 ^ (one & 0xFF);
			for(int i = 0 ; i < 8 ; ++i){
				int check = crc16 & 1;
				crc16 >>= 1;
				if(check == 1){
					crc16 ^= 0xA001;
				}
			}
		}
		String result = Integer.toHexString(crc16).toLowerCase();
		while(result.length()<4){
			result="0"+result;
		}
		return result.toUpperCase();
	}
	/**
	 * int转成byte数组，低字节在前，高字节在后
	 */
    public static byte[] intToByteArray(int a) {

        byte[] num=new byte[2];
         num[0] = (byte) (a & 0xff);
         num[1] = (byte) (a >> 8 & 0xff);

        return num;
    }
    
    /**
	 * 十六进制字符串转byte数组，每字节再加0x33
	 */
	public static byte[] hexStringToBytes33(String hexString, boolean order_big) {
        if (hexString == null || hexString.equals(""))
            return null;
        char[] _chars = hexString.toUpperCase().toCharArray();

        if (_chars.length % 2 != 0)
            return null;

        byte[] result = new byte[_chars.length / 2];

        if (!order_big) {
            // 低字节在前，高字节在后
            for (int i = _chars.length - 1; i >= 0; i = i - 2) {
                char high = _chars[i - 1];
                char low = _chars[i];
                result[(_chars.length - 1 - i) / 2] = (byte) ((byte) (charToByte(high) << 4 | charToByte(low)) + 0x33);
            }
        } else {
            for (int i = 0; i < _chars.length; i = i + 2) {
                char high = _chars[i];
                char low = _chars[i + 1];
                result[i / 2] = (byte) ((byte) (charToByte(high) << 4 | charToByte(low)) + 0x33);
            }

        }

        return result;
    }
	
    /**
     * 十六进制字符串转byte数组，如"0123"->{0x01,0x23}
     */
    public static byte[] hexStringToBytes(String hexString, boolean order_big) {
        if (hexString == null || hexString.equals(""))
            return null;
        char[] _chars = hexString.toUpperCase().toCharArray();

        if (_chars.length % 2 != 0)
            return null;

        byte[] result = new byte[_chars.length / 2];

        if (!order_big) {
            // 低字节在前，高字节在后
            for (int i = _chars.length - 1; i >= 0; i = i - 2) {
                char high = _chars[i - 1];
                char low = _chars[i];
                result[(_chars.length - 1 - i) / 2] = (byte) (charToByte(high) << 4 | charToByte(low));
            }
        } else {
            for (int i = 0; i < _chars.length; i = i + 2) {
                char high = _chars[i];
                char low = _chars[i + 1];
                result[i / 2] = (byte) (charToByte(high) << 4 | charToByte(low));
            }

        }

        return result;
    }
    
    /**
     * Both callers upper-case their input first, so 'a' to 'f' reach this method as 'A' to 'F'.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 读三字节整数
     */
    public static int read3ByteInt(ByteBuf buf) {
        byte[] bytes = new byte[3];
        buf.readBytes(bytes);
        if ((bytes[0] & 0x80) != 0) {
            return -(((~bytes[2] & 0xFF) | ((~bytes[1] & 0xFF) << 8) | ((~bytes[0] & 0xFF) << 16)) + 1);//负数
        }
        return (bytes[2] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[0] & 0xFF) << 16);//正数
    }

    /**
     * @param version 版本号
     * @param mutilpack 是否分包
     * @param ack 是否回应
     * @return 控制域
     */
    public static int getFlag(String version, boolean mutilpack, boolean ack) {
        int flag = new BigInteger(version,2).intValue();
        return (flag << 2) | (mutilpack ? 1 : 0) << 1 | (ack ? 1 : 0);
    }

    /**
     * Offsets count from the top of a byte: offset 0 is bit 7 and offset 7 is bit 0, so
     * getBit(0x80, 0) is 1.
     */
    public static int getBit(int num, int offset) {
        return (num >> (7 - offset)) & 1;
    }
    /**
     * Concatenates bits in that same top-down order: getBits(0xA0, 0, 3) gives "101".
     */
    public static String getBits(int num, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            sb.append(getBit(num, i));
        }
        return sb.toString();
    }


}
