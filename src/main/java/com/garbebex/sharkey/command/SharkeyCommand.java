package com.garbebex.sharkey.command;

import android.os.SystemClock;

import com.garbebex.sharkey.protocol.cmd.CmdRequest;
import com.garbebex.sharkey.util.ByteUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GATT command base, define the format of packet, start, cancel, send and
 * destroy command.
 *
 * @param <T> the response class.
 */
public abstract class SharkeyCommand<T extends SharkeyCmdResp> {

    /**
     * Result codes are 0 for success and negative for failures; callbacks read them through
     * getResultCode after completion.
     */
    public static final int RESULT_SUCC = 0;

    /* error code minus value */
    public static final int ERR_CANCELLED = -1000;
    public static final int ERR_RESP_ERROR = -1001;    // receive sharkey
    // command fail
    public static final int ERR_QUEUE_FULL = -1002;
    public static final int ERR_TIMEOUT = -1003;
    public static final int ERR_NOT_CONNECTED = -1004; // not connect sharkey

    public static final int ERR_UNKNOWN = -1005;
    /**
     * This command destroyed because of connection lost, e.g. found
     * connection lost when send.
     */
    public static final int ERR_CONNECT_LOST = -2000;

    private static final Logger logger = LoggerFactory.getLogger(SharkeyCommand.class
            .getSimpleName());
    /**
     * Wait timeout value when synchronize call
     */
    protected static final int SYNC_WAIT_MS = 3 * 60 * 1000;
    /**
     * Final timeout for command.
     */
    protected static final int FINAL_TIMEOUT_MS = 30 * 5 * 1000;
    /**
     * Byte flags, no effect
     */
    protected static final byte FLAG_NONE = 0x00;
    /**
     * Flag bit marking an OTA related command
     */
    private static final int FLAG_ACTIVE = 0x01;
    /**
     * Submit a request with this command's id after a successful send
     */
    protected boolean queueMode;
    protected byte subCmd;
    protected byte[] payload;
    /**
     * Retry the command up to 2 times
     */
    protected int resendCount = 2;
    /**
     * Timeout wait millisecond
     */
    protected int timeoutMs = 5000;
    protected int retryLimit = 2;

    /**
     * Sub type byte of the packet head
     */
    protected byte extraByte = 0;

    /**
     * Command type
     */
    protected byte cmdType; // command
    /**
     * The lock and condition only pair sendAndWait with the callback that wakes it; they do not
     * guard any other field.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    /**
     * The only key for every device command, used to pair the response
     */
    protected byte cmdId;
    /**
     * Mark that the command was sent.
     */
    private volatile boolean sent = false;
    /**
     * Mark the start time of the command, the unit is millisecond
     */
    private long startTime = ERR_CANCELLED;
    /**
     * Mark the start time of the last sended
     */
    private long lastSendTime = ERR_CANCELLED;
    /**
     * Mark the command is responded
     */
    private boolean responded = false;
    /**
     * Command result (Success or Failure)
     */
    private int resultCode = ERR_CANCELLED;
    private CmdCallback listener;
    private CmdTransceiver transceiver = CmdTransceiver.getInstance();
    /**
     * Ble communication
     */
    private CmdSender sender;
    /**
     * The timer for resend
     */
    private Timer resendTimer;
    /**
     * Return message
     */
    private T response;
    private String errorMsg;
    /**
     * Command callback
     */
    private ResponseCallback callback;
    /**
     * Check the command has responded within a specified time.
     */
    private Timer finalTimer;

    /**
     * These run in the base constructor, so subclass overrides of getCmdType, defaultSubType and
     * createListener see subclass fields still unset.
     */
    protected SharkeyCommand() {
        cmdId = defaultCmdId();
        cmdType = getCmdType();
        extraByte = defaultSubType();
        listener = createListener();
        // A subclass that implements CmdCallback itself becomes its own listener when
        // createListener gives none.
        if (listener == null && this instanceof CmdCallback) {
            listener = (CmdCallback) this;
        }
    }

    private byte defaultCmdId() {
        return CmdIdProvider.nextCmdId();
    }

