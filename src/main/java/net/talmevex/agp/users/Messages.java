/*
 * Lists byte tags numbered 1 to 11, with no gaps or repeats, grouped as actions, object types and
 * events.
 */
package net.talmevex.agp.users;

public class Messages {

    /**
     * Because every value is distinct, one byte tells any tag apart.
     */
    public static final byte TYPE_ACTION_CREATE = 1;
    public static final byte TYPE_ACTION_AUTHENTICATE = 2;
    public static final byte TYPE_ACTION_SEARCH = 3;
    public static final byte TYPE_ACTION_GET_USER = 4;
    public static final byte TYPE_ACTION_SET_INFO = 5;
    public static final byte TYPE_ACTION_GET_INFO = 6;

    public static final byte TYPE_OBJECT_USER = 7;
    public static final byte TYPE_OBJECT_INFO = 8;

    public static final byte TYPE_EVENT_CREATE_RESULT = 9;
    public static final byte TYPE_EVENT_AUTHENTICATE_RESULT = 10;
    public static final byte TYPE_EVENT_SEARCH_RESULTS = 11;

}
