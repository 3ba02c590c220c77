/*
 * Assigns each table protocol message a byte code, numbered in a row across three groups: actions
 * 0 to 8, objects 9 to 12 and events 13 to 22.
 */
package net.talmevex.agp.table;

/**
 * Defines table-specific message types.
 */
public class Messages {
    /**
     * Every value here is distinct, so a received byte maps to at most one message kind. Inserting
     * a value would shift every later code and break agreement with the other end.
     */
    public static final byte TYPE_ACTION_JOIN = 0;
    public static final byte TYPE_ACTION_LEAVE = 1;
    public static final byte TYPE_ACTION_SEAT = 2;
    public static final byte TYPE_ACTION_UNSEAT = 3;
    public static final byte TYPE_ACTION_SAY = 4;
    public static final byte TYPE_ACTION_START_TYPING = 5;
    public static final byte TYPE_ACTION_STOP_TYPING = 6;
    public static final byte TYPE_ACTION_AWAY = 7;
    public static final byte TYPE_ACTION_BACK = 8;
    
    /**
     * Object codes continue at 9 after the last action code instead of starting again at 0.
     */
    public static final byte TYPE_OBJECT_PLAYER = 9;
    public static final byte TYPE_OBJECT_TABLE_INFO = 10;
    public static final byte TYPE_OBJECT_QUEUE = 11;
    public static final byte TYPE_OBJECT_TEXT = 12;
    
    /**
     * Event codes follow on from 12 and end at 22.
     */
    public static final byte TYPE_EVENT_JOIN_RESULT = 13;
    public static final byte TYPE_EVENT_PLAYER_JOINED = 14;
    public static final byte TYPE_EVENT_PLAYER_LEFT = 15;
    public static final byte TYPE_EVENT_PLAYER_SEATED = 16;
    public static final byte TYPE_EVENT_PLAYER_UNSEATED = 17;
    public static final byte TYPE_EVENT_PLAYER_TURN = 18;
    public static final byte TYPE_EVENT_PLAYER_STATUS_CHANGED = 19;
    public static final byte TYPE_EVENT_QUEUE_PUSH = 20;
    public static final byte TYPE_EVENT_QUEUE_POSITION = 21;
    public static final byte TYPE_EVENT_QUEUE_POP = 22;
}
