package net.talmevex.ui.help;

/**
 * Tip is an immutable class used for store
 * application dependent tip messages.
 * 
 * Information stored in Tip object are runtime retrieved
 * from a tip manager
 * 
 * @see AbstractTipManager
 * 
 * 
 */
public class Tip {
	
	private String title;
	private String body;
	private String subtitle;
	
	public Tip(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public Tip(String title, String subtitle, String body) {
		this.title = title;
		this.subtitle = subtitle;
		this.body = body;
	}
	
	/**
	 * True only when the three-argument constructor got a non-null subtitle; the two-argument one
	 * leaves it null.
	 */
	public boolean hasSubTitle() {
		return (subtitle != null);
	}

	public String getBody() {
		return body;
	}

	/**
	 * Returns null when hasSubTitle is false.
	 */
	public String getSubTitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}
	
}
