/*
 * Turns an uploaded file into a list of framed packets. The upload is saved to a local file, then
 * read back in 200-byte chunks, and each chunk becomes one packet: a length byte, the chunk passed
 * through ByteUtils.byteInverted33, and a Modbus CRC passed through the same method. main is a
 * standalone run that chunks a fixed local file and prints a 128-character hex form of its name.
 */
package com.elnonia.fbs.server.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class FileUtil {

    /**
     * Copies in 8192-byte blocks until read returns -1. The output stream closes with the try
     * block, and a failed copy propagates to the caller.
     */
    private static void inputStreamToFile(InputStream ins, File file) throws Exception {
        try (OutputStream os = new FileOutputStream(file)) {
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
            //复制失败不能继续用残缺的文件
            throw e;
        }
    }

    /**
     * Returns null for an upload of size 0 or less. Otherwise the file is created relative to the
     * working directory under the upload's base name, so a later upload with the same name
     * replaces the earlier copy.
     */
    public static File multipartFileToFile(MultipartFile file) throws Exception {
        File toFile = null;
        if (file.equals("") || file.getSize() <= 0) {
            file = null;
        } else {
            InputStream ins = file.getInputStream();
            // 只取文件名部分，防止客户端文件名中的路径跳出当前目录
            toFile = new File(new File(file.getOriginalFilename()).getName());
            inputStreamToFile(ins, toFile);
            ins.close();
        }
        return toFile;
    }

    /**
     * An empty upload gives a null file, which the RandomAccessFile constructor rejects with an
     * exception.
     */
    public static List<byte[]> file2byte(MultipartFile file) throws Exception{
        File file1 = FileUtil.multipartFileToFile(file);
        List<byte[]> list = new ArrayList<>();
        //"r"以只读方式打开。调用结果对象的任何 write 方法都将导致抛出 IOException。    "rw"打开以便读取和写入。
        try (RandomAccessFile raFile = new RandomAccessFile(file1, "r")) {
            long length = raFile.length();
            //按200字节分包，整200字节的文件不多出空包
            long count = (length + 199) / 200;
            long remaining = length - (count - 1) * 200;
            for (long i = 0; i < count; i++) {
                int dataLength = 200;
                // Every packet carries 200 data bytes, because the unread tail of the last chunk
                // stays zero; only the length byte tells how many of them are real.
                byte[] b = new byte[dataLength];
                raFile.seek(i * 200);
                raFile.read(b);
                byte lengthbyte = (byte) 0xC8;
                if (i == count - 1) {
                    lengthbyte = (byte) remaining;
                }
                byte[] head = new byte[1];
                // The sent length byte is the raw length plus 0x33 in wrapping byte arithmetic, so
                // a full chunk's 0xC8 (200) becomes 0xFB.
                head[0] = (byte) (lengthbyte + 0x33);

                byte[] head1 = new byte[1];
                head1[0] = lengthbyte;

                byte[] m = ByteUtils.byteInverted33(b);
                byte[] last = DataUtil.byteMergerAll(head, m);

                byte[] last1 = DataUtil.byteMergerAll(head1, b);

                // The CRC covers the raw length byte and the raw chunk, not their transformed
                // forms.
                byte[] crc16 = ByteUtils.getModbusCRC(last1);

                byte[] lastdata = DataUtil.byteMergerAll(last, ByteUtils.byteInverted33(crc16));
                list.add(lastdata);
            }
        }
        return list;
    }

    public static void main(String[] args) {
        File file = new File("D://油烟检测仪(集成)APP 2020-08-07 1356.bin");
        try {
            RandomAccessFile raFile = new RandomAccessFile(file, "r");
            // 查看当前记录指针所在的位置
            System.out.println("当前记录指针位置：" + raFile.getFilePointer());
            long length = raFile.length();
            // Unlike file2byte, a length that is a multiple of 200 adds a final empty chunk here;
            // for example, 400 bytes give count 3 and remaining 0.
            long count = length / 200 + 1;
            long remaining = length - (count - 1) * 200;
            List<byte[]> list = new ArrayList<>();
            int len = 0;
            for (long i = 0; i < count; i++) {
                int dataLength = 200;
                if (i == count - 1) {
                    dataLength = (int) remaining;
                }
                byte[] b = new byte[dataLength];
                raFile.seek(i * 200);
                raFile.read(b);
                list.add(b);
            }

            //转16进制
            String name = file.getName();
            String hex = DataUtil.strTo16(name);
            // The hex form of the name is padded on the left with '3' characters up to 128, or cut
            // to its first 128.
            if (hex.length() < 128) {
                while (hex.length() < 128) {
                    hex = "3" + hex;
                }
            } else {
                hex = hex.substring(0, 128);
            }
            System.out.println(hex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
