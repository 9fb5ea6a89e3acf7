package com.quarinex.kidim.msg.model;

/**
 * A marked part of a hint text: the words and where a tap on them leads.
 */
public class ChatTextHintAttr {

    public String text;
    public String color;
    public String url;
}
