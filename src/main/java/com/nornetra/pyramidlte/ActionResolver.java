/*
 * Platform callbacks the game uses to name its screen and show or hide native content.
 */
package com.nornetra.pyramidlte;

public interface ActionResolver {
	
	public void setScreenName(String screen);
	
	public void showNative();

	public void hideNative();

}
