/*
 * Moves device commands from a bounded send queue through a one-slot pending queue and pairs each
 * incoming response with the command in that slot. Callers add commands with submitCommand. A
 * worker thread, started in the constructor, takes each command, blocks until the pending slot is
 * free, then sends it and starts its resend timer. Incoming BLE bytes reach onBleData, are parsed,
 * and go to onResponse, which completes the head of the pending queue and frees the slot, or posts
 * the response on the EventBus as an active response. Link state is re-read on submit, before each
 * send and on each BleEvent, and any non-connected state fails every queued and pending command.
 */
package com.garbebex.sharkey.command;

import com.garbebex.sharkey.event.ble.ActiveRespEvent;
import com.garbebex.sharkey.event.ble.BleEvent;
import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.protocol.cmd.ErrorResp;
import com.garbebex.sharkey.util.ByteUtil;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener for the all of response came from the GATT Server.
 */
public class CmdTransceiver implements BleDataListener, Runnable {

    public static final int STATUS_CONNECTED = 0;

    public static final int STATUS_ERROR = 1;

    public static final int RESULT_FAILED = -1;

    /**
     * Set once in getInstance. It supplies the link state and the OTA transport check, and it is
     * handed to each command as its sender before sending.
     */
    private static CmdSender deviceStatus;

    private static final Logger logger = LoggerFactory.getLogger(CmdTransceiver.class
            .getSimpleName());

    /**
     * Holds at most 50 commands; when it is full, offer fails and submitCommand returns 1.
     */
    private static BlockingQueue<SharkeyCommand<?>> sendQueue = new LinkedBlockingQueue<>(
            50);

    private static BlockingQueue<SharkeyCommand<?>> pendingQueue;

    /**
     * Static initializers run in textual order, so this must stay above the static block;
     * otherwise the block would see 0, and LinkedBlockingQueue rejects a capacity of 0.
     */
    private static int pendingCapacity = 1;

    private static CmdTransceiver instance;

    /**
     * Starts as STATUS_ERROR until refreshStatus first reads the link. It is volatile because the
     * worker, submitting threads and the EventBus thread all write it.
     */
    private volatile int connectionStatus = STATUS_ERROR;

    private ExecutorService executor = Executors.newCachedThreadPool();

    private RespParser parser = new ByteRespParser();

    /**
     * True only while a fail/abort method is draining the queues. Meanwhile submitCommand refuses
     * commands and the worker loops without taking any.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    private Thread worker = new Thread(this);

    static {
        pendingQueue = new LinkedBlockingQueue<>(pendingCapacity);
    }

    private CmdTransceiver() {
        worker.start();
    }


    /**
     * Builds the singleton lazily. It then registers it with the EventBus so onEventAsync receives
     * BleEvents, and installs it as the data listener so onBleData receives raw frames.
     */
    public static CmdTransceiver getInstance() {
        if (instance == null) {
            instance = new CmdTransceiver();

            EventBus.getDefault().register(instance);

            deviceStatus = SharkeyBleComm.getInstance();

            deviceStatus.setDataListener(instance);

        }
        return instance;
    }

    /**
     * Run the method with executor
     */
    public Future<?> submit(Runnable run) {
        // Runs the task on a cached thread pool, so a caller such as sendAndWait can block while
        // the enqueue happens elsewhere.
        return executor.submit(run);
    }

    static BlockingQueue<SharkeyCommand<?>> getSendQueue() {
        return sendQueue;
    }

    static BlockingQueue<SharkeyCommand<?>> getPendingQueue() {
        return pendingQueue;
    }


