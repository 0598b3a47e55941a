/*
 * Platform callback the game uses to turn ads on or off.
 */
package com.nornetra.pyramidlte;

public interface IActivityRequestHandler 
{
	void showAds(boolean show);
  
}
