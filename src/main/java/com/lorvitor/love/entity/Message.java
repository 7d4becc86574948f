/*
 * Package-private message body: content tagged with type TEXT or IMAGE.
 */
package com.lorvitor.love.entity;

class Message {

    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_IMAGE = "IMAGE";

    public String type;
    public String content;
}
