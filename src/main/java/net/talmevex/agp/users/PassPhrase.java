/*
 * A NetString whose max() limits it to 16.
 */
package net.talmevex.agp.users;

import net.talmevex.agp.NetString;

public class PassPhrase extends NetString {

    public static final int NAME_LENGTH_MAX = 16;

    public PassPhrase(String phrase) {
        super(phrase);
    }

    @Override
    public int max() {
        return NAME_LENGTH_MAX;
    }

}