    /**
     * Get command id
     */
    public byte getCmdId() {
        return cmdId;
    }

    /**
     * Set cammand id
     */
    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    /**
     * Command type
     */
    public abstract byte getCmdType();

    /**
     * Default sub type
     */
    public byte defaultSubType() {
        return 0;
    }

    public byte defaultExtra() {
        return 0;
    }

    /**
     * The payload this command sending
     */
    public abstract byte[] getPayload();

    /**
     * Get sub type
     */
    public byte getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(byte subCmd) {
        this.subCmd = subCmd;
    }

    public int getResendCount() {
        return resendCount;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        // A value of 3000 or less is refused before it is stored.
        if (timeoutMs <= 3000) {
            throw new IllegalArgumentException("timeout must more than 3000ms!");
        }
        this.timeoutMs = timeoutMs;
    }

    /**
     * Get response value
     */
    public T getResponse() {
        return response;
    }

    protected abstract Class<T> getResponseClass();

    /**
     * Set the sender used to transmit this command
     */
    void setSender(CmdSender agent) {
        this.sender = agent;
    }

    /**
     * Store the response and pass its payload to the listener
     */
    void onResponse(SharkeyCmdResp resp) {
        // Marking responded first lets the transceiver loop skip this command if it is still in
        // the send queue.
        responded = true;
        cancelFinalTimer();
        // A null or mistyped response leaves response null, and the listener is then not called.
        response = checkResponse(resp);
        if (listener != null && response != null) {
            listener.onResponseData(response.getPayload());
        }
    }

