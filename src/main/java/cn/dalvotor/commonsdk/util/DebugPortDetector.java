/*
 * Parses /proc/net/tcp into TcpEntry rows and reports whether a port bound on local address 0 also
 * appears in a row with a non-zero local address. isDebugPortOpen reads every row after the
 * header, takes the first row whose local address is 0 as the listen port, and then scans all rows
 * for that port on another address. Read and parse failures yield false, while an IOException from
 * closing the reader propagates.
 */
package cn.dalvotor.commonsdk.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 读取 /proc/net/tcp，判断监听在 0.0.0.0 的端口上是否另有本地地址非零的连接
 */
public class DebugPortDetector {

    /**
     * One row of /proc/net/tcp. Only three columns are kept.
     */
    public static class TcpEntry {

        /**
         * Rows are split on runs of non-word characters, so the leading spaces make tokens[0]
         * empty and the slot number lands in tokens[1]; a row with fewer than 15 tokens throws,
         * which the caller turns into false.
         */
        static TcpEntry fromTokens(String[] tokens) {
            return new TcpEntry(
                    tokens[1], tokens[2], tokens[3], tokens[4], tokens[5], tokens[6], tokens[7], tokens[8], tokens[9], tokens[10], tokens[11], tokens[12], tokens[13], tokens[14]);
        }

        public int slot;
        public long localAddress;
        public int localPort;

        public TcpEntry(String number, String localIp, String localPort,
                        String remoteIp, String remotePort, String connectionState,
                        String txQueue, String rxQueue, String timerActive,
                        String timerWhen, String retransmits, String uid,
                        String timeout, String inode) {
            // Each value is hex text, so a local port of 1F90 becomes 8080 and an address of
            // 00000000 becomes 0.
            slot = Integer.parseInt(number, 16);
            localAddress = Long.parseLong(localIp, 16);
            this.localPort = Integer.parseInt(localPort, 16);
        }
    }

    private static String tracerPidMarker = "TracerPid";

    @SuppressWarnings("unused")
    public static boolean isDebugPortOpen() throws IOException {
        boolean debugPortOpen = false;
        BufferedReader reader = null;
        ArrayList<TcpEntry> entries = new ArrayList<TcpEntry>();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    "/proc/net/tcp")), 1000);
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                TcpEntry entry = TcpEntry.fromTokens(line.split("\\W+"));
                entries.add(entry);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        int listenPort = -1;
        for (TcpEntry cur : entries) {
            if (cur.localAddress == 0) {
                listenPort = cur.localPort;
                break;
            }
        }

        if (listenPort != -1) {
            for (TcpEntry cur : entries) {
                if (cur.localAddress != 0 && cur.localPort == listenPort) {
                    debugPortOpen = true;
                }
            }
        }

        return debugPortOpen;
    }
}
