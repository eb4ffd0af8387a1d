package com.melveren.cloudpiano.piano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melveren.cloudpiano.utils.PianoCallBack;
import com.melveren.connect.MyDevice;
import com.melveren.connect.wifi.WifiWrapper;
import com.melveren.connect.wifi.WifiWrapperUiCallbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.selronia.javax.sound.midi.ShortMessage;
import stubs.piano.WifiPianoStandIn;

/**
 * The piano link over Wi-Fi against the loopback piano stand-in: a note and a config message from
 * MyNetMidiDevice reach the piano as the bytes it reads, and the piano's reply to the settings
 * query reaches the PianoCallBack that MainActivity sets on MyPianoService.
 * The stand-in binds 127.0.0.2; the service's search goes to the address in "piano.search.ip".
 */
@RunWith(RobolectricTestRunner.class)
public class MyNetMidiDeviceWifiTest {
    private static final String HOST = "127.0.0.2";
    private WifiPianoStandIn piano;

    @Before
    public void setUp() throws Exception {
        System.setProperty("piano.search.ip", HOST);
        piano = new WifiPianoStandIn(HOST);
        piano.start();
    }

    @After
    public void tearDown() {
        piano.close();
    }

    @Test
    public void noteAndConfigReachThePiano() throws Exception {
        WifiWrapper wrapper = new WifiWrapper();
        wrapper.setUiCallbacks(new WifiWrapperUiCallbacks() {
            @Override
            public void uiDeviceFound(List<MyDevice> mydeviceList) {
            }

            @Override
            public void uiDeviceConnected(String ip) {
            }

            @Override
            public void uiDeviceDisconnected(String ip) {
            }

            @Override
            public void uiSuccessfulWrite(byte[] writes) {
            }

            @Override
            public void uiReader(byte[] value) {
            }
        });
        wrapper.reConnectPiano(HOST);
        assertTrue(piano.awaitConnection(5000));

        MyNetMidiDevice device = new MyNetMidiDevice();
        PianoConfigManager configManager = new PianoConfigManager();
        configManager.setPianoConnector(wrapper);
        configManager.startThread();
        device.setPianoConnector(wrapper);
        device.setPianoConfigManager(configManager);
        device.setSendMode("wifi");

        // a note 500 ms after the start of playing: tick 100 of 5 ms
        device.send(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 500);
        assertTrue(piano.awaitRecords(1, 5000));
        assertArrayEquals(new byte[]{(byte) 0x90, 60, 100, 0, 0, 0, 0, 100}, piano.records().get(0));

        // the piano volume, as PlayRecordFragment sends it
        device.writeConfigMsg((byte) 0xF0, (byte) 0x02, (byte) 80);
        assertTrue(piano.awaitRecords(2, 5000));
        assertArrayEquals(new byte[]{(byte) 0xF0, 0x02, 80, 0, 0, 0, 0, 0}, piano.records().get(1));
        assertEquals(80, piano.getVolume());

        // the buffer time, as the play screens send it: 3000 ms in 5 ms units
        device.writeConfigTime((byte) 0x06, (byte) (600 >> 8), (byte) (600 & 0xFF));
        assertTrue(piano.awaitRecords(3, 5000));
        assertEquals(600, piano.getBufferTime());

        wrapper.disWifiConnect();
    }

    @Test
    public void settingsReplyReachesPianoCallBack() throws Exception {
        MyPianoService service = Robolectric.setupService(MyPianoService.class);
        service.connectDevice(new MyDevice(piano.searchReply()));
        assertTrue(piano.awaitConnection(5000));

        final List<int[]> replies = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        service.setPianoCallBack(new PianoCallBack() {
            @Override
            public void CallMsg(LinkedList<int[]> lists) {
                synchronized (replies) {
                    replies.addAll(lists);
                }
                latch.countDown();
            }
        });
        service.startReceive(false);
        service.setNotify();
        // MainActivity asks for all settings this way
        service.myNetMidiDevice.writeConfigMsg((byte) 0xF0, (byte) 0x0F, (byte) 0x01);

        assertTrue(latch.await(5, TimeUnit.SECONDS));
        synchronized (replies) {
            assertEquals(4, replies.size());
            assertArrayEquals(new int[]{0xF0, 0x02, 100, 0, 0}, replies.get(0));
            assertArrayEquals(new int[]{0xF0, 0x0B, 100, 0, 0}, replies.get(1));
            // 0x02, 0x58 = 600 units of 5 ms = 3000 ms, as MainActivity reads it
            assertArrayEquals(new int[]{0xF0, 0x06, 0x02, 0x58, 0}, replies.get(2));
            assertArrayEquals(new int[]{0xF0, 0x0A, 8, 0, 0}, replies.get(3));
        }
        service.disconnectDevice();
        service.onDestroy();
    }
}
