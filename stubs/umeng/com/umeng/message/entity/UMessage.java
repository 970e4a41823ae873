// Stand-in for Umeng push (com.umeng.message): UMessage, one pushed message.
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
}
