package com.tallato.optivity.ncs.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

/**********************************************************************************************
 *   This creates a awt.Component that draws a progress bar image.  ie.  using this class will 
 * create a progress bar of user defined minimum, maximum and value.</P>
 * 
 *  Typical use:<P>
 * 
 * ProgressBar p = new ProgressBar();<BR>
 * p.setValue(sb.getValue());  ;;   get the value of sb var and sets the value of 
 * p var, repainting the bar when its length changes.</P>
 * 
 *  ProgressBar currently uses a button base bevel for its shading.
 */

public class ProgressBar extends Component  implements Serializable {
	
	Color blockColor = new Color(0x00,0x00,0x82);
	Color LtShadow   = new Color(0x82,0x82,0x82);
	Color DkShadow   = Color.black;
	Color highlight  = Color.white;
	int value = 0;
	int min = 0,
	max = 100;
	protected int barLen;

/*****
 * BLOCKS
			 * +-+-+-+-+		
+------------------+
 |Progress  |
+------------------+

	Here, we show the added BLOCKS that are filled in from min to max.
**/

	protected int calcBarLen()
	{		
		// 7 pixels of the width go to the border and insets: min 0, max 100 and value 50 on a
		// 197-wide bar give 0.5 * 190 = 95. With min equal to max the ratio is NaN and the cast
		// gives 0.
		return (int)(((double)(value-min)/(max-min))*(getSize().width-7));
	}
/******
 
	Here is the code to plot the progress bar...
	This is where it all happens.  Nuff said.
**/
	public void paint(Graphics g)
	{		
		// if the bar got shorter, clear the old blocks first

		if(calcBarLen() < barLen) 
			g.clearRect(0,0,getSize().width,getSize().height);
		
		// so, we must first create the border for the progress bar
		drawBorder(g);
		
		// also, we need the length of the bar to be changed, for a new value
		// has just now been set.
		barLen = calcBarLen();

		// we need to draw the progress bar, both in color, and in length
		// hope they match.  ;^D		
		g.setColor(blockColor);
		// Blocks never draw over the border; the last block at max is cut here.
		g.clipRect(3,3,getSize().width-6,getSize().height-6);
		// && binds tighter than ||. Blocks are 7 wide every 9 pixels from x = 3 and are drawn
		// while i + 3 <= barLen, so barLen 95 gives 10 blocks. At max, blocks starting up to
		// barLen + 3 are also drawn to fill the end.
		for(int i=3; i+3 <= barLen || value == max && i-3 <=barLen; i+=9)
			g.fillRect(i,3,7,getSize().height-6);
	}
	
	
	/**
	 * Sunken two-pixel bevel: shadows along the top and left, highlight along the bottom and
	 * right.
	 */
	public void drawBorder(Graphics g)
	{		
		g.setColor(LtShadow);
		g.drawLine(0,0,0,getSize().height-2);
		g.drawLine(0,0,getSize().width-2,0);
		
		g.setColor(DkShadow);
		g.drawLine(1,1,1,getSize().height-3);
		g.drawLine(1,1,getSize().width-3,1);
		
		g.setColor(highlight);
		g.drawLine(getSize().width-1,0,getSize().width-1,getSize().height-1);
		g.drawLine(0,getSize().height-1,getSize().width-1,getSize().height-1);
	}
/******
 
 	We must create the preferred, minimum and maximun bar size
*/
	public Dimension getPreferredSize()
	{
		return new Dimension(190, 18);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(50, 8);
	}
	
	public Dimension getMaximumSize()
	{
		return new Dimension(32767, 18);
	}
	
/*****
 
	In this portion of code, we set the values min, max, and current of this
	progress bar.
	
	in particular, if we attempt to set a value that is less than the miminum value, 
	or greater than the maximun value, an IllegalArgumentException is thrown.
*/
	public int getValue()
	{
		return(value);
	}
	
	public void setValue(int value)
	{
		// lets keep everything in perspective here folks!
		if(value < min || value > max)	

			// you were warned that this would cause an IllegalArgurmentException...
			throw new IllegalArgumentException("value is out of range: "+
											   "min: "+min+" max: "+max+
											   " value: "+value);
		else 
			this.value = value;			
		// Repaints only when the drawn length changes, as barLen holds the length last painted.
		if(barLen != calcBarLen()) repaint();
	}

	public int getMaximum()
	{
		return(max);
	}
	
	public void setMaximum(int max)
	{
		// Both setters keep min <= value <= max by moving value and the other bound, but neither
		// repaints.
		if(this.value > max) this.value = max;
		if(this.min > max)	this.min = max;	
		this.max = max;
	}

	public int getMinimum()
	{
		return(min);
	}
	
	public void setMinimum(int min)
	{
		if(this.value < min) this.value = min;
		if(this.max < min)	this.max = min;	
		this.min = min;
	}
/*****
 
	In this section of code, we set the values of the various
	colors for the progress bar, so that YOU can change:
	
				! IT!
*/	
	public void setBlockColor(Color color)
	{
		blockColor = color;
	}
	

	public Color getBlockColor()
	{
		return(blockColor);
	}
	
	public Color getDkShadowForBorder()
	{
		return(DkShadow);
	}
	
	public void setDkShadowForBorder(Color DkShadow)
	{
		this.DkShadow = DkShadow;
	}
	
	public Color getLtShadowForBorder()
	{
		return(LtShadow);
	}
	
	public void setLtShadowForBorder(Color LtShadow)
	{
		this.LtShadow = LtShadow;
	}
	
	public Color getHighlightForBorder()
	{
		return(highlight);
	}
	
	public void setHighlightForBorder(Color highlight)
	{
		this.highlight = highlight;
	}
}
