/*
 * Runs CPUHelper and CPUInfo against the files of the machine running the tests, reading the same
 * /sys file to get the expected frequency. CPUReader's parser is instead fed a fixed stat text, so
 * its results are exact.
 */
package com.zalderix.systemmonitor.cpuhelpher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalderix.systemmonitor.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CPUHelpherTest {

    @Test
    public void readUsageIsTheBusyShareOfAnIdleMachine() {
        float usage = CPUHelpher.readUsage();
        // Assumes the test host is mostly idle: busy for under half of the sampled time.
        assertTrue("usage " + usage, usage >= 0 && usage < 0.5f);
    }

    @Test
    public void currentFrequencyIsCpu0s() throws Exception {
        String file = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
        assertEquals(new String(Files.readAllBytes(new File(file).toPath())).trim(), CPUHelpher.getCurrentCPUFreq());
    }

    @Test
    public void infoListHasNineRowsAfterUpdate() throws Exception {
        CPUInfo cpuInfo = new CPUInfo();
        // The pause gives the counters time to advance before update.
        Thread.sleep(300);
        cpuInfo.update();
        ArrayList<Info> list = cpuInfo.getInfoList();

        String[] titles = {"User", "Nice", "System", "Idle", "Iowait", "IRQ", "SoftIRQ", "Context switches",
                "Interrupts"};
        assertEquals(titles.length, list.size());
        double shares = 0;
        for (int i = 0; i < titles.length; i++) {
            Item row = list.get(i);
            assertEquals(titles[i], row.getTitle());
            // The first seven rows are percentage shares that together make 100, within 0.5 for
            // rounding. The last two are counts and are left out.
            if (i < 7) {
                shares += Double.parseDouble(row.getDescription());
            }
        }
        assertEquals(100, shares, 0.5);
    }

    @Test
    public void readerFindsTheCountersAfterAnyNumberOfCores() throws Exception {
        // Lines are separated by '#', and four per-core lines sit between the total line and intr,
        // so the parser must skip any number of cpuN lines.
        String stat = "cpu  400 0 200 4000 20 0 8 0 0 0#cpu0 100 0 50 1000 5 0 2 0 0 0#"
                + "cpu1 100 0 50 1000 5 0 2 0 0 0#cpu2 100 0 50 1000 5 0 2 0 0 0#cpu3 100 0 50 1000 5 0 2 0 0 0#"
                + "intr 58639 0 0 1#ctxt 146419#btime 1797394902#processes 1958#procs_running 3#procs_blocked 1#"
                + "softirq 22785 0 2746#";
        CPUReader reader = new CPUReader();
        Method process = CPUReader.class.getDeclaredMethod("process", String.class);
        // process is not accessible from the test, so reflection opens it.
        process.setAccessible(true);
        process.invoke(reader, stat);

        assertEquals(58639, reader.interrupts);
        assertEquals(146419, reader.contextSwitch);
        assertEquals(1797394902L, reader.bootTime);
        assertEquals(1958, reader.processes);
        assertEquals(3, reader.running);
        assertEquals(1, reader.blocked);
    }
}