    /**
     * Start resend timer, end the command after a specified number of
     * retransmissions and report the result.
     */
    void startSendTimer() {
        // Throws before any state changes when timeoutMs is 3000 or less, so sent and startTime
        // stay untouched.
        validateTimeout();
        sent = true;
        startTime = SystemClock.elapsedRealtime();
        // The null check keeps a second call from stacking another timer; cancelResendTimer must
        // clear it before a new one can start.
        if (resendTimer == null) {
            resendTimer = new Timer();
            // The first tick fires after one timeoutMs. With the defaults (resendCount 2, 5000 ms)
            // it resends at 5 s and 10 s and reports timeout at 15 s.
            resendTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Cycle to start a resend
                    if (SharkeyCommand.this.resendCount > 0) {
                        try {
                            --SharkeyCommand.this.resendCount;
                            logger.info("Resend: {}", SharkeyCommand.this
                                    .asCommand().getClass().getSimpleName());
                            // must be resend, then needs CmdId again
                            SharkeyCommand.this.cmdId = defaultCmdId();
                            SharkeyCommand.this.send();
                        } catch (Exception e) {
                            logger.error("startToSend timer exp!", e);
                        }
                    } else {
                        try {
                            // Resend end after the number of reached
                            logger.info("Time out: {}", SharkeyCommand.this
                                    .asCommand().getClass().getSimpleName());
                            // report not received response
                            SharkeyCommand.this.setResultCode(ERR_TIMEOUT);
                            // complete runs before the timer is cancelled and the command is
                            // removed, so the callback sees the command still pending.
                            SharkeyCommand.this.complete();
                            SharkeyCommand.this.cancelResendTimer();
                        } finally { // remove it from sent queue
                            unregister(SharkeyCommand.this.asCommand());
                        }
                    }
                }
            }, timeoutMs, timeoutMs);
        }
    }

    private void validateTimeout() {
        if (timeoutMs <= 3000) {
            throw new IllegalArgumentException("timeout must more than 3000ms!");
        }
    }

    /**
     * Send data via Ble.
     */
    void send() {
        // Checked on every send, including resends from the timer thread, so a drop mid-retry ends
        // the command with ERR_CONNECT_LOST.
        if (sender.getLinkState() != CmdTransceiver.STATUS_CONNECTED) {
            failConnectLost();
            return;
        }
        if (queueMode) {
            // In queue mode, resultCode is set to success and a CmdRequest carrying this id is
            // submitted only when sendCommand returns true.
            if (sender.sendCommand(this)) {
                resultCode = RESULT_SUCC;
                CmdRequest.Pending req = new CmdRequest.Pending();
                req.setCmdId(cmdId);
                // submit to sender
                transceiver.submitCommand(req);
            }
        } else {
            sender.sendCommand(this);
        }
    }

    /**
     * Cancel resend timer
     */
    void cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    /**
     * Finish the command because the connection was lost.
     */
    void failConnectLost() {
        finishWithCode(ERR_CONNECT_LOST);
    }

    void failNotConnected() {
        finishWithCode(ERR_NOT_CONNECTED);
    }

    /**
     * The finally block removes the command from the pending queue even if the callback throws.
     */
    private void finishWithCode(int code) {
        try {
            cancelResendTimer();
            setResultCode(code);
            complete();
        } finally {
            unregister(this);
        }
    }

    /**
     * BLE transmission data packet format:<br>
     * | cmd type | cmd id | sub type | dir | length | data |<br>
     * 1-byte, 1-byte, 1-byte, 1-byte, length(1 byte, or 0xFF followed by the
     * extended length), dataVal
     *
     * @return The specific data with the protocol format
     */
    public byte[] buildPacket() {
        this.payload = getPayload();
        byte[] head = ArrayUtils.addAll(new byte[]{cmdType}, cmdId,
                extraByte, (byte) 0); // send
        // command,
        // dir
        // is
        // 0
        if (this.payload == null) {
            this.payload = new byte[0];
        }
        byte[] val;
        // Length byte 0 with no data, for a 5-byte packet.
        if (this.payload.length == 0) {
            val = ArrayUtils.add(head, (byte) this.payload.length);
        } else if (this.payload.length < 0xFF) {
            byte[] data = ArrayUtils.add(head,
                    (byte) this.payload.length);
            val = ArrayUtils.addAll(data, this.payload);
        } else if (this.payload.length <= 268) {
            byte[] data = ArrayUtils.add(head, (byte) 0xFF);
            byte[] len = ByteUtil.intToShortBytes(this.payload.length);
            ArrayUtils.reverse(len);
            data = ArrayUtils.addAll(data, len);
            val = ArrayUtils.addAll(data, this.payload);
        } else {
            logger.error("data length must less than {}!", 268);
            throw new IllegalArgumentException(
                    "data length must less than 268!");
        }
        return val;
    }

    /**
     * Request data in synchronous mode, Caution: Disable in UI, because
     * resend will cause UI lock for too long(more than 10s)
     */
    public T sendAndWait() {
        // Any callback set earlier is replaced, so only this waiter is signalled.
        this.callback = new ResponseCallback() {
            @Override
            public void onResponse(SharkeyCmdResp resp) {
                signalWaiters();
            }
        };

        // Sending runs on the executor while this thread blocks for up to SYNC_WAIT_MS (3
        // minutes). The lock is held from before the send until the wait releases it, so a reply
        // that comes at once still finds the waiter.
        lock.lock();
        try {
            this.transceiver.submit(new Runnable() {
                @Override
                public void run() {
                    sendAsync(callback);
                }
            });

            // On timeout or interrupt this returns with response still null; responded is then
            // set anyway, so the transceiver loop will skip the command if it is still queued.
            awaitResponse(SYNC_WAIT_MS);
        } finally {
            lock.unlock();
        }
        responded = true;
        return response;
    }

    /**
     * Check whether the result object belongs to T type, Guarantee T to
     * correspond with command
     */
    private T checkResponse(SharkeyCmdResp result) {
        if (result == null) {
            return null;
        }
        // The class must match exactly; a subclass of the expected response class is rejected.
        // Type 0x08 has two response classes (ChannelResp, CmdRequest) and one parser slot, so
        // its frame is read again as the class this command expects.
        if (result.getClass() != getResponseClass() && result.getCmdId() == 0x08) {
            try {
                result = getResponseClass().getDeclaredConstructor().newInstance().parse(result.toBytes());
                if (result == null) {
                    return null;
                }
            } catch (ReflectiveOperationException e) {
                logger.error("Resp class[{}] cannot be built!", getResponseClass().getName());
            }
        }
        if (result.getClass() != getResponseClass()) {
            logger.error("Resp class[{}] no expect[{}]!",
                    result.getClass().getName(), getResponseClass().getName());
            return null;
        }
        return (T) result;
    }

    /**
     * Wait for reponse, is equivalent to sleep.
     */
    private void awaitResponse(long timeout) {
        lock.lock();
        try {
            condition.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            logger.error("sendSync InterruptedException", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * wakeup, Get response data, equivalent to interrupt value.
     */
    private void signalWaiters() {
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Add to send queue, record the send time on success
     */
    private int enqueue() {
        // A non-success value comes from submitCommand: RESULT_FAILED (-1) or 1 when the queue is
        // full, and it stays -1 if submitCommand throws.
        int ret = -1;
        try {
            ret = transceiver.submitCommand(this);
            if (ret == RESULT_SUCC) {
                setLastSendTime(SystemClock.elapsedRealtime());
            }
        } catch (Exception e) {
            logger.warn("cmd add to send queue exp!", e);
        }
        return ret;
    }

    private void complete() {
        // Marks the command responded and stops the final timer, and a non-null
        // response stored earlier is kept.
        responded = true;
        cancelFinalTimer();
        if (callback != null) {
            callback.onResponse(response);
            // Unregister callback, make sure the call for the only time
            callback = null;
        }
    }

    /**
     * Report error, let the callback used to check timeout for command get
     * response.
     */
    private void failQueueFull() {
        setResultCode(ERR_QUEUE_FULL);
        complete();
    }

    /**
     * Send command in asynchronous mode of Ble
     */
    public void sendAsync(ResponseCallback callback) {
        this.callback = callback;
        int ret = enqueue();
        if (ret == RESULT_SUCC) {
            startFinalTimer();
            logger.debug("sendAnsync ADD COMMAND SUCC!");
        } else {
            logger.warn("sendAnsync ADD COMMAND fail! code:{}", ret);
            // Every enqueue failure is reported as ERR_QUEUE_FULL, even when submitCommand set
            // ERR_NOT_CONNECTED.
            failQueueFull();
        }
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    /**
     * Remove the command from the sent queue.
     */
    private void unregister(SharkeyCommand<?> toRemove) {
        if (transceiver == null) {
            return;
        }
        transceiver.removeSent(toRemove);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    void setTransceiver(CmdTransceiver transceiver) {
        this.transceiver = transceiver;
    }

    /**
     * Flags of this command.
     */
    public int getFlags() {
        return 0;
    }

    /**
     * Get command start time.
     */
    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Get command last send time(timestamp <ms>)
     */
    long getLastSendTime() {
        return lastSendTime;
    }

    void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Whether this command is OTA related
     */
    public boolean isOtaRelated() {
        // Bit 0x01 of getFlags marks OTA commands. The base class returns 0, so subclasses must
        // override it to pass in OTA mode.
        return (getFlags() & FLAG_ACTIVE) != 0;
    }

    /**
     * Create response callback listener.
     */
    protected CmdCallback createListener() {
        return null;
    }

    public CmdCallback getListener() {
        return listener;
    }

    private void startFinalTimer() {
        finalTimer = new Timer();
        // One shot after FINAL_TIMEOUT_MS (150 s). It is cancelled only through onResponse, so a
        // command that was never sent reports ERR_QUEUE_FULL.
        finalTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (sent) {
                    logger.warn("final timeout, cmd was sended!");
                    setResultCode(ERR_TIMEOUT);
                } else {
                    logger.warn("final timeout, cmd not be sended!");
                    setResultCode(ERR_QUEUE_FULL);
                }
                complete();
            }
        }, SharkeyCommand.FINAL_TIMEOUT_MS);
    }

    private void cancelFinalTimer() {
        if (finalTimer != null) {
            finalTimer.cancel();
            finalTimer = null;
        }
    }

    /**
     * Check whether the command has been responded.
     */
    public boolean isResponded() {
        return responded;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    private SharkeyCommand<T> asCommand() {
        return this;
    }
}
