package com.garbebex.sharkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;
import com.garbebex.sharkey.ble.comm.device.DeviceParams;
import com.garbebex.sharkey.ble.comm.state.impl.IdleState;
import com.garbebex.sharkey.ble.comm.state.impl.ManualDisconnectState;
import com.garbebex.sharkey.ble.comm.state.impl.OtaOkState;
import com.garbebex.sharkey.command.ByteRespParser;
import com.garbebex.sharkey.command.CmdTransceiver;
import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.command.basic.CityCodeCommand;
import com.garbebex.sharkey.command.basic.CityCodeResponse;
import com.garbebex.sharkey.command.ota.OtaCommand1;
import com.garbebex.sharkey.command.ota.OtaCommand2;
import com.garbebex.sharkey.command.ota.OtaCommand3;
import com.garbebex.sharkey.command.ota.OtaCommand4;
import com.garbebex.sharkey.command.ota.OtaQueryDevInfoCommand;
import com.garbebex.sharkey.common.AppEnv;
import com.garbebex.sharkey.event.ble.OtaOkEvent;
import com.garbebex.sharkey.protocol.cmd.ChangeDeviceNameCmd;
import com.garbebex.sharkey.protocol.cmd.ChangeSpeedCmd;
import com.garbebex.sharkey.protocol.cmd.ChangeSpeedResp;
import com.garbebex.sharkey.protocol.cmd.ChannelCmd;
import com.garbebex.sharkey.protocol.cmd.FeatureQueryCmd;
import com.garbebex.sharkey.protocol.cmd.HelloCmd;
import com.garbebex.sharkey.protocol.cmd.QuerySnCmd;
import com.garbebex.sharkey.protocol.cmd.QueryVersionCmd;
import com.garbebex.sharkey.protocol.cmd.RemindCmd;
import com.garbebex.sharkey.protocol.cmd.ResetCmd;
import com.garbebex.sharkey.protocol.cmd.SendBytesCmd;
import com.garbebex.sharkey.protocol.cmd.SendRawCmd;
import com.garbebex.sharkey.protocol.cmd.SetDeviceNameCmd;
import com.garbebex.sharkey.protocol.cmd.SmsRemindCmd;
import com.garbebex.sharkey.protocol.cmd.StepGoalCmd;
import com.garbebex.sharkey.util.ByteUtil;

import java.util.Arrays;
import java.util.zip.CRC32;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import stubs.bracelet.Bracelet;

