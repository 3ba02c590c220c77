package net.talmevex.ui.help;

/**
 * AbstractTipManager is an application dependent
 * class. It must be customized for each application, 
 * because its task is maintain the helpfull tip messages
 * 
 * getTip(id) returns always the tip content with the
 * numerical identifier = id
 * 
 * getTip() returns a tip content which is choosed
 * by an internal policy. (For ex. by random selection)
 * 
 * @see Tip
 * 
 */
public abstract class AbstractTipManager {

	public abstract Tip getTip(int id);
	/**
	 * Each subclass chooses the tip; repeated calls need not return the same one.
	 */
	public abstract Tip getTip();
	
}
