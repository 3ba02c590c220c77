/*
 * Text value limited to 255 characters, checked by NetString on construction, set and read.
 */
package net.talmevex.agp;

public class TextType extends NetString {

	public static final int TEXT_LENGTH_MAX = 255;

	public TextType() {
		super("");
	}

	public TextType(String str) {
		super(str);
	}

	@Override
	public int max() {
		return TEXT_LENGTH_MAX;
	}
}
