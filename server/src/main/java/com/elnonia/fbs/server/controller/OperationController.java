/*
 * Lets HTTP clients read, write and firmware-update smoke detectors that are connected over Netty.
 * Each endpoint takes an addr of the form prefix_id, looks up the detector by id, and uses its
 * serial number as the key into BootStrapConstants.channelMap. Reads and writes put a fresh
 * DataValue on the channel's DATA_VALUE attribute, send one frame, and wait up to 3000 ms for that
 * object to be filled and notified. Firmware upload returns at once and sends its frames on a
 * background thread. It marks SESSION_ID as "0", and update reports success only after that
 * attribute holds "1".
 */
package com.elnonia.fbs.server.controller;

import com.elnonia.fbs.adapt.VerifySecurity;
import com.elnonia.fbs.constant.ErrorCodeEnum;
import com.elnonia.fbs.model.DataValue;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.biz.IDetectorBiz;
import com.elnonia.fbs.server.codec.ModbusFileSturct;
import com.elnonia.fbs.server.codec.ModbusWriteSturct;
import com.elnonia.fbs.server.codec.ModusS2CCallDataSturct;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ByteUtils;
import com.elnonia.fbs.server.utils.DataTypeEnum;
import com.elnonia.fbs.server.utils.DataUtil;
import com.elnonia.fbs.server.utils.FileUtil;
import com.elnonia.fbs.server.utils.ModbusConstants;
import com.elnonia.fbs.server.utils.RelayModeEnum;
import com.elnonia.fbs.vo.CommonResponse;

import io.netty.channel.Channel;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description: 油烟检测仪操作接口
 */
@RestController
@RequestMapping("/operation")
@Api(tags = "/server/operation/** | 油烟检测仪操作接口")
public class OperationController {

    private static final Logger log = LoggerFactory.getLogger(OperationController.class);

    @Autowired
    private IDetectorBiz detectorBiz;

    /**
     * @Title: update
     * @Description: 查询fbs是否远程更新成功
     */
    @VerifySecurity
    @ApiOperation(value = "油烟检测仪操作接口-检查更新是否成功", httpMethod = "GET")
    @RequestMapping(value = "/update", method = RequestMethod.GET)
    public CommonResponse update(
            @RequestParam(value = "addr", required = true) String addr) {

        // The text after the first underscore is parsed as the detector id, so "fbs_12" gives 12.
        // An addr with no underscore throws ArrayIndexOutOfBoundsException, and a non-numeric id
        // throws NumberFormatException.
        String[] str = addr.split("_");
        Integer detector_id =  Integer.valueOf(str[1]);
        Detector detector = detectorBiz.selectById(detector_id);
        // From here on, addr holds the serial number, because channelMap is keyed by serial and
        // not by the incoming addr.
        addr = detector.getSn();
        // Stays at the failure text unless the channel's session mark is exactly "1".
        String result = BootStrapConstants.UPDATE_FAIL;
        if (BootStrapConstants.channelMap.containsKey(addr)) {

            final Channel channel = BootStrapConstants.channelMap.get(addr).channel();
            // file sets this attribute to "0" before it sends the update-time frame. Only the
            // string "1" counts as success, so the null and empty checks on the next line never
            // change the outcome.
            String session_id = channel.attr(ModbusConstants.SESSION_ID).get();

            if (session_id != null && !"".equalsIgnoreCase(session_id) && session_id.equals("1")) {
                result = BootStrapConstants.UPDATE_SUCCESS;
                // Clearing the mark makes a success report one-shot: a second query returns the
                // failure text until "1" is set again.
                channel.attr(ModbusConstants.SESSION_ID).set(null);
            }

            return new CommonResponse(ErrorCodeEnum.SUCESS.getCode(),result);
        }

        // No channel is registered for the serial, so the device is reported as not logged in.
        return new CommonResponse(ErrorCodeEnum.NOT_LOGGED.getCode(), ErrorCodeEnum.NOT_LOGGED.getMsg());
    }

