package com.nornetra.pyramidlte;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {
	
	private TextureAtlas[] realatlas=new TextureAtlas[2];
	
	private Stage gameStage;
	private Settings[] mySettings;
	private Settings[] myBSettings;

	private Settings[] myLeader;
	private int imageindex;

	private int numsettings;
	private int numbsettings;
	private int settingsy;
	private int W;
	private int H;
	private int settingsh;

	private int settingsx;
	
	private int settingsbx;
	private int settingsby;
	private int settingshy;
	private int showsettingsx;
	private int showsettingsy;
	
	private boolean bsettingsup;
	private int numleader;
	private int leaderh;
	private int largebindex;
	private int largesindex;
	
	
	public void DrawLeader()
	{
		W=(int)GetGameWidth();
		H=(int)GetGameHeight();
		// Rows are centred on the width of the first row, so every row is assumed to share that
		// width.
		showsettingsx=W/2-(int)myLeader[0].actor[0].getWidth()/2;
		// Rows stack upward from here; leaderh must hold the summed row heights or the block will
		// not be centred.
		showsettingsy=H/2-leaderh/2;
		// for leaders sub in spaces to make all the labels match up
		for (int showi=0;showi<numleader;showi++)
		{
			if (myLeader[showi].type=='T'||myLeader[showi].type=='B')
			{
				myLeader[showi].actor[0].setX(showsettingsx);myLeader[showi].actor[0].setY(showsettingsy);
				myLeader[showi].actor[0].setVisible(true);showsettingsy+=(int)myLeader[showi].actor[0].getHeight();
			}
			if (myLeader[showi].type=='H')
			{
				myLeader[showi].actor[0].setX(showsettingsx);myLeader[showi].actor[0].setY(showsettingsy);
				myLeader[showi].actor[0].setVisible(true);
				myLeader[showi].label.setX(showsettingsx+settingsx);myLeader[showi].label.setY(showsettingsy+settingshy);
				myLeader[showi].label.setVisible(true);showsettingsy+=(int)myLeader[showi].actor[0].getHeight();
			}
			if (myLeader[showi].type=='P')
			{
				// The seventh character of a 'P' row name is read as one digit 0-9 and used as the
				// leaderboard index, so these names must carry that digit at position 6.
				char lb=myLeader[showi].name.charAt(6);int showj=lb-48;
				// A zero entry keeps whatever text the label already had, so empty slots are never
				// overwritten here.
				if (leaderboard[showj]>0)
				{
					// Every rank except the last gets a leading space so that one-digit and
					// two-digit ranks line up; top10 must equal the number of shown rows.
					if (showj!=top10-1)
						myLeader[showi].label.setText(" "+(showj+1)+".          "+TimerToString(leaderboard[showj]));
					else
						myLeader[showi].label.setText((showj+1)+".          "+TimerToString(leaderboard[showj]));
				}
				myLeader[showi].actor[0].setX(showsettingsx);myLeader[showi].actor[0].setY(showsettingsy);
				myLeader[showi].actor[0].setVisible(true);
				myLeader[showi].label.setX(showsettingsx+settingsbx);myLeader[showi].label.setY(showsettingsy+settingsby);
				myLeader[showi].label.setVisible(true);showsettingsy+=(int)myLeader[showi].actor[0].getHeight();
			}
		}
		

	}
	
	public void DrawBSettings()
	{
		W=(int)GetGameWidth();
		H=(int)GetGameHeight();
		// settingsbh plays the same role for the back page as settingsh does for the main page and
		// must be kept in step with its rows.
		showsettingsx=W/2-(int)myBSettings[0].actor[0].getWidth()/2;showsettingsy=H/2-settingsbh/2;
		for (int showi=0;showi<numbsettings;showi++)
		{
			if (myBSettings[showi].type=='T'||myBSettings[showi].type=='B')
			{
				myBSettings[showi].actor[0].setX(showsettingsx);myBSettings[showi].actor[0].setY(showsettingsy);
				myBSettings[showi].actor[0].setVisible(true);showsettingsy+=(int)myBSettings[showi].actor[0].getHeight();
			}
			if (myBSettings[showi].type=='H')
			{
				myBSettings[showi].actor[0].setX(showsettingsx);myBSettings[showi].actor[0].setY(showsettingsy);
				myBSettings[showi].actor[0].setVisible(true);
				myBSettings[showi].label.setX(showsettingsx+settingsx);myBSettings[showi].label.setY(showsettingsy+settingshy);
				myBSettings[showi].label.setVisible(true);showsettingsy+=(int)myBSettings[showi].actor[0].getHeight();
			}
			if (myBSettings[showi].type=='C')
			{
				// A tap counts only once both down and up flags are set; clearing them here stops
				// the same tap from toggling again on the next draw.
				if (myBSettings[showi].touchu&&myBSettings[showi].touchd)
				{
					// Picking a background always sets it on, never off, so one of the five
					// choices stays selected.
					myBSettings[showi].touchu=false;myBSettings[showi].touchd=false;myBSettings[showi].value=true;
					// The five background options act as radio buttons; each branch sets its own
					// field and clears the other four checkboxes by name.
					if (myBSettings[showi].name.equals("backcolor1"))
					{
						backcolor1=true;backcolor2=false;backimage1=false;backimage2=false;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
								if (myBSettings[showj].name.equals("backcolor2")||myBSettings[showj].name.contains("backimage"))	myBSettings[showj].value=false; 
						}
					}
					if (myBSettings[showi].name.equals("backcolor2"))
					{
						backcolor1=false;backcolor2=true;backimage1=false;backimage2=false;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.contains("backimage"))	myBSettings[showj].value=false; 
						}
					}
					if (myBSettings[showi].name.equals("backimage1"))
					{
						backcolor1=false;backcolor2=false;backimage1=true;backimage2=false;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
							{
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.equals("backcolor2"))	myBSettings[showj].value=false; 
								if (myBSettings[showj].name.equals("backimage2")||myBSettings[showj].name.equals("backimage3"))	myBSettings[showj].value=false; 
							}
						}
					}
					if (myBSettings[showi].name.equals("backimage2"))
					{
						backcolor1=false;backcolor2=false;backimage1=false;backimage2=true;backimage3=false;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
							{
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.equals("backcolor2"))	myBSettings[showj].value=false; 
								if (myBSettings[showj].name.equals("backimage1")||myBSettings[showj].name.equals("backimage3"))	myBSettings[showj].value=false; 
							}
						}
					}
					if (myBSettings[showi].name.equals("backimage3"))
					{
						backcolor1=false;backcolor2=false;backimage1=false;backimage2=false;backimage3=true;
						for (int showj=0;showj<numbsettings;showj++)
						{
							if (myBSettings[showj].type=='C')
							{
								if (myBSettings[showj].name.equals("backcolor1")||myBSettings[showj].name.equals("backcolor2"))	myBSettings[showj].value=false; 
								if (myBSettings[showj].name.equals("backimage1")||myBSettings[showj].name.equals("backimage2"))	myBSettings[showj].value=false; 
							}
						}
					}
					if (myBSettings[showi].name.equals("largecards"))
					{
						// The toggle is worked from the stored largecards flag, not from the box
						// value, which was just forced true above.
						if (largecards)
							myBSettings[showi].value=false;
						else
							myBSettings[showi].value=true;
						// The same setting lives on both pages, so the mirror entry at largesindex
						// is updated to keep the two in agreement.
						largecards=myBSettings[showi].value;mySettings[largesindex].value=largecards;
						changeLargeCards();CalcTableLayout();
					}
					if (myBSettings[showi].name.equals("cardf"))
					{
						if (cardf==0)
						{
							cardf=1;myBSettings[showi].value=true;
						}
						else
						{
							cardf=0;myBSettings[showi].value=false;
						}
					}
				}
				// settingsy here is the label offset inside a checkbox row, not a running
				// position; the running position is showsettingsy.
				myBSettings[showi].label.setX(showsettingsx+settingsx+settingsi);myBSettings[showi].label.setY(showsettingsy+settingsy);
				myBSettings[showi].label.setVisible(true);
				// actor[0] is the unchecked image and actor[1] the checked one; only one is
				// visible at a time, but both are assumed to have the same height.
				if (!myBSettings[showi].value)
				{
					myBSettings[showi].actor[1].setVisible(false);
					myBSettings[showi].actor[0].setX(showsettingsx);myBSettings[showi].actor[0].setY(showsettingsy);
					myBSettings[showi].actor[0].setVisible(true);
				}
				else
				{
					myBSettings[showi].actor[0].setVisible(false);
					myBSettings[showi].actor[1].setX(showsettingsx);myBSettings[showi].actor[1].setY(showsettingsy);
					myBSettings[showi].actor[1].setVisible(true);
				}
				showsettingsy+=(int)myBSettings[showi].actor[0].getHeight();
			}
		}

	}
	
	
	public void DrawSettings()
	{
		W=(int)GetGameWidth();
		H=(int)GetGameHeight();
		showsettingsx=W/2-(int)mySettings[0].actor[0].getWidth()/2;
		showsettingsy=H/2-settingsh/2;
		for (int showi=0;showi<numsettings;showi++)
		{
			if (mySettings[showi].type=='T'||mySettings[showi].type=='B')
			{
				mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
				mySettings[showi].actor[0].setVisible(true);showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
			if (mySettings[showi].type=='H')
			{
				mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
				mySettings[showi].actor[0].setVisible(true);
				mySettings[showi].label.setX(showsettingsx+settingsx);mySettings[showi].label.setY(showsettingsy+settingshy);
				mySettings[showi].label.setVisible(true);showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
			if (mySettings[showi].type=='P')
			{
				// A 'P' row on the main page only raises bsettingsup; the back page itself is
				// drawn elsewhere.
				if (mySettings[showi].touchu&&mySettings[showi].touchd)
				{
					mySettings[showi].touchu=false;mySettings[showi].touchd=false;
					// open the back settings page
					bsettingsup=true;
				}
				mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
				mySettings[showi].actor[0].setVisible(true);
				mySettings[showi].label.setX(showsettingsx+settingsbx);mySettings[showi].label.setY(showsettingsy+settingsby);
				mySettings[showi].label.setVisible(true);showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
			if (mySettings[showi].type=='C')
			{
				if (mySettings[showi].touchu&&mySettings[showi].touchd)
				{
					mySettings[showi].touchu=false;mySettings[showi].touchd=false;
					// Boxes whose names contain "back" can be turned on but never off by tapping.
					if(!mySettings[showi].value)
						mySettings[showi].value=true;
					else
						if (!mySettings[showi].name.contains("back"))
							mySettings[showi].value=false;
					if (mySettings[showi].name.equals("largecards"))
					{
						largecards=mySettings[showi].value;
						// Mirrors the main page choice into the back page copy at largebindex.
						myBSettings[largebindex].value=largecards;
						changeLargeCards();CalcTableLayout();
					}
					// deal1 and deal3 are a linked pair: each sets perdeal (5 or 3) and the deal3
					// flag, then forces the other box to the opposite value.
					if (mySettings[showi].name.equals("deal1"))
					{
						this.deal3=!mySettings[showi].value;
						if (mySettings[showi].value)
							perdeal=5;
						else
							perdeal=3;
						// recalc layout
						CalcTableLayout();
						for (int showj=0;showj<numsettings;showj++)
						{
							if (mySettings[showj].type=='C')
								if (mySettings[showj].name.equals("deal3"))	mySettings[showj].value=!mySettings[showi].value; 
						}
					}
					if (mySettings[showi].name.equals("deal3"))
					{
						this.deal3=mySettings[showi].value;
						if (mySettings[showi].value)
							perdeal=3;
						else
							perdeal=5;
						// recalc layout
						CalcTableLayout();
						for (int showj=0;showj<numsettings;showj++)
						{
							if (mySettings[showj].type=='C')
								if (mySettings[showj].name.equals("deal1"))	mySettings[showj].value=!mySettings[showi].value; 
						}
					}
					if (mySettings[showi].name.equals("dealleft"))
					{
						dealleft=mySettings[showi].value;
						// recalc layout
						CalcTableLayout();
					}
					if (mySettings[showi].name.equals("enableglow"))
					{
						enableglow=mySettings[showi].value;
					}
					
					if (mySettings[showi].name.equals("fingercenter"))
					{
						fingercenter=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("enablesound"))
					{
						enablesound=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("savegames"))
					{
						savegames=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("allowtap"))
					{
						allowtap=mySettings[showi].value;
					}
					if (mySettings[showi].name.equals("enabletimer"))
					{
						enabletimer=mySettings[showi].value;
					}
				}
				mySettings[showi].label.setX(showsettingsx+settingsx+settingsi);mySettings[showi].label.setY(showsettingsy+settingsy);
				mySettings[showi].label.setVisible(true);
				if (!mySettings[showi].value)
				{
					mySettings[showi].actor[1].setVisible(false);
					mySettings[showi].actor[0].setX(showsettingsx);mySettings[showi].actor[0].setY(showsettingsy);
					mySettings[showi].actor[0].setVisible(true);
				}
				else
				{
					mySettings[showi].actor[0].setVisible(false);
					mySettings[showi].actor[1].setX(showsettingsx);mySettings[showi].actor[1].setY(showsettingsy);
					mySettings[showi].actor[1].setVisible(true);
				}
				showsettingsy+=(int)mySettings[showi].actor[0].getHeight();
			}
		}

	}
	
	private int ocardX[];
	private int perdeal;
	private void changeLargeCards() {
		// Both image sets, index 0 and 1, are rebuilt, and each uses realatlas[1] when cards are
		// large and realatlas[0] otherwise.
		for (int imindex=0;imindex<2;imindex++)
		{
			// now change the card faces
			if (!largecards)
				atlas[imindex]=realatlas[0];
			else
				atlas[imindex]=realatlas[1];

			// The deck is fixed at 52 cards and every slot must already hold a Card before this
			// runs.
			for (int ci=0;ci<52;ci++)
			{
				// remove current actors and rebuild them from the new atlas
				{
					// Old images are stripped of listeners and taken off the stage before being
					// replaced, so stale touch handlers cannot fire.
					if (deck[ci].actor[0][imindex]!=null)
					{
						deck[ci].actor[0][imindex].clearListeners();
						deck[ci].actor[0][imindex].remove();
					}
		    		deck[ci].actor[0][imindex]=new Image(atlas[imindex].findRegion(deck[ci].cardfilename));
		    		String frontname;
		    		// Face cards use a region with a "2" suffix for the front image; all others
		    		// reuse the back file name.
		    		if (deck[ci].cardfilename.contains("jack")||deck[ci].cardfilename.contains("queen")||deck[ci].cardfilename.contains("king"))
		    			frontname=deck[ci].cardfilename+"2";
		    		else
		    			frontname=deck[ci].cardfilename;
					if (deck[ci].actor[1][imindex]!=null)
					{
						deck[ci].actor[1][imindex].clearListeners();deck[ci].actor[1][imindex].remove();
					}
		    		deck[ci].actor[1][imindex]=new Image(atlas[imindex].findRegion(frontname));
		    		// The size adds ocardX picked by imageindex, not by imindex, and the same
		    		// ocardX value is added to both width and height.
		    		deck[ci].actor[0][imindex].setSize(cardX[imindex]+ocardX[imageindex], cardY[imindex]+ocardX[imageindex]);
		    		gameStage.addActor(deck[ci].actor[0][imindex]);
		    		deck[ci].actor[1][imindex].setSize(cardX[imindex]+ocardX[imageindex], cardY[imindex]+ocardX[imageindex]);
		    		gameStage.addActor(deck[ci].actor[1][imindex]);
					deck[ci].actor[0][imindex].setVisible(true);deck[ci].actor[0][imindex].setOrigin(0,0);
					deck[ci].actor[1][imindex].setVisible(true);deck[ci].actor[1][imindex].setOrigin(0,0);
					// All touch and drag state is reset because the new images start with no
					// gesture in progress; SetupTouch then attaches handlers for this image set.
					deck[ci].touchu=false;deck[ci].touchd=false;deck[ci].drag=false;deck[ci].dragx=0;deck[ci].dragy=0;deck[ci].ox=0;deck[ci].oy=0;deck[ci].dtime=0;
					deck[ci].SetupTouch(imindex);
				}
			}
		}
	}
	public boolean savegames;
	private boolean allowtap;
	private boolean enabletimer;
	public boolean enablesound;
	private boolean backimage3;
	private boolean backimage2;
	private boolean backimage1;
	private boolean backcolor2;
	private boolean backcolor1;
	private boolean deal3;
	private int settingsbh;
	private int top10;
	private long[] leaderboard=new long[10];
	private boolean enableglow;
	private boolean fingercenter;
	private boolean dealleft;
	private int settingsi;
	private TextureAtlas[] atlas=new TextureAtlas[2];
	private int cardf;
	private Card[] deck=new Card[52];
	private int[] cardX;
	private int cardY[];
	private boolean largecards;
}
