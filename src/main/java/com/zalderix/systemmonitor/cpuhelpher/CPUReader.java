/*
 * Reads the whole of /proc/stat and keeps the latest raw values in public fields: the aggregate
 * CPU tick counters, the interrupt and context-switch totals, boot time and process counts.
 * readCpuUsages joins the file's lines with '#' in a reused builder. process splits them back and
 * hands each line with a position index to update, which parses the line only if both its index
 * and its prefix match. Fields keep their earlier values when a line is not found.
 */
package com.zalderix.systemmonitor.cpuhelpher;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class CPUReader {

    /**
     * Reused by each read; cleared first so that lines from an earlier read are not parsed again.
     */
    private StringBuilder sb = new StringBuilder();

    public long bootTime;
    public int processes;
    public int running;
    public int blocked;

    public int interrupts;
    public int contextSwitch;


    public int user ;
    public int nice ;
    public int sys ;
    public int idle ;
    public int iowait ;
    public int irq ;
    public int softirq ;


    public CPUReader(){

        sb.setLength(0);
    }


    public void readCpuUsages() {

        sb.setLength(0);
        try {
            RandomAccessFile reader =new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            while (load != null){
                // '#' marks line ends so that process() can split the text back into the same
                // lines.
                sb.append( load +"#");
                load = reader.readLine();
            }

            reader.close();

            process(sb.toString());

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void process(String procString){
        String[] lines =procString.split("#");
        // Per-CPU lines after the aggregate one; update() numbers the later lines as if there were two.
        int cores = 0;
        while (cores + 1 < lines.length && lines[cores + 1].startsWith("cpu")) cores++;
        for (int i = 0; i < lines.length; i++) {
            Log.d("SSS",lines[i]+" => "+i);
            // Example: with four per-CPU lines, the intr line at position 5 gets 5 - 4 + 2 = 3;
            // with none, it sits at 1 and gets 1 - 0 + 2 = 3. Per-CPU lines keep their own
            // position, so with four cores cpu2 and cpu3 land on 3 and 4, where the prefix checks
            // in update() reject them.
            update(lines[i], i > cores ? i - cores + 2 : i);
        }

    }

    // Lines of /proc/stat are matched by their position in the file
    private void update(String line, int index){
        // These indices fit a file with two per-CPU lines after the aggregate one; process() shifts
        // the later lines to them for any other core count. Indices 1 and 2 are ignored.
        switch (index){
            case 0:
                if (line.startsWith("cpu")) {
                    // Splitting on runs of whitespace collapses the double space after "cpu", so
                    // fields 1 to 7 are user, nice, system, idle, iowait, irq and softirq.
                    String[] cpuinfo = Pattern.compile("\\s+").split(line);

                    user = readInt(cpuinfo[1]) ;
                    nice = readInt(cpuinfo[2]) ;
                    sys = readInt(cpuinfo[3]) ;
                    idle = readInt(cpuinfo[4]) ;
                    iowait = readInt(cpuinfo[5]) ;
                    irq = readInt(cpuinfo[6]) ;
                    softirq = readInt(cpuinfo[7]) ;
                }

                break;


            case 3:
                if (line.startsWith("intr")) {
                    // The first number after "intr" is the total of all interrupts; the per-source
                    // counts after it are not read.
                    String value = Pattern.compile("\\s+").split(line)[1];
                    interrupts= readInt(value);
                }
                break;
            case 4:
                if (line.startsWith("ctxt")){
                    String[] ce=Pattern.compile("\\s+").split(line);
                    contextSwitch=readInt( ce[1] );
                }
                break;
            case 5:
                if (line.startsWith("btime")) {
                    String[] ce=Pattern.compile("\\s+").split(line);
                    bootTime = readLong(ce[1]);
                }
                break;
            case 6:
                if (line.startsWith("processes")) {
                    String[] ce=Pattern.compile("\\s+").split(line);
                    processes = readInt(ce[1]);
                }
                break;
            case 7:
                if (line.startsWith("procs_running")) {
                    String[] ce=Pattern.compile("\\s+").split(line);
                    running = readInt(ce[1]);
                }
                break;
            case 8:
                if (line.startsWith("procs_blocked")) {
                    String[] ce=Pattern.compile("\\s+").split(line);
                    blocked = readInt(ce[1]);
                    Log.d("INT",""+blocked);
                }
                break;
        }

    }

    /**
     * Unparsable input yields 0 instead of throwing. Values beyond int range wrap, so the
     * difference of two readings stays right.
     */
    private int readInt(String str) {
        int n = 0;
        try {
            n = (int) Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return n;
    }

    /**
     * Like readInt but keeps the full 64-bit value; unparsable input also yields 0.
     */
    private long readLong(String str) {
        long n = 0;
        try {
            n = Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return n;
    }

}