    /**
     * @Title: callData
     * @describle: 读数据
     * @param data 读取数据的类型
     * @return: CommonResponse
     *
     * */
    @VerifySecurity
    @ApiOperation(value = "油烟检测仪操作接口-读数据", httpMethod = "GET")
    @RequestMapping(value = "/callData", method = RequestMethod.GET)
    public CommonResponse callData(
            @RequestParam(value = "data", required = true) String data,
            @RequestParam(value = "addr", required = true) String addr) {
        /**
         * 封装返回api service 的数据
         */
        String[] str = addr.split("_");
        Integer detector_id =  Integer.valueOf(str[1]);
        Detector detector = detectorBiz.selectById(detector_id);
        addr = detector.getSn();
        ModusS2CCallDataSturct entity = new ModusS2CCallDataSturct();
        entity.setAddr(addr);
        // The data parameter is a hex string naming what to read, and it becomes the frame's start
        // bytes. DataTypeEnum.parse must also recognise it on the next line.
        entity.setStartBytes(ByteUtils.hexStringToBytes33(data, false));
        // The fallback result is the type's display name followed by the no-data suffix. It is
        // returned with a success code when the device stays silent.
        String result = DataTypeEnum.parse(data).getName() + ":无数据";
        if (BootStrapConstants.channelMap.containsKey(addr)) {

            final Channel channel = BootStrapConstants.channelMap.get(addr).channel();
            // Locking the channel lets only one request per device have a DataValue on the
            // attribute at a time. The firmware task takes the same lock, so a read waits until an
            // upload finishes.
            synchronized (channel) {
                try{
                    DataValue dataValue = new DataValue();
                    // The DataValue is locked before it is published and the frame is sent.
                    // Anything that notifies it needs this monitor, and wait releases it, so a
                    // reply that arrives before the wait cannot be missed.
                    synchronized(dataValue) {
                        channel.attr(ModbusConstants.DATA_VALUE).set(dataValue);
                        BootStrapConstants.channelMap.get(addr).writeAndFlush(entity);
                        // Returns on notify, on timeout, or on a spurious wakeup. All three are
                        // told apart only by whether data was filled in.
                        dataValue.wait(3000);
                        //如果数据不为空则返回，否则也返回无数据
                        if (dataValue.getData() != null && !"".equalsIgnoreCase(dataValue.getData())) {
                            result = dataValue.getData();
                        }
                    }
                }catch (Exception e){
                    // Covers InterruptedException from wait and any failure while sending,
                    // answering with ERROR_OPERAT instead of data.
                    log.error(e.getMessage(), e);
                    return new CommonResponse(ErrorCodeEnum.ERROR_OPERAT.getCode(),ErrorCodeEnum.ERROR_OPERAT.getMsg());
                }
            }

            return new CommonResponse(ErrorCodeEnum.SUCESS.getCode(),result);
        }

        return new CommonResponse(ErrorCodeEnum.NOT_LOGGED.getCode(), ErrorCodeEnum.NOT_LOGGED.getMsg());
    }


