package com.tallato.optivity.ncs.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/*************************************************************************
  *  DoubleBufferPanel
  *	An extension to the standard Panel that is smart enough to double
  *	buffer the display. Note, as this is intended for active components
  *	the update method does not do a fillrect for the background, it
  *	simply does a paint(Graphics)
  ****************************************************************************/
public class DoubleBufferPanel extends Panel 
{

	/**
	 * Buffer the children are painted into; null means paint must create a new one at the current
	 * size.
	 */
	Image		offscreen;
	
	/***********************************************************************
	 * Creates a DoubleBufferPanel
	 */
	public DoubleBufferPanel()
	{
	}
			
	public void invalidate()
	{
		super.invalidate();
		// Dropping the buffer makes the next paint rebuild it, so a resized panel never copies an
		// image of the old size.
		offscreen = null;
	}
	
	/*****************************************************************************
	 * update
	 *   Overrides the normal update method so that we directly call paint
	 *   instead of letting AWT clear the background first.
	***************************************************************************/
	public void update(Graphics g)
	{
		paint(g);
	}

	/********************************************************************************
	 * paint
	 *    Paints the children into the offscreen image, then copies it to the screen
	*******************************************************************************/
	public void paint(Graphics g)
	{
		if(offscreen == null)
			offscreen = createImage(getSize().width ,
									getSize().height);
		
		Graphics	gc = offscreen.getGraphics();
		gc.setClip(0,0,getSize().width, getSize().height);
		// Children draw into the buffer, and the screen gets the whole result in one drawImage.
		super.paint(gc);
		g.drawImage(offscreen, 0,0,null);
		gc.dispose();
	}
}