    /**
     * mmainfunction, check whether sharkeyCmd need to pair or not, invoke the
     * handler
     */
    void onResponse(SharkeyCmdResp resp) {
        // Only peeks: the command stays in the slot until removeSent in the finally block, so the
        // worker cannot send the next one before this pairing ends.
        SharkeyCommand<?> peek = pendingQueue.peek();
        if (peek == null) {
            logger.error("Resp cannot pair any req, no sharkeyCmd sended!");
            // no command sent, post it as an active response
            ActiveRespEvent event = new ActiveRespEvent(resp);
            EventBus.getDefault().post(event);
            return;
        }

        // A type mismatch is tolerated only for type 0x88. The cast is needed because the literal
        // 0x88 is the int 136, which no byte value equals.
        if (peek.getCmdType() != resp.getCmdId()) {
            if (resp.getCmdId() != (byte) 0x88) {
                logger.warn("not 88 error, get active resp!");
                reportUnpaired(resp);
                return;
            }
            logger.debug("88 error get!");
        }
        // A response id of 0 pairs only for type 8, and the pending id is then copied in. Example:
        // pending id 5, response type 8 with id 0, so param1 becomes 5 and completion proceeds. A
        // 0x88 response with id 0 is reported as unpaired.
        if (peek.getCmdId() != resp.getParam1()) {
            if (resp.getParam1() != 0) {
                reportUnpaired(resp);
                return;
            }
            if (resp.getCmdId() != 8) {
                logger.warn("id is 0, but cmd not need to pair id!");
                reportUnpaired(resp);
                return;
            }
            logger.debug("cmd need to pair id!");
            resp.setParam1(peek.getCmdId());
        }
        try {
            // Stops resends first, so the timer cannot send again or time out a command that is
            // being completed.
            peek.cancelResendTimer();
            // An ErrorResp gives the command a null response and ERR_RESP_ERROR, and the callback
            // also receives null.
            if (resp instanceof ErrorResp) {
                String errCode = ((ErrorResp) resp).getErrorCode();
                logger.error(
                        "From sharkey: CMD {} error! error code is {}!",
                        ByteUtil.toHex(peek.getCmdType()), errCode);
                peek.setResultCode(SharkeyCommand.ERR_RESP_ERROR);
                peek.setErrorMsg(errCode);
                peek.onResponse(null);
                resp = null; // null indicates error occurred
            } else {
                peek.setResultCode(SharkeyCommand.RESULT_SUCC);
                peek.onResponse(resp);
            }

            if (peek.getCallback() != null) {
                peek.getCallback().onResponse(resp);
            }
        } finally {
            // Frees the pending slot even if a handler throws; otherwise the worker's put would
            // block forever.
            removeSent(peek);
        }
    }

    private void reportUnpaired(SharkeyCmdResp resp) {
        logger.warn("Resp cannot pair any req!");
        ActiveRespEvent event = new ActiveRespEvent(resp);
        EventBus.getDefault().post(event);
    }

    /*
     ********************************
     * send sharkeyCmd
     *******************************
     */

    /**
     * Add SharkeyCommand to send queue by worker Thread, control send queue
     * capacity: Capcity is 50
     */
    int submitCommand(SharkeyCommand<?> req) {
        // Returns -1 when draining, when in OTA mode with a non-OTA command, or when not
        // connected; returns 1 when the queue is full; returns 0 when queued. refreshStatus may
        // itself fail all queued commands first.
        if (cancelled.get()) {
            logger.warn("cancel cmd cannot send!");
            return RESULT_FAILED;
        }
        if (refreshStatus() == STATUS_CONNECTED) {
            // A ready transport means OTA mode, where only commands whose OTA flag is set may be
            // queued.
            if (deviceStatus.isTransportReady() && !req.isOtaRelated()) {// in OTA
                // mode only OTA related commands go
                logger.warn("OTA MODE only accept ota related Cmd!");
                return RESULT_FAILED;
            }
            if (!sendQueue.offer(req)) {
                logger.warn("SendQu full cannot send!");
                req.setResultCode(SharkeyCommand.ERR_QUEUE_FULL);
                return 1;
            }
            return 0;
        }
        logger.warn("connect not ok, cannot send!");
        req.setResultCode(SharkeyCommand.ERR_NOT_CONNECTED);
        return RESULT_FAILED;
    }

