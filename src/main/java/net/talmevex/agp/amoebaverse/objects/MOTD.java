package net.talmevex.agp.amoebaverse.objects;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.NetString;

/** An amoebaverse object that stores the AmoebaVerse message of the day.
 */
public class MOTD extends net.talmevex.agp.Object {
    /**
     * The field is initialized before the constructor body runs, so text is never null when read()
     * is called.
     */
    private MOTDText text = new MOTDText();

    public MOTD(DataInputStream in) throws IOException {
        text.read(in);
    }
    
    /** Retrieves the MOTD information and returns the text
     */
    public String get_text() { return text.toString(); }
    
    public int get_serial_size() {
        return text.get_serial_size();
    }
    
    private class MOTDText extends NetString {
        MOTDText() {
        }
        
        /**
         * MOTD text is limited to 1500, against 16 for WorldName.
         */
        public int max() {
            return 1500;
        }
    }
}
