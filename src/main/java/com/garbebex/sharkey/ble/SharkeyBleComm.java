/*
 * Drives a BLE accessory link as a single shared object: it holds the selected device, moves a
 * connection state machine, splits outgoing commands into 20-byte writes and reassembles incoming
 * packets into whole responses. setDevice copies the device's link parameters into BleLink and
 * asks for StartConnectState. setConnState checks each move in tryEnterState, queues throttled or
 * manual-disconnect entries on the TaskQueue, and runs the entered state's onEnter on a thread
 * pool. BleLink passes incoming packets to ResponseHandler and link changes to ConnectionListener,
 * both of which can move the state again. EventBus delivers BleEvent and ActiveRespEvent on
 * background threads, and a StatusRefresher is scheduled at a fixed rate.
 */
package com.garbebex.sharkey.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.garbebex.sharkey.ble.callback.BleConnectionCallback;
import com.garbebex.sharkey.ble.callback.BleDataCallback;
import com.garbebex.sharkey.command.BleDataListener;
import com.garbebex.sharkey.command.CmdSender;
import com.garbebex.sharkey.command.CmdTransceiver;
import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.protocol.cmd.ChangeSpeedResp;
import com.garbebex.sharkey.ble.comm.command.safe.DeviceProfiles;
import com.garbebex.sharkey.ble.comm.command.safe.SafeDecoder;
import com.garbebex.sharkey.ble.comm.command.safe.SafeEncoder;
import com.garbebex.sharkey.ble.comm.device.BleDevice;
import com.garbebex.sharkey.ble.comm.device.DeviceParams;
import com.garbebex.sharkey.ble.comm.state.BleConnState;
import com.garbebex.sharkey.ble.comm.state.impl.AbstractState;
import com.garbebex.sharkey.ble.comm.state.impl.ConnKeepState;
import com.garbebex.sharkey.ble.comm.state.impl.ConnectedState;
import com.garbebex.sharkey.ble.comm.state.impl.DisconnectedState;
import com.garbebex.sharkey.ble.comm.state.impl.IdleState;
import com.garbebex.sharkey.ble.comm.state.impl.ManualDisconnectState;
import com.garbebex.sharkey.ble.comm.state.impl.ResetState;
import com.garbebex.sharkey.ble.comm.state.impl.StartConnectState;
import com.garbebex.sharkey.ble.link.BleLink;
import com.garbebex.sharkey.event.ble.ActiveRespEvent;
import com.garbebex.sharkey.event.ble.BleConnectedEvent;
import com.garbebex.sharkey.event.ble.BleEvent;
import com.garbebex.sharkey.event.ble.BleNotifyEvent;
import com.garbebex.sharkey.event.ble.BleReconnectEvent;
import com.garbebex.sharkey.event.ble.BleStateChangeEvent;
import com.garbebex.sharkey.event.ble.ConnStatusEvent;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.util.ByteUtil;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyBleComm implements CmdSender {
	private static final Logger LOG = LoggerFactory.getLogger(SharkeyBleComm.class
			.getSimpleName());

	/**
	 * Largest chunk handed to a single bleLink.write call; longer commands are sent as several
	 * writes in order.
	 */
	private static final int PACKET_SIZE = 20;

	/**
	 * Static, like the device it guards, so every instance shares one device and one lock.
	 */
	private static final Object deviceLock = new Object();
	/**
	 * Held for the whole of tryEnterState, so the accept or refuse decision and the state change
	 * happen together.
	 */
	private final Object stateLock = new Object();
	private static final Object eventLock = new Object();
	/**
	 * Guards reads and writes of connState; applyState and getConnState both take it.
	 */
	private final Object connStateLock = new Object();
	private static BleDevice device = null;
	/**
	 * Last link status passed to notifyConnStatus. It starts at 0, the same value
	 * currentLinkStatus gives with no device, so nothing is posted until a device reports another
	 * status.
	 */
	private static int connStatus;
	private static SharkeyBleComm instance;

	private BleConnState connState = new IdleState();

	private BleDataListener responseListener;
	private SafeEncoder safeEncoder;
	private SafeDecoder safeDecoder;
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();

	private BleLink bleLink;

	private static byte[] keyBytes;

	// runs the periodic status refresher
	private ScheduledExecutorService scheduler;

	private ExecutorService executor;

	/**
	 * Holds the packets of the response being reassembled; null or empty means the next packet is
	 * taken as a first packet.
	 */
	private byte[] recvBuffer;
	/**
	 * Total byte count of the response being reassembled, header included, read from the first
	 * packet.
	 */
	private int expectedLength = 0;
	private final Object sendLock = new Object();
	private TaskQueue taskQueue = new TaskQueue();

	private SharkeyBleComm() {
		connStatus = 0;
		de.greenrobot.event.EventBus.getDefault().register(this);
		setKeyBytes(DeviceProfiles.getDefaultKey());

		bleLink = new BleLink(new ConnectionListener());
		bleLink.setDataCallback(new ResponseHandler());

		scheduler = Executors.newSingleThreadScheduledExecutor();

		// run the status refresher every 5 seconds
		scheduler.scheduleAtFixedRate(new StatusRefresher(this), 0, 5,
				TimeUnit.SECONDS);

		executor = Executors.newCachedThreadPool();
	}

	public void setDevice(BleDevice dev) {
		synchronized (deviceLock) {
			device = dev;
			DeviceParams param = device.getParams();
			bleLink.setMacAddress(param.getMacAddress());
			bleLink.setPairingCode(param.getPairingCode());
			bleLink.setServiceUuids(param.getServiceUuids());
			bleLink.setWriteUuid(param.getWriteUuid());
			bleLink.setDeviceName(device.getName());
		}

		if (!(this.connState instanceof IdleState)) {
			LOG.error("SharkeyBLEComm state is not IdleState!");
			throw new IllegalStateException(
					"SharkeyBLEComm state is not IdleState!");
		}
		BleConnState startState = new StartConnectState();
		setConnState(startState);
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static SharkeyBleComm getInstance() {
		if (null == instance) {
			instance = new SharkeyBleComm();
		}
		return instance;
	}

	public void start() {
		bleLink.connect();
	}

	/**
	 * After closing the link, notifyCurrentState either posts a state-change event (when idle) or
	 * moves to DisconnectedState.
	 */
	public void stop() {
		bleLink.disconnect();
		bleLink.close();
		notifyCurrentState();
	}

	public void setConnState(BleConnState bleConnState) {
		// The direct attempt comes first, so a state queued by dispatchState (the throttle's hold)
		// can't run before it and clear the device. dispatchState runs whatever the outcome, so a
		// throttled connect or a manual disconnect is queued even when this attempt is refused.
		boolean entered = tryEnterState(bleConnState);
		dispatchState(bleConnState);
		if (!entered) {
			LOG.debug("setConnState bleConnState({}) failed!",
					bleConnState.getName());
			return;
		}

		// onEnter of the state entered here runs on the executor thread.
		executor.submit(new Runnable() {
			public void run() {
				try {
					LOG.debug("handle bleConnState({}) start...",
							connState.getName());
					bleConnState.onEnter(SharkeyBleComm.this, device);

					LOG.debug("handle bleConnState({}) over...",
							connState.getName());
				} catch (Exception e) {
					LOG.warn("handle bleConnState exp!", e);
				}
			}
		});
	}

	private void dispatchState(BleConnState bleConnState) {
		synchronized (taskQueue) {
			// dispatch state
			if (bleConnState instanceof StartConnectState) {
				startConnecting();
			} else if (bleConnState instanceof ManualDisconnectState) {
				LOG.info("ManualDisConnectState submit!");
				taskQueue.clear();
				taskQueue.schedule(new Runnable() {
					public void run() {
						tryEnterState(new ManualDisconnectState());
					}
				}, 0);
			}
		}
	}

	/**
	 * Decides whether a requested state may become current. With no device the comm drops back to
	 * idle and refuses. When the device is connected or Bluetooth is on, an idle comm accepts only
	 * StartConnectState and any other request resets it to idle, while a non-idle comm accepts any
	 * state. With neither, ManualDisconnectState is applied instead of the request and true is
	 * returned. For example, a ConnectedState request while idle, with Bluetooth on, clears the
	 * device and returns false.
	 */
	private boolean tryEnterState(BleConnState bleConnState) {
		boolean applyOrNot = false;
		synchronized (stateLock) {
			try {
				LOG.debug("set blecomm state to {}", bleConnState.getName());
				if (device != null) {
					if (device.isConnected() || isBluetoothEnabled()) {
						if (connState instanceof IdleState) {
							if (bleConnState instanceof StartConnectState) {
								LOG.debug("IdleState to startState!");
								applyState(bleConnState);
								applyOrNot = true;
							} else {
								LOG.debug("clear IdleState!");
								applyOrNot = false;
								resetToIdle();
							}
						} else {
							applyState(bleConnState);
							applyOrNot = true;
						}
					} else {
						applyState(new ManualDisconnectState());
						applyOrNot = true;
					}
				} else {
					LOG.debug("device null state no use!");
					applyOrNot = false;
					resetToIdle();
				}
			} catch (Exception e) {
				LOG.warn("set bleConnState exp!", e);
			}
		}
		return applyOrNot;
	}

	/**
	 * Returns true when the throttle is active. In that case one ConnKeepState entry runs now and
	 * a StartConnectState entry follows after getWaitMs, but only if the queue has nothing
	 * pending, so repeated requests don't stack up retries.
	 */
	private boolean startConnecting() {
		if (StartConnectState.ConnectThrottle.isThrottled()) {
			if (taskQueue.hasPending()) {
				LOG.warn("StartConnKeepTime task already submit!");
			} else {
				LOG.warn("StartConnKeepTime so submit task!");
				taskQueue.schedule(new Runnable() {
					public void run() {
						tryEnterState(new ConnKeepState());
					}
				}, 0);

				taskQueue.schedule(
						new Runnable() {
							public void run() {
								tryEnterState(new StartConnectState());
							}
						},
						StartConnectState.ConnectThrottle.getWaitMs());

			}
			return true;
		} else {
			LOG.info("StartConnectState submit!");
			taskQueue.schedule(new Runnable() {
				public void run() {
					tryEnterState(new StartConnectState());
				}
			}, 0);
		}

		return false;
	}

	public boolean isBluetoothEnabled() {
		return BluetoothUtil.isEnabled(bluetoothAdapter);
	}

	private void fillStateInfo(AbstractState state) {
		state.setStateTime(SystemClock.elapsedRealtime());
		if (device != null) {
			device.onStateChanged(state);
			state.setDeviceConnected(device.isConnected());
			state.setDeviceReady(device.isReady());
		}

		if (isBluetoothEnabled())
			state.setBluetoothEnabled(true);
		else
			state.setBluetoothEnabled(false);
	}

	/**
	 * Every state given here must extend AbstractState, because fillStateInfo needs its setters.
	 */
	private void applyState(BleConnState bleConnState) {
		synchronized (connStateLock) {
			fillStateInfo((AbstractState) bleConnState);
			connState = bleConnState;
			LOG.debug("curr blecomm state is {}", connState.getName());
		}
	}

	public BleConnState getConnState() {
		synchronized (this.connStateLock) {
			return this.connState;
		}
	}

	/**
	 * Returns false as soon as one write fails, and later packets are not sent. The receive buffer
	 * is cleared first, so a partial response from an earlier command can't be joined onto the
	 * reply to this one.
	 */
	public boolean sendBytes(byte[] cmd, int timeout) {
		boolean succ = false;

		LOG.debug("send cmd to ble dev:{}", ByteUtil.toHexString(cmd));
		if (safeEncoder != null) {
			cmd = safeEncoder.encode(cmd);
			LOG.debug("send safe cmd to ble dev:{}", ByteUtil.toHexString(cmd));
		}

		resetRecvBuffer();
		// split into packets of PACKET_SIZE bytes, always sending at least one
		for (int i = 0;; i++) {
			byte[] tmp = ArrayUtils
					.subarray(cmd, i * PACKET_SIZE, (i + 1) * PACKET_SIZE);
			succ = bleLink.write(tmp, timeout);
			if (!succ)
				break;

			if ((i + 1) * PACKET_SIZE >= cmd.length)
				break;
		}

		return succ;
	}

	/**
	 * Only moves the state on: ConnectedState when Bluetooth is on and the link is ready,
	 * otherwise DisconnectedState. If the comm is already in DisconnectedState, nothing happens.
	 */
	private void notifyCurrentState() {
		if (connState instanceof IdleState) {
			de.greenrobot.event.EventBus.getDefault().post(new BleStateChangeEvent());
		} else {
			if (isBluetoothEnabled() && getLinkState() == CmdTransceiver.STATUS_CONNECTED) {
				setConnState(new ConnectedState());
			} else {
				if (!(connState instanceof DisconnectedState)) {
					setConnState(new DisconnectedState());
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Always posts a state-change event. With a device in speed mode 1 it also posts a notify
	 * event, and in any other mode it switches the device to slow.
	 */
	public void refreshStatus() {
		de.greenrobot.event.EventBus.getDefault().post(new BleStateChangeEvent());

		if (device != null) {
			if (device.getSpeedController().getMode() == 1) {
				de.greenrobot.event.EventBus.getDefault().post(new BleNotifyEvent());
			} else {
				device.getSpeedController().switchToSlow();
			}
		}

	}

	private void resetRecvBuffer() {
		this.recvBuffer = null;
		this.expectedLength = 0;
	}

	public void clearDevice() {
		synchronized (deviceLock) {
			device = null;
			bleLink.setMacAddress(null);
			bleLink.setPairingCode(null);
			bleLink.setServiceUuids(null);
			bleLink.setWriteUuid(null);
			bleLink.setDeviceName(null);
		}
	}

	/**
	 * Clears the device before applying IdleState, so any later tryEnterState call sees a null
	 * device and refuses until setDevice is called again.
	 */
	public void resetToIdle() {
		try {
			clearDevice();
			applyState(new IdleState());
		} catch (Exception ex) {
			LOG.warn("resetToIdle exp!", ex);
		}
	}

	class ResponseHandler implements BleDataCallback {
		public void onResponse(byte[] dataResponse) {
			LOG.debug("receive ble response:{}",
					ByteUtil.toHexString(dataResponse));

			// the buffer is empty after resetRecvBuffer(), so this is the first packet
			if (ArrayUtils.isEmpty(recvBuffer)) {
				// A first packet needs at least the 5-byte header: bytes 0–2, direction byte 3 and
				// length byte 4.
				if (dataResponse == null || dataResponse.length < 5) {
					LOG.error("resHex for ble too short!!!");
					return;
				}

				// A direction byte other than 0x01 is logged and the packet is dropped.
				if (dataResponse[3] != 0x01) {
					resetRecvBuffer();
					LOG.error("Resp for dev data dir error!");
					return;
				}

				// byte 4 holds the length, or 0xFF followed by a two-byte little-endian length
				if (dataResponse[4] == (byte) 0xFF) {
					if (dataResponse.length < 7) {
						LOG.error("resHex for ble too short!!!");
						return;
					}
					// Extended length: bytes 5 and 6 form a little-endian count, and 7 header
					// bytes are added. For example, 0x2C, 0x01 gives 0x012C = 300, so 307 bytes
					// are expected.
					expectedLength = (dataResponse[6] & 0xFF) << 8;
					expectedLength |= dataResponse[5] & 0xFF;
					expectedLength = expectedLength + 7;
				} else {
					// Short length: for example, 0x30 gives 48 + 5 = 53 bytes, which arrive as
					// packets of 20, 20 and 13.
					expectedLength = dataResponse[4] & 0xFF;
					expectedLength = expectedLength + 5;
				}
				recvBuffer = dataResponse;
			} else {
				recvBuffer = ArrayUtils.addAll(recvBuffer, dataResponse);
			}

			if (recvBuffer.length == expectedLength) {
				// The buffer is reset before decoding and delivery, so a packet that arrives while
				// the listener runs starts a new response.
				byte[] response = Arrays.copyOf(recvBuffer, expectedLength);
				LOG.debug("final resp from ble:{}",
						ByteUtil.toHexString(response));
				resetRecvBuffer();

				if (safeDecoder != null) {
					response = safeDecoder.decode(response);
					LOG.debug("final safeToRaw resp from ble:{}",
							ByteUtil.toHexString(response));
				}

				if (responseListener != null) {
					responseListener.onBleData(response);
				}

			} else if (recvBuffer.length > expectedLength) {
				// Overshooting the expected length throws away the whole response instead of
				// cutting it short.
				resetRecvBuffer();
				LOG.error("Resp for dev data more than len!");
			}

		}
	}

	@Override
	public boolean sendCommand(SharkeyCommand<?> sharkeyCmd) {
		boolean succ = false;

		synchronized (sendLock) {
			long sendTime = SystemClock.elapsedRealtime();
			try {
				byte[] rawCmd = sharkeyCmd.buildPacket();

				succ = this.sendBytes(rawCmd, sharkeyCmd.getTimeoutMs());
				if (succ) {
					LOG.debug("send BaseSharkeyCmd succ!");
					LOG.trace(
							"sharkeyCmd({},{}) send cost time: {}",
							sharkeyCmd.getCmdType(), sharkeyCmd.getCmdId(),
							(SystemClock.elapsedRealtime() - sendTime));
				} else {
					LOG.warn("send BaseSharkeyCmd fail!");
				}

			} catch (Exception e) {
				LOG.warn("send BaseSharkeyCmd exp!", e);
			}
		}

		return succ;
	}

	@Override
	public int getLinkState() {
		// A ready link is connected; every other link state is an error.
		if (bleLink.getState() == BleLink.STATE_READY)
			return CmdTransceiver.STATUS_CONNECTED;
		else
			return CmdTransceiver.STATUS_ERROR;
	}

	@Override
	public void setDataListener(BleDataListener listener) {
		this.responseListener = listener;
	}

	/**
	 * EventBus calls this on a background thread, and eventLock handles one event at a time. A
	 * connected event seen while in DisconnectedState starts a new connect on the executor. After
	 * that, the link status is compared with the last one reported, and only a change reaches
	 * notifyConnStatus.
	 */
	public void onEventAsync(BleEvent bleEvent) {
		synchronized (eventLock) {
			LOG.debug("SharkeyBLEComm GET BleEvnent: {}", bleEvent.getClass()
					.getSimpleName());

			if (bleEvent instanceof BleConnectedEvent) {
				if ((connState != null)
						&& (connState instanceof DisconnectedState)) {
					executor.submit(new Runnable() {
						public void run() {
							setConnState(new StartConnectState());
						}
					});
				}
			}

			int connStatusNow = currentLinkStatus();
			if (connStatus == connStatusNow) {
				LOG.info("same ConnStatus...");
				return;
			}

			this.notifyConnStatus(connStatusNow);
		}

	}

	/**
	 * The new status is stored before the filters run, so a status that was not posted is still
	 * treated as reported, and the same status on a later event returns early. Taken together,
	 * status 1 is posted only in speed mode 0, and status 0 or 2 is not posted in modes 1 and 2.
	 * Without a device the mode stays -1 and the event is always posted. For example, status 2 in
	 * mode 1 is stored but not posted.
	 */
	private void notifyConnStatus(int connStatusNow) {
		SharkeyBleComm.connStatus = connStatusNow;
		ConnStatusEvent connStatusEvent = new ConnStatusEvent();
		connStatusEvent.setConnStatus(SharkeyBleComm.connStatus);

		int deviceMode = -1;
		if (device != null) {
			deviceMode = device.getSpeedController().getMode();
			// some combinations of link status and speed mode are not reported
			if (SharkeyBleComm.connStatus == 1
					&& deviceMode == 3) {
				return;
			}

			if ((SharkeyBleComm.connStatus == 0 || SharkeyBleComm.connStatus == 2)
					&& (deviceMode == 2 || deviceMode == 1)) {
				return;
			}

			if (SharkeyBleComm.connStatus == 1
					&& deviceMode != 0) {
				return;
			}

		}

		LOG.info(
				"connStatusEvent send, connStatus:{}, SpeedMode:{}",
				SharkeyBleComm.connStatus, deviceMode);
		de.greenrobot.event.EventBus.getDefault().post(connStatusEvent);
	}

	private int currentLinkStatus() {
		if (device == null) {
			return 0;
		} else {
			return device.getLinkStatus();
		}
	}

	class ConnectionListener implements BleConnectionCallback {
		public void onConnected() {
			resetRecvBuffer();
			LOG.info("BLE CONNECT OK!");
		}

		public void onDisconnected() {
			resetRecvBuffer();

			notifyCurrentState();
		}

		/**
		 * Waits 500 ms on a one-shot Timer, then enters ResetState and posts a reconnect event.
		 * Cancelling the timer inside its own task stops its thread after this single run.
		 */
		public void onConnectFailed() {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					timer.cancel();
					setConnState(new ResetState());
					de.greenrobot.event.EventBus.getDefault().post(new BleReconnectEvent());
				}
			}, 500);
		}

	}

	/**
	 * Static and locked on deviceLock, so it can be read without the instance and never sees a
	 * device half-replaced by setDevice or clearDevice.
	 */
	public static BleDevice getDevice() {
		synchronized (deviceLock) {
			return device;
		}
	}

	@Override
	public boolean isTransportReady() {
		// False until setDevice has been called, and again after clearDevice.
		return device != null && device.isReady();
	}

	public SafeEncoder getSafeEncoder() {
		return safeEncoder;
	}

	public void setSafeEncoder(SafeEncoder safeEncoder) {
		this.safeEncoder = safeEncoder;
	}

	public SafeDecoder getSafeDecoder() {
		return safeDecoder;
	}

	public void setSafeDecoder(SafeDecoder safeDecoder) {
		this.safeDecoder = safeDecoder;
	}

	/**
	 * Falls back to the default key when no key is set or the key is empty.
	 */
	public static byte[] getKeyBytes() {
		if (ArrayUtils.isEmpty(keyBytes))
			setKeyBytes(DeviceProfiles.getDefaultKey());
		return keyBytes;
	}

	private static void setKeyBytes(byte[] keyBytes) {
		SharkeyBleComm.keyBytes = keyBytes;
	}

	/**
	 * Only ChangeSpeedResp responses are handled; other response types and null responses are
	 * ignored.
	 */
	public void onEventAsync(ActiveRespEvent event) {
		LOG.debug("ActiveSharkeyResp got!");

		if (event.getResponse() == null)
			return;

		if (event.getResponse() instanceof ChangeSpeedResp) {
			ChangeSpeedResp changeSpeedResp = (ChangeSpeedResp) event
					.getResponse();
			LOG.info("Active ChangeBtSpeedCmdResp got!");

			// Only a result of 1 changes the speed, and only when a device is set; 0 and other
			// values are just logged.
			if (changeSpeedResp.getResult() == 1) {
				LOG.info("Active ChangeBtSpeedCmdResp : slow mode!");
				if (device != null)
					device.getSpeedController().switchToSlow();
			} else if (changeSpeedResp.getResult() == 0) {
				LOG.info("Active ChangeBtSpeedCmdResp : Fast mode!");
			} else {
				LOG.warn("Active ChangeBtSpeedCmdResp : {} mode!",
						changeSpeedResp.getResult());
			}

		}
	}

}
