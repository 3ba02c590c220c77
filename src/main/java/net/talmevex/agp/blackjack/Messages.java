/*
 * Holds the byte codes for blackjack message kinds, split into object, action and event groups, as
 * public constants so sender and receiver compare the same values.
 */
package net.talmevex.agp.blackjack;

public class Messages {
    /**
     * Object codes run 0x1F to 0x23. With actions at 0x17 to 0x1E and events at 0x24 to 0x35, they
     * fill 0x17 through 0x35 with no gap or repeat, 31 codes in all.
     */
    public final static byte TYPE_OBJECT_PLAYER_STATS = 0x1F;// 31
    public final static byte TYPE_OBJECT_DEALER = 0x20;//32
    public final static byte TYPE_OBJECT_CARD = 0x21;//33
    public final static byte TYPE_OBJECT_USAGE_STATS = 0x22;// 34
    public final static byte TYPE_OBJECT_GIFT = 0x23;// 35
    
    public final static byte TYPE_ACTION_HIT = 0x17; // 23
    public final static byte TYPE_ACTION_STAY = 0x18;// 24
    public final static byte TYPE_ACTION_DOUBLE_DOWN = 0x19;// 25 
    public final static byte TYPE_ACTION_SPLIT = 0x1A;// 26
    public final static byte TYPE_ACTION_READY = 0x1B;// 27
    public final static byte TYPE_ACTION_READY_NUDGE = 0x1C;// 28
    public final static byte TYPE_ACTION_TURN_NUDGE = 0x1D;// 29
    public final static byte TYPE_ACTION_GIVE_GIFT = 0x1E;// 30
    
    /**
     * Event codes are not listed in numeric order: double down is 0x25, between ready and split.
     */
    public final static byte TYPE_EVENT_PLAYER_READY = 0x24;// 36
    public final static byte TYPE_EVENT_PLAYER_SPLIT = 0x26;// 38
    public final static byte TYPE_EVENT_PLAYER_HIT = 0x27;// 39
    public final static byte TYPE_EVENT_PLAYER_STAY = 0x28;// 40
    public final static byte TYPE_EVENT_PLAYER_DOUBLE_DOWN = 0x25;// 37
    public final static byte TYPE_EVENT_PLAYER_WIN = 0x29;// 41
    public final static byte TYPE_EVENT_PLAYER_LOSE = 0x2A;// 42
    public final static byte TYPE_EVENT_PLAYER_PUSH = 0x2B;// 43
    public final static byte TYPE_EVENT_PLAYER_EARNED_AWARD = 0x2C;// 44
    public final static byte TYPE_EVENT_PLAYER_GIVE_GIFT_RESULT = 0x2D;// 45
    public final static byte TYPE_EVENT_CARD_TURN_OVER = 0x2E;// 46
    public final static byte TYPE_EVENT_DEALER_HIT = 0x2F;// 47
    public final static byte TYPE_EVENT_GIFT_DECAY = 0x30; // 48
    public final static byte TYPE_EVENT_GIFT_DESTROY = 0x31;// 49
    
    
    /**
     * Round-phase events take the four values after the gift events, 0x32 to 0x35.
     */
    public final static byte TYPE_EVENT_GAME_READY_UP = 0x32;// 50
    public final static byte TYPE_EVENT_GAME_START = 0x33;// 51
    public final static byte TYPE_EVENT_GAME_PLAYING = 0x34; //52
    public final static byte TYPE_EVENT_GAME_END = 0x35;// 53
}
