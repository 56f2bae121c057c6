package com.brameza.synjonessportsbracelet.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.Sports;
import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.protocol.cmd.QueryVersionCmd;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.conn.IScanListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyPairListener;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brameza.commerce.Campus;
import stubs.bracelet.Bracelet;

/** The bracelet jobs as the sports screens call them, against the bracelet stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharkeyUtilsTest {
    private static final String MAC = "C0:FF:EE:00:00:01";
    private Bracelet bracelet;
    private SharkeyUtils utils;
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final ISharkeyConnListener connListener = new ISharkeyConnListener() {
        @Override
        public void connStatus(int status) {
            statuses.add(status);
        }
    };

    @Before
    public void setUp() {
        bracelet = new Bracelet(MAC, "Sharkey-01").install();
        utils = MyApplication.getInstance().getSharkeyUtils();
    }

    @After
    public void tearDown() throws Exception {
        if (utils.getConnStatus() != 0) {
            utils.disConn(connListener);
            Campus.waitFor(() -> utils.getConnStatus() == 0);
        }
        Sports.dropTakenIn();
    }

    private void connect() throws Exception {
        utils.conn(new Sharkey(MAC, "Sharkey-01"), connListener);
        Campus.waitFor(() -> statuses.contains(1));
    }

    @Test
    public void scanFindsTheBracelet() throws Exception {
        final List<Sharkey> found = new CopyOnWriteArrayList<>();
        utils.scan(new IScanListener() {
            @Override
            public void onScan(Sharkey sharkey, int state) {
                if (sharkey != null) {
                    found.add(sharkey);
                }
            }

            @Override
            public List<String> exceptMac() {
                return null;
            }
        });
        bracelet.advertise(-50);
        assertEquals(1, found.size());
        assertEquals(MAC, found.get(0).getMac());
        assertEquals("Sharkey-01", found.get(0).getName());
    }

    @Test
    public void connectReportsConnectedThenDisconnectReportsDisconnected() throws Exception {
        connect();
        assertEquals(1, utils.getConnStatus());

        utils.disConn(connListener);
        Campus.waitFor(() -> statuses.get(statuses.size() - 1) == 0);
        assertEquals(0, utils.getConnStatus());
    }

    @Test
    public void pairInNormalModeEndsWithTheButtonPress() throws Exception {
        connect();
        final List<String> calls = new CopyOnWriteArrayList<>();
        SharkeyUtils.OnSharkeyPairResultListener result = (SharkeyUtils.OnSharkeyPairResultListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SharkeyUtils.OnSharkeyPairResultListener.class},
                (proxy, method, args) -> calls.add(method.getName()));
        final List<Integer> res = new CopyOnWriteArrayList<>();
        utils.pair(new Sharkey(MAC, "Sharkey-01"), new ISharkeyPairListener() {
            @Override
            public void onPairStatus(int status) {
            }

            @Override
            public void onPairRes(int r) {
                res.add(r);
            }
        }, result);
        Campus.waitFor(() -> !res.isEmpty());
        assertEquals(Integer.valueOf(0), res.get(0));
        assertEquals(Arrays.asList("normalModeNumcodeSucc", "normalModePairConfirmSucc", "normalModeClick",
                "normalModeClickSucc"), calls);
    }

    @Test
    public void timeSyncSetsTheBraceletClock() throws Exception {
        connect();
        Calendar now = Calendar.getInstance();
        utils.setTime();
        Campus.waitFor(() -> bracelet.getClock() != null);
        assertEquals(now.get(Calendar.YEAR), bracelet.getClock().get(Calendar.YEAR));
        assertEquals(now.get(Calendar.MONTH), bracelet.getClock().get(Calendar.MONTH));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), bracelet.getClock().get(Calendar.DAY_OF_MONTH));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), bracelet.getClock().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void sevenDaysOfStepsTodayFirst() throws Exception {
        connect();
        bracelet.setSteps(8000, 7001, 6002, 5003, 4004, 3005, 2006);
        List<PedoData> days = utils.getPedo(7);
        List<Integer> steps = new ArrayList<>();
        for (PedoData day : days) {
            steps.add(day.getWalkNumData());
        }
        assertEquals(Arrays.asList(8000, 7001, 6002, 5003, 4004, 3005, 2006), steps);
        // 8000 steps of 0.415 × 170 cm: 5.644 km
        assertEquals(5.644f, utils.analysisPedoData(days.get(0), 170, 60).getDistance(), 0.001f);
    }

    @Test
    public void sleepIsReadAndAnalysed() throws Exception {
        connect();
        byte[] night = new byte[300];
        for (int i = 0; i < night.length; i++) {
            night[i] = (byte) (i < 20 ? 0 : i < 200 ? 1 : 2);
        }
        bracelet.setSleep(23 * 60, night);
        SleepDataBean sleep = utils.getSleepData();
        assertNotNull(sleep);
        assertEquals(280, utils.analysisSleepData(sleep).getSleep_time_total());
        assertEquals(100, utils.analysisSleepData(sleep).getSleep_time_deep());
    }

    @Test
    public void alarmsAreStoredOnTheBracelet() throws Exception {
        connect();
        AlarmBean alarm = new AlarmBean();
        alarm.setHours(7);
        alarm.setMinutes(30);
        alarm.setRepeatMode((byte) 0x1F);
        alarm.setEnabled(1);
        assertTrue(utils.setAlarm(Arrays.asList(alarm)));
        assertEquals(1, bracelet.getAlarms().size());
        assertTrue(Arrays.equals(new int[]{7, 30, 0x1F, 1}, bracelet.getAlarms().get(0)));
    }

    @Test
    public void batteryLevelIsRead() throws Exception {
        connect();
        bracelet.setBattery(2);
        assertEquals(2, utils.queryElecQuantity());
    }

    @Test
    public void firmwareVersionIsRead() throws Exception {
        connect();
        bracelet.setFirmware("V2.1.7");
        assertEquals("2.1.7", utils.getFirmwareVer());
    }

    @Test
    public void errorFrameFailsTheCommandWithTheDeviceCode() throws Exception {
        connect();
        bracelet.failNext(0x1A, new byte[]{0x01, 0x02});
        QueryVersionCmd cmd = new QueryVersionCmd();
        assertNull(cmd.sendAndWait());
        assertEquals(SharkeyCommand.ERR_RESP_ERROR, cmd.getResultCode());
        assertEquals("0102", cmd.getErrorMsg());
    }
}
