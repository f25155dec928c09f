package com.zalderix.systemmonitor.cpuhelpher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalderix.systemmonitor.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CPUHelpherTest {

    @Test
    public void readUsageIsTheBusyShareOfAnIdleMachine() {
        float usage = CPUHelpher.readUsage();
        assertTrue("usage " + usage, usage >= 0 && usage < 0.5f);
    }

    @Test
    public void currentFrequencyIsCpu0s() throws Exception {
        String file = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
        assertEquals(new String(Files.readAllBytes(new File(file).toPath())).trim(), CPUHelpher.getCurrentCPuFreq());
    }

    @Test
    public void infoListHasNineRowsAfterUpdate() throws Exception {
        CPUInfo cpuInfo = new CPUInfo();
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
            if (i < 4) {
                shares += Double.parseDouble(row.getDescription());
            }
        }
        assertEquals(100, shares, 0.5);
    }
}