    /**
     * @Title: 远程更新固件
     * @param: addr
     * @param: file
     * @return: CommonResponse
     *
     */
    @VerifySecurity
    @ApiOperation(value = "油烟检测仪操作接口-固件更新", httpMethod = "POST")
    @RequestMapping(value = "/file", method = RequestMethod.POST)
    public CommonResponse file(
            @RequestParam(value = "addr", required = true) String addr,
            @RequestParam("file") MultipartFile file) throws Exception {


        // An empty upload is rejected before any detector lookup or channel access.
        if (file.isEmpty()) {
            return new CommonResponse(ErrorCodeEnum.ERROR_OPERAT.getCode(),ErrorCodeEnum.ERROR_OPERAT.getMsg());
        }

        String[] str = addr.split("_");
        Integer detector_id =  Integer.valueOf(str[1]);
        Detector detector = detectorBiz.selectById(detector_id);
        addr = detector.getSn();

        /**
         * 文件大小转字节留、文件名转字节流
         */
        ModbusFileSturct entity = new ModbusFileSturct();
        entity.setAddr(addr);
        entity.setReadLen((byte)92);
        entity.setOperate(BootStrapConstants.OPERATOR);
        entity.setPassword(BootStrapConstants.PASSWORD);
        entity.setStartBytes(BootStrapConstants.UPDATE_INFORMATION);

        //固件名称
        String fileName = file.getOriginalFilename();
        // The file name becomes exactly 128 hex digits. Shorter forms are padded on the left with
        // '3' digits, so a 10-digit form gets 118 of them; longer forms keep their first 128
        // digits.
        String hex = DataUtil.strTo16(fileName);
        if(hex.length() < 128){
            while(hex.length() < 128){
                hex = '3'+hex;
            }
        }else {
            hex = hex.substring(0,128);
        }
        // The same hex is encoded twice, with hexStringToBytes33 and with hexStringToBytes using a
        // true flag, and the entity stores both.
        byte[] firmware_name = ByteUtils.hexStringToBytes33(hex, false);
        byte[] firmware_name1 = ByteUtils.hexStringToBytes(hex, true);

        //获取文件大小
        long data_size= file.getSize();
        // The size becomes 8 hex digits with leading zeros: 5000 bytes gives "1388", which becomes
        // "00001388". Only sizes of 2^32 or more exceed 8 digits, and then the leading 8 are kept.
        String lhex = Long.toHexString(data_size);
        if(lhex.length() < 8){
            while(lhex.length() < 8){
                lhex = '0'+lhex;
            }
        }else {
            lhex = lhex.substring(0,8);
        }
        byte[] lhex_byte = ByteUtils.hexStringToBytes33(lhex, false);
        byte[] lhex_byte1 = ByteUtils.hexStringToBytes(lhex, true);

        entity.setFile_name(firmware_name);
        entity.setFile_name1(firmware_name1);
        entity.setFile_size(lhex_byte);
        entity.setFile_size1(lhex_byte1);

        // A new executor is made for each request. The shutdown call below lets the one queued
        // task run to the end and then lets the thread exit.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        if (BootStrapConstants.channelMap.containsKey(addr)) {

            final Channel channel = BootStrapConstants.channelMap.get(addr).channel();
            String finalAddr = addr;
            // The file is split into packets on the request thread, before the task runs, so the
            // multipart content is read while the request is still active.
            List<byte[]> bytes = FileUtil.file2byte(file);
            ModbusWriteSturct file_update = new ModbusWriteSturct();
            singleThreadExecutor.execute(new Runnable() {//创建一个新的任务
                @Override
                public void run() {
                    // The channel lock is held for the whole upload, sleeps included, so callData
                    // and writeData for this device block until it ends.
                    synchronized (channel) {
                        try{
                            //开始传行
                            BootStrapConstants.channelMap.get(finalAddr).writeAndFlush(entity);
                            //等待传输固件名和大小
                            Thread.currentThread().sleep(BootStrapConstants.WAITING_TIME1);
                            //固件文件传输
                            file_update.setAddr(finalAddr);
                            // One ModbusWriteSturct is reused for every packet. Only its nums
                            // change per frame; address, credentials, start bytes and length stay
                            // fixed.
                            file_update.setOperate(BootStrapConstants.OPERATOR);
                            file_update.setPassword(BootStrapConstants.PASSWORD);
                            file_update.setStartBytes(BootStrapConstants.UPDATE_FIRMWARE);
                            file_update.setReadLen((byte)0xD7);
                            // Frames are sent one packet at a time in list order, with a pause of
                            // WAITING_TIME after each.
                            for(byte[] packet : bytes){
                                file_update.setNums(packet);
                                BootStrapConstants.channelMap.get(finalAddr).writeAndFlush(file_update);
                                Thread.currentThread().sleep(BootStrapConstants.WAITING_TIME);
                            }

                            //写入更新时间
                            ModbusWriteSturct file_update_time = new ModbusWriteSturct();
                            file_update_time.setAddr(finalAddr);
                            file_update_time.setOperate(BootStrapConstants.OPERATOR);
                            file_update_time.setPassword(BootStrapConstants.PASSWORD);
                            file_update_time.setStartBytes(BootStrapConstants.UPDATE_TIME);
                            file_update_time.setReadLen((byte)0x12);
                            file_update_time.setNums(BootStrapConstants.DATA_TIME);

                            //在这里做更新标识
                            channel.attr(ModbusConstants.SESSION_ID).set("0");
                            BootStrapConstants.channelMap.get(finalAddr).writeAndFlush(file_update_time);

                        }catch (Exception e){
                            // Failures are only logged, because the HTTP call has already returned
                            // success by the time the task runs.
                            log.error(e.getMessage(), e);
                        }
                    }
                }
            });
            singleThreadExecutor.shutdown();

            // Success here means only that the upload was queued. The real outcome has to be
            // polled through update.
            return new CommonResponse(ErrorCodeEnum.SUCESS.getCode(),ErrorCodeEnum.SUCESS.getMsg());
        }

