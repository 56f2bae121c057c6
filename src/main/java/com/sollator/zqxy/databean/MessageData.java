package com.sollator.zqxy.databean;

/**
 * A message to the gate's users.
 */
public class MessageData {
    public String content;
}
