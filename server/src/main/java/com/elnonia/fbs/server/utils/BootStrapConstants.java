/*
 * Constants for frame parsing and meter commands, plus two static ConcurrentHashMaps that act as
 * mutable state shared across the whole server.
 */
package com.elnonia.fbs.server.utils;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: MODBUS服务器端启动类常量
 */
public class BootStrapConstants {

    /* 报文帧分解*/
    //电表客户端第一步发送的报文开始部分

    public static final String DIANBIAO_STEP1_START = "2B30";
    public static final short DIANBIAO_STEP1_LEN = 3;
    public static final String DIANBIAO_STEP2_START = "2B36";
    public static final short DIANBIAO_STEP2_LEN = 7;
    public static final String DIANBIAO_STEP3_START = "2B45";
    public static final short DIANBIAO_STEP3_LEN = 4;
    /*
    * modbus客户端第一步发送的报文开始部分
    * */
    public static final String YOUYAN_STEP1_START="1000";
    public static final short YOUYAN_STEP1_LEN=4;

    /*
    * 请求解析字段
    * */
    public static final byte HEAD = 0x68;//包头
    public static final String TAG_ELECTRIC="electric";//电表类型中的参数
    public static final String TAG_LAMPBALCK="lampbalck";//电表类型中的参数
    public static final byte TAIL = 0x16;//包尾
    /**
     * Matches the 0x33 that ByteUtils adds in byteInverted33 and hexStringToBytes33 and subtracts
     * in byte2byte33 and bytesToHexString33; for example, data byte 0x01 becomes 0x34.
     */
    public static final byte OFFSET=0x33;//偏移量

    /*
    	电量检测终端使用的通道以及当前的传输数据
     */
    public static ConcurrentHashMap<String , ChannelHandlerContext> channelMap = new ConcurrentHashMap<String , ChannelHandlerContext>();
	/**
	 * Both maps are static and shared by all threads. ConcurrentHashMap makes each single put, get
	 * or remove atomic, but a series of calls, such as the containsKey then remove in
	 * HeartbeatManager.removeChannel, is not atomic as a whole. channelMap loses an address's
	 * entry whenever removeChannel runs for a channel carrying that address.
	 */
	public static ConcurrentHashMap<String , String> channelData = new ConcurrentHashMap<String , String>();
	
	//电表处理的方式
	public static final String WRITE = "write";
	/**
	 * The letter case differs from WRITE, and String.equals is case-sensitive, so only the exact
	 * uppercase "READ" matches this constant.
	 */
	public static final String READ = "READ";
	
	public static final byte LOGIN_CODE = 0x1F;
	/**
	 * The cast is needed because these literals exceed 127; (byte)0x91 is stored as -111, and
	 * ByteUtils masks with 0xFF when printing it.
	 */
	public static final byte READ_SUCCESS = (byte)0x91;
	public static final byte READ_FAIL = (byte)0xD1;
	public static final byte WRITE_SUCCESS = (byte)0x94;
	public static final byte WRITE_FAIL = (byte)0xD4;
	/**
	 * These arrays are final only as references, so their elements can still be overwritten, and
	 * any such write changes them for every user.
	 */
	public static final byte[] PASSWORD = new byte[]{0x35, 0x33, 0x33, 0x33};
	public static final byte[] OPERATOR = new byte[]{0x33, 0x33, 0x33, 0x33};
	public static final byte[] DATA_TIME = new byte[]{(byte)0xcc,(byte)0xcc,(byte)0xcc,(byte)0xcc,(byte)0xcc,(byte)0xcc};
	public static final byte[] DATA_TIME1 = new byte[]{(byte)0x99,(byte)0x99,(byte)0x99,(byte)0x99,(byte)0x99,(byte)0x99};
	public static final byte[] UPDATE_INFORMATION = new byte[]{0x33, 0x33, 0x33, (byte)0xC8};
	public static final byte[] UPDATE_FIRMWARE = new byte[]{0x34, 0x33, 0x33, (byte)0xC8};
	public static final byte[] UPDATE_TIME = new byte[]{0x35, 0x33, 0x33, (byte)0xC8};
	public static final byte[] RECEIVE_SIZE = new byte[]{0x33, 0x33, 0x33, 0x33};
	public static final byte[] RECEIVE_SIZE1 = new byte[]{0x00, 0x00, 0x00, 0x00};
	
	public static final String TYPE = "0";
	public static final Long WAITING_TIME = 1000L;
	public static final Long WAITING_TIME1 = 3000L;
	public static final String UPDATE_SUCCESS = "更新成功";
	public static final String UPDATE_FAIL = "更新失败";
	public static final String WRITE_FAIL_MES = "写入失败";
	public static final Integer XNCOMPANY = 0;
	public static final String XNCOMPANYNAME = "测试企业";
	
	public static final String S1 = "S1";
	public static final String S2 = "S2";
	public static final String S3 = "S3";
	
}
