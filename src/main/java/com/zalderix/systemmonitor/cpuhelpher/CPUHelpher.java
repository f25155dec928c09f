/*
 * Reads the cpu0 frequency limits and the overall CPU load from the kernel's sysfs and /proc
 * files. The minimum and maximum come from running cat on cpufreq files, and the current value
 * from reading its file directly; each returns a trimmed string that is empty if reading fails.
 * readUsage samples /proc/stat twice, 360 ms apart, and returns busy ticks over all ticks as a
 * fraction.
 */
package com.zalderix.systemmonitor.cpuhelpher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class CPUHelpher {

    public static String getMaxCPUFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // Each chunk is turned into text whole, so the unused end of the buffer adds zero
                // characters; trim() at the end removes them along with the trailing newline,
                // since it strips every character up to the space.
                result = result + new String(buffer);
            }
            in.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result.trim();
    }


    public static String getMinCPUFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                result = result + new String(buffer);
            }
            in.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result.trim();
    }


    public static String getCurrentCPUFreq() {

        String result = "";

        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String line = br.readLine();
            // readLine() gives null for an empty file; the resulting exception is caught below
            // like a missing file, so the result stays empty.
            result = line.trim();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // Samples the first line of /proc/stat twice and returns the busy share of the elapsed ticks
    public static float readUsage() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            // The double space after "cpu" on the aggregate line leaves toks[1] empty, so toks[2]
            // to toks[8] are user, nice, system, idle, iowait, irq and softirq.
            String[] toks = load.split(" ");

            long idle1 = Long.parseLong(toks[5]);
            // Busy ticks are user, nice, system, iowait, irq and softirq; only idle is left out.
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            try {
                Thread.sleep(360);

            } catch (Exception e) {
            }

            // Rewinding and reading the same open file again gets fresh counters, because
            // /proc/stat is regenerated on each read from its start.
            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // Example: busy sums of 1000 then 1090 and idle counts of 4000 then 4270 give 90 /
            // (5360 - 5000) = 90 / 360 = 0.25, a share between 0 and 1 rather than a percentage.
            return (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

}