    /**
     * Run thread, fetch command from send queue, put it to resp queue
     */
    @Override
    public void run() {
        logger.info("CmdTransceiver running...");
        while (true) {
            try {
                while (true) {
                    if (cancelled.get()) {
                        logger.warn("run... cancel cmd cannot sending!");
                        continue;
                    }
                    // Blocks until a command is queued.
                    SharkeyCommand<?> req = sendQueue.take();

                    // Skips commands already finished while waiting in the queue, for instance by
                    // their final timer.
                    if (req.isResponded()) {
                        logger.warn("cmd may timeout, and got res!");
                        continue;
                    }
                    // Blocks until the previous command is paired or removed, because
                    // pendingCapacity is 1.
                    pendingQueue.put(req); // block, capacity is pendingCapacity

                    // The link is checked again after the possibly long wait. If it was lost, this
                    // command, which is already in the pending slot, fails along with the rest.
                    if (refreshStatus() != STATUS_CONNECTED) {
                        logger.warn("CmdTransceiver STATUS CONNECTED NOT OK..., cancel send!");
                        failAllNotConnected();
                        continue;
                    }
                    // The sender must be set before send, which reads its link state.
                    req.setSender(deviceStatus);
                    // start resend timer
                    req.startSendTimer();
                    // check links, then send directly
                    req.send();
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during take or put, fails every queued and
                // pending command with ERR_CONNECT_LOST; the outer loop then resumes.
                abortAllCommands();
                logger.error("CmdTransceiver run Exception!", e);
            }
        }
    }

    /**
     * Get pendingCapacity
     */
    public int getPendingCapacity() {
        return pendingCapacity;
    }

    /**
     * 最重要的一个函数接受到BLE传递来的数据
     *
     * @param val
     */
    @Override
    public void onBleData(byte[] val) {
        logger.debug("get cmd from ble");
        // Frames that parse to null are logged and dropped without touching the pending command.
        SharkeyCmdResp resp = parser.parse(val);
        if (resp == null) {
            logger.error("cannot convert to any SharkeyCmdResp!!!");
            return;
        }
        onResponse(resp);
    }

    /**
     * The flag is raised while draining so no new command is queued mid-drain, and it is cleared
     * in finally even if a command's failure handling throws.
     */
    public void abortAllCommands() {
        cancelled.set(true);
        try {
            failQueuedConnectLost();
            failSentConnectLost();
        } finally {
            cancelled.set(false);
        }
    }

    void abortSentCommands() {
        cancelled.set(true);
        try {
            failSentConnectLost();
        } finally {
            cancelled.set(false);
        }
    }

    void abortQueuedCommands() {
        cancelled.set(true);
        try {
            failQueuedConnectLost();
        } finally {
            cancelled.set(false);
        }
    }

    private void failAllNotConnected() {
        cancelled.set(true); // here for protect queue operation, will reset
        try {
            failQueuedNotConnected();
            failSentNotConnected();
        } finally {  // reset
            cancelled.set(false);
        }
    }

    /**
     * Each failNotConnected unregisters its command, removing it from this queue during iteration.
     * LinkedBlockingQueue iterators are weakly consistent, so this does not throw, and clear
     * removes whatever remains.
     */
    private void failSentNotConnected() {
        if (pendingQueue.isEmpty()) {
            return;
        }
        Iterator<SharkeyCommand<?>> iterator = pendingQueue.iterator();
        while (iterator.hasNext()) {
            SharkeyCommand<?> command = iterator.next();
            command.failNotConnected();
        }
        pendingQueue.clear();
    }

    private void failQueuedNotConnected() {
        if (sendQueue.isEmpty()) {
            return;
        }
        Iterator<SharkeyCommand<?>> iterator = sendQueue.iterator();
        while (iterator.hasNext()) {
            SharkeyCommand<?> command = iterator.next();
            command.failNotConnected();
        }
        sendQueue.clear();
    }

    private void failSentConnectLost() {
        if (pendingQueue.isEmpty()) {
            return;
        }
        Iterator<SharkeyCommand<?>> iterator = pendingQueue.iterator();
        while (iterator.hasNext()) {
            SharkeyCommand<?> command = iterator.next();
            command.failConnectLost();
        }
        pendingQueue.clear();
    }

    private void failQueuedConnectLost() {
        if (sendQueue.isEmpty()) {
            return;
        }
        Iterator<SharkeyCommand<?>> iterator = sendQueue.iterator();
        while (iterator.hasNext()) {
            SharkeyCommand<?> command = iterator.next();
            command.failConnectLost();
        }
        sendQueue.clear();
    }

    /**
     * Refresh the connection status from the sender
     */
    private int refreshStatus() {
        // A non-connected link state fails all queued and pending commands as a side effect before
        // the status is returned.
        updateStatus(deviceStatus.getLinkState());
        return connectionStatus;
    }

    private void updateStatus(int status) {
        connectionStatus = status;
        if (status != STATUS_CONNECTED) {
            failAllNotConnected();
        }
    }

    /**
     * EventBus calls onEventAsync methods on a background thread, so link changes are handled off
     * the posting thread.
     */
    public void onEventAsync(BleEvent event) {
        logger.debug("GET BleEvnent: {}", event.getClass().getSimpleName());
        refreshStatus();
    }

    /**
     * Removes by equals, which SharkeyCommand does not override, so only that exact instance
     * leaves the slot. Exceptions are logged, not rethrown.
     */
    void removeSent(SharkeyCommand<?> req) {
        try {
            pendingQueue.remove(req);
        } catch (Exception e) {
            logger.error("CmdTransceiver removeSend Exception!", e);
        }
    }
}
