/*
 * Turns two successive /proc/stat readings from a CPUReader into per-interval tick counts and
 * percentage shares. The constructor takes a first reading as the baseline. Each update() reads
 * again, subtracts the stored previous counters, computes the shares, then stores the new reading
 * as the baseline for the next call. getInfoList formats the latest results for display.
 */
package com.zalderix.systemmonitor.cpuhelpher;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CPUInfo {

    public long bootTime;
    public int processes;
    public int running;
    public int blocked;

    public int interrupts;
    public int contextSwitch;


    /**
     * Ticks spent in each state between the last two readings, not the running totals.
     */
    public int user ;
    public int nice ;
    public int sys ;
    public int idle ;
    public int iowait ;
    public int irq ;
    public int softirq ;


    /**
     * Raw cumulative counters of the previous reading, the baseline that update() subtracts from.
     */
    public int puser ;
    public int pnice ;
    public int psys ;
    public int pidle ;
    public int piowait ;
    public int pirq ;
    public int psoftirq ;

    /**
     * Shares of the interval in percent; they stay 0 until the first update().
     */
    public float userpct;
    public float nicepct;
    public float syspct;
    public float idlepct;
    public float iowaitpct;
    public float irqpct;
    public float softirqpct;

    private CPUReader reader =new CPUReader();
    private DecimalFormat nf = new DecimalFormat("0.0");


    public int pinterrupts;
    public int pcontextSwitch;

    public CPUInfo() {

        reader.readCpuUsages();
        readToPrevious();

    }

    private void readToPrevious() {
        puser =reader.user;
        pnice = reader.nice;
        psys = reader.sys;
        pidle = reader.idle;
        piowait = reader.iowait;
        pirq = reader.irq;
        psoftirq = reader.softirq;

        pinterrupts = reader.interrupts;
        pcontextSwitch = reader.contextSwitch;
    }


    private void updateDelta(){

        user = (reader.user -puser);
        nice = reader.nice - pnice;
        sys = reader.sys - psys;
        idle = reader.idle - pidle;
        iowait = reader.iowait - piowait;
        irq = reader.irq - pirq;
        softirq = reader.softirq -psoftirq;

        interrupts =reader.interrupts - pinterrupts;
        contextSwitch = reader.contextSwitch - pcontextSwitch;

    }

    private void updatePercentages(){
        float factor;
        // The base is all seven counters, so the shares total 100. For user 20, nice 0, sys 10,
        // idle 70 and the rest 0, the factor is 1.0 and userpct is 20.0. A zero sum uses 1 instead.
        double sum =  ( user + nice  + sys + idle + iowait + irq + softirq );
        factor = (float)( 1.0/(sum == 0 ? 1: sum)*100.0);

        userpct =(user*factor);
        nicepct =(nice*factor);
        syspct =(sys*factor);
        idlepct =(idle*factor);
        iowaitpct =(iowait*factor);
        irqpct =(irq*factor);
        softirqpct =(softirq*factor);

    }

    public float getIdlepct() {
        return idlepct;
    }

    public float getNicepct() {
        return nicepct;
    }

    public float getSyspct() {
        return syspct;
    }

    public float getUserpct() {
        return userpct;
    }

    /**
     * Shares are shown with one decimal by the "0.0" pattern, so 33.333 shows as 33.3. The
     * interrupt and context-switch lines are counts over the last interval.
     */
    public ArrayList<Info> getInfoList(){

        ArrayList<Info> list =new ArrayList<>();
        list.clear();

        list.add(new Info("User",nf.format(userpct)));
        list.add(new Info("Nice",nf.format(nicepct)));
        list.add(new Info("System",nf.format(syspct)));
        list.add(new Info("Idle",nf.format(idlepct)));
        list.add(new Info("Iowait",nf.format(iowaitpct)));
        list.add(new Info("IRQ",nf.format(irqpct)));
        list.add(new Info("SoftIRQ",nf.format(softirqpct)));
        list.add(new Info("Context switches",String.valueOf(contextSwitch)));
        list.add(new Info("Interrupts",String.valueOf(interrupts)));

        return list;
    }

    public void update(){

        reader.readCpuUsages();
        // Order matters: the delta must be taken before readToPrevious overwrites the baseline, or
        // every count would be 0. The percentages then use the fresh deltas.
        updateDelta();
        updatePercentages();
        readToPrevious();

    }

}