/** The SDK's other device commands, each through CmdTransceiver and BleLink, against the bracelet stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SharkeyCommandsTest {
    private static final String MAC = "C0:FF:EE:00:00:02";
    private Bracelet bracelet;

    @Before
    public void connect() throws Exception {
        bracelet = new Bracelet(MAC, "Sharkey-02").install();
        AppEnv.setContext(RuntimeEnvironment.getApplication());
        CmdTransceiver.getInstance();
        final SharkeyBleComm comm = SharkeyBleComm.getInstance();
        if (!(comm.getConnState() instanceof IdleState)) {
            comm.stop();
            comm.resetToIdle();
        }
        comm.setDevice(new BleDevice(new DeviceParams(MAC, null), "Sharkey-02", true));
        Campus.waitFor(() -> comm.getLinkState() == CmdTransceiver.STATUS_CONNECTED);
    }

    @After
    public void disconnect() throws Exception {
        SharkeyBleComm.getInstance().setConnState(new ManualDisconnectState());
        Campus.waitFor(() -> SharkeyBleComm.getDevice() == null);
    }

    @Test
    public void deviceNameIsSetThenChanged() {
        SetDeviceNameCmd set = new SetDeviceNameCmd();
        set.setName("Band-7");
        assertTrue(set.sendAndWait().isConfirmed());
        assertEquals("Band-7", bracelet.getName());

        assertNotNull(new ChangeDeviceNameCmd("运动手环").sendAndWait());
        assertEquals("运动手环", bracelet.getName());
    }

    @Test
    public void callAndSmsRemindersReachTheBracelet() {
        assertEquals(0, new RemindCmd(12, 5, 3, "妈妈来电").sendAndWait().getState());
        assertNotNull(new SmsRemindCmd("晚上好").sendAndWait());
        assertEquals(Arrays.asList("12:05/3 妈妈来电", "晚上好"), bracelet.getReminders());
    }

    @Test
    public void speedModeChangeIsAccepted() {
        ChangeSpeedResp resp = new ChangeSpeedCmd(ChangeSpeedCmd.SpeedMode.FAST_SPEED).sendAndWait();
        assertEquals(ChangeSpeedResp.RESULT_OK, resp.getResult());
    }

    @Test
    public void stepGoalIsRead() {
        bracelet.setGoal(12000);
        assertEquals(12000, new StepGoalCmd().sendAndWait().getValue());
    }

    @Test
    public void serialNumberIsRead() {
        assertEquals(bracelet.getSn(), new QuerySnCmd().sendAndWait().getSn());
    }

    @Test
    public void protocolVersionAndFeaturesAreRead() {
        assertEquals("1.0", new HelloCmd().sendAndWait().getVersion());
        assertArrayEquals(new byte[]{2, 1, 0x1F}, new FeatureQueryCmd().sendAndWait().getPayload());
    }

    @Test
    public void cityCodeIsStored() {
        CityCodeResponse resp = new CityCodeCommand(new byte[]{0x01, 0x31}).sendAndWait();
        assertNotNull(resp);
        assertArrayEquals(new byte[]{0x01, 0x31}, bracelet.getCityCode());
    }

    @Test
    public void emptyExtendedCode1EFrameIsACityCodeResponse() {
        assertTrue(new ByteRespParser().parse(new byte[]{0x1E, 1, 0, 1, (byte) 0xFF, 0, 0}) instanceof CityCodeResponse);
    }

    @Test
    public void secureElementAnswersOverTheChannel() {
        byte[] select = ByteUtil.hexToBytes("00A4040007A0000003330101");
        assertArrayEquals(ByteUtil.hexToBytes("9000"),
                new ChannelCmd(ChannelCmd.ChannelOp.OPEN_CHANNEL, null, false).sendAndWait().getPayload());
        // SendRawCmd's reply comes in the same 0x08 type as ChannelCmd's
        assertArrayEquals(ByteUtil.hexToBytes("9000"), new SendRawCmd(select, false).sendAndWait().getPayload());
        assertArrayEquals(ByteUtil.hexToBytes("00000A149000"),
                new SendBytesCmd(ByteUtil.hexToBytes("805C000204")).sendAndWait().getPayload());
        new ChannelCmd(ChannelCmd.ChannelOp.CLOSE_CHANNEL, null, false).sendAndWait();
        assertArrayEquals(ByteUtil.hexToBytes("6985"),
                new ChannelCmd(ChannelCmd.ChannelOp.SEND_APDU, select, false).sendAndWait().getPayload());
    }

    @Test
    public void resetBringsBackTheFactoryGoal() {
        bracelet.setGoal(12000);
        assertNotNull(new ResetCmd().sendAndWait());
        assertEquals(8000, new StepGoalCmd().sendAndWait().getValue());
    }

    @Test
    public void firmwareUpdateInstallsTheImage() throws Exception {
        OtaOkListener listener = new OtaOkListener();
        EventBus.getDefault().register(listener);
        try {
            byte[] image = image("V2.0.1");
            assertNotNull(new OtaCommand1().sendAndWait());
            assertNotNull(new OtaCommand2(ByteUtil.intToBytes(image.length), ByteUtil.intToBytes(crc(image)),
                    OtaCommand2.encodeFlags(false, true)).sendAndWait());
            // chunks of 256 bytes: longer than 254, so their frames take the extended length
            for (int at = 0; at < image.length; at += 256) {
                byte[] chunk = Arrays.copyOfRange(image, at, Math.min(image.length, at + 256));
                assertNotNull(new OtaCommand3(ByteUtil.intToBytes(at), ByteUtil.intToShortBytes(chunk.length), chunk).sendAndWait());
            }
            assertNotNull(new OtaCommand4().sendAndWait());
            SharkeyBleComm.getInstance().setConnState(new OtaOkState());
            Campus.waitFor(() -> listener.done);

            OtaQueryDevInfoCommand info = new OtaQueryDevInfoCommand();
            assertNotNull(info.sendAndWait());
            assertEquals("Sharkey", info.getDevInfo().getProductName());
            assertEquals("V2.0.1", info.getDevInfo().getSoftwareVersion());
            assertEquals(bracelet.getSn(), info.getDevInfo().getSerialNumber());
            assertEquals("2.0.1", new QueryVersionCmd().sendAndWait().getVersion());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void imageFailingItsCheckGetsAnErrorFrameAndIsNotInstalled() {
        byte[] image = image("V9.9.9");
        new OtaCommand1().sendAndWait();
        new OtaCommand2(ByteUtil.intToBytes(image.length), ByteUtil.intToBytes(crc(image) + 1),
                OtaCommand2.encodeFlags(false, true)).sendAndWait();
        for (int at = 0; at < image.length; at += 256) {
            byte[] chunk = Arrays.copyOfRange(image, at, Math.min(image.length, at + 256));
            new OtaCommand3(ByteUtil.intToBytes(at), ByteUtil.intToShortBytes(chunk.length), chunk).sendAndWait();
        }
        OtaCommand4 finish = new OtaCommand4();
        assertNull(finish.sendAndWait());
        assertEquals(SharkeyCommand.ERR_RESP_ERROR, finish.getResultCode());
        assertEquals("7701", finish.getErrorMsg());
        assertEquals("V1.0.3", bracelet.getFirmware());
    }

    /** A 600-byte image: its version text, 00, then filler. */
    private static byte[] image(String version) {
        byte[] image = new byte[600];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        System.arraycopy(version.getBytes(), 0, image, 0, version.length());
        image[version.length()] = 0;
        return image;
    }

    private static int crc(byte[] image) {
        CRC32 crc = new CRC32();
        crc.update(image);
        return (int) crc.getValue();
    }

    public static class OtaOkListener {
        volatile boolean done;

        public void onEvent(OtaOkEvent event) {
            done = true;
        }
    }
}