        return new CommonResponse(ErrorCodeEnum.NOT_LOGGED.getCode(), ErrorCodeEnum.NOT_LOGGED.getMsg());
    }

    /**
     * @param:  data 写的数据类型
     * @param:  num 写的数据
     * @return: CommonResponse
     *
     */
    @VerifySecurity
    @ApiOperation(value = "油烟检测仪操作接口-写数据", httpMethod = "GET")
    @RequestMapping(value = "/writeData", method = RequestMethod.GET)
    public CommonResponse writeData(
            @RequestParam(value = "addr", required = true) String addr,
            @RequestParam(value = "data", required = true) String data,
            @RequestParam(value = "type", required = false) String type,
            @RequestParam(value = "num", required = true) String num) {
        /**
         * 封装写api service 的数据
         */
        String[] str = addr.split("_");
        Integer detector_id =  Integer.valueOf(str[1]);
        Detector detector = detectorBiz.selectById(detector_id);
        addr = detector.getSn();
        ModbusWriteSturct entity = new ModbusWriteSturct();
        entity.setAddr(addr);
        entity.setStartBytes(ByteUtils.hexStringToBytes33(data, false));
        entity.setPassword(BootStrapConstants.PASSWORD);
        entity.setOperate(BootStrapConstants.OPERATOR);

        //判断写入数据类型
        DataTypeEnum dataTypeEnum = DataTypeEnum.parse(data);
        // The type's byte count is used later to pad IP and port values and to compute the frame
        // length.
        int num_length = dataTypeEnum.getNum();
        //泵、继电器的模式在 type 中，缺少则不写
        if (type == null && (dataTypeEnum == DataTypeEnum.PUMP || dataTypeEnum == DataTypeEnum.RELAY1 || dataTypeEnum == DataTypeEnum.REALAY2)) {
            return new CommonResponse(ErrorCodeEnum.ERROR_OPERAT.getCode(), ErrorCodeEnum.ERROR_OPERAT.getMsg());
        }
        //特殊类型单独转换
        switch (dataTypeEnum){
            case PUMP://打开关闭泵
                num = DataUtil.getLDataAddZero(num, 3, 3);
                num += type;
                entity.setNums(ByteUtils.hexStringToBytes33(num, false));
                break;
            case RELAY1:
            case REALAY2://打开关闭继电器，预留
                // Break and close modes send ten zero digits, temperature sends six zeros plus the
                // formatted value, and l1l2 sends the formatted value plus four zeros. Any other
                // mode keeps num as given, and in every case the type is then appended.
                if(type.equals(RelayModeEnum.BREAK.getType()) || type.equals(RelayModeEnum.CLOSE.getType()) ){
                    num = "0000000000";
                }else if (type.equals(RelayModeEnum.TEMPERATURE.getType())){
                    num = "000000"+DataUtil.getLDataAddZero(num, 3, 1);
                }else if (type.equals(RelayModeEnum.l1l2.getType())){
                    num = DataUtil.getLDataAddZero(num, 3, 3)+"0000";
                }
                num += type;
                entity.setNums(ByteUtils.hexStringToBytes33(num, false));
                break;
            case MN://MN
            case PURIFIERCURRENTPREFIX://电源电流
            case FANCURRENTPREFIX://风机电流
            case FLUETEMPERATUREPREFIX://烟道温度
            case FLUEHUMIDITYPREFIX://烟道湿度
            case L1FLUEPREFIX://l1烟道气压预设值
            case L1VOCPREFIX://L1 VOC预设值
            case L1PMPREFIX://L1 PM预设值
                // These text values are sent as the raw bytes of the string through
                // byteInverted33, not parsed as hex.
                entity.setNums(ByteUtils.byteInverted33(num.getBytes()));
                break;
            case IP://IP1
            case PORT://IP1端口
            case IP2://IP2
            case PORT2://IP2端口
                // Addresses and ports are padded to the type's byte count with addZeroForNum
                // before the same raw-byte conversion.
                num = ByteUtils.addZeroForNum(num, num_length);
                entity.setNums(ByteUtils.byteInverted33(num.getBytes()));
                break;
            case TIMEINTERVA:
                num = DataUtil.getLDataAddZero(num, 3, 1);
                entity.setNums(ByteUtils.hexStringToBytes33(num, false));
                break;
            default:
                num = DataUtil.getLDataAddZero(num, 3, 3);
                entity.setNums(ByteUtils.hexStringToBytes33(num, false));
                break;
        }

        // The frame length is 12 plus the data length, so a 4-byte type gives 16. The byte cast
        // keeps only the low 8 bits, so the sum must stay below 256.
        int length = 12+num_length;
        entity.setReadLen((byte)length);

        // This is returned with a success code if no reply fills the DataValue within the wait.
        String result = BootStrapConstants.WRITE_FAIL_MES;
        if (BootStrapConstants.channelMap.containsKey(addr)) {

            final Channel channel = BootStrapConstants.channelMap.get(addr).channel();
            synchronized (channel) {
                try{
                    DataValue dataValue = new DataValue();
                    synchronized(dataValue) {
                        channel.attr(ModbusConstants.DATA_VALUE).set(dataValue);
                        BootStrapConstants.channelMap.get(addr).writeAndFlush(entity);
                        dataValue.wait(3000);
                        //如果数据不为空则返回，否则返回写入失败
                        if (dataValue.getData() != null && !"".equalsIgnoreCase(dataValue.getData())) {
                            result = dataValue.getData();
                        }
                    }
                }catch (Exception e){
                    log.error(e.getMessage(), e);
                    return new CommonResponse(ErrorCodeEnum.ERROR_OPERAT.getCode(),ErrorCodeEnum.ERROR_OPERAT.getMsg());
                }
            }

            return new CommonResponse(ErrorCodeEnum.SUCESS.getCode(),result);
        }

        return new CommonResponse(ErrorCodeEnum.NOT_LOGGED.getCode(), ErrorCodeEnum.NOT_LOGGED.getMsg());
    }

}
