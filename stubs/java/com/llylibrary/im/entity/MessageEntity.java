package com.llylibrary.im.entity;

/**
 * Stand-in for the IM SDK's message: its type, text and JSON payload.
 */
public class MessageEntity {
    private final int msgType;
    private final String msgContent;
    private final String payLoad;

    public MessageEntity(int msgType, String msgContent, String payLoad) {
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.payLoad = payLoad;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getPayLoad() {
        return payLoad;
    }
}
