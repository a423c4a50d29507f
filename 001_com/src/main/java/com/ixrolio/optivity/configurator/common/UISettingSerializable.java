/*
 * Makes a UISetting storable as a tagged value tree: the font, three colors and three resource
 * names are written as strings and rebuilt on inflate. The copy constructor copies resource names
 * straight into the fields and sets colors and font through the setters. flatten leaves out any
 * value that is null. On inflate, a missing font or color leaves the current value untouched.
 */
package com.ixrolio.optivity.configurator.common;

import com.ixrolio.core.gui.preferences.UISetting;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.awt.Color;
import java.awt.Font;

/**
	Serializable form of a UISetting object.
*/
public class UISettingSerializable
	extends UISetting
	implements Serializable
{

	// Used by the Factory (inflate method) to generate a new instance
	// from a given set of parameters.
	public UISettingSerializable()
	{

	}
	// Copies the given setting
	public UISettingSerializable(UISetting pref_)
	{
		_backgroundResourceName = pref_.getBackgroundResourceName();
		_foregroundResourceName = pref_.getForegroundResourceName();
		_selectionResourceName = pref_.getSelectionResourceName();
		
		setBackgroundColor(pref_.getBackgroundColor());
		setForegroundColor(pref_.getForegroundColor());
		setSelectionColor(pref_.getSelectionColor());
		setFont(pref_.getFont());
	}
	public NsTagValueRepresentation
	flatten
		()
	{
		NsTagValueRepresentation repr =
			new NsTagValueRepresentation(this.getClass());

		Font font = _font;

		if ((font) != null)
		{
			String fontName = font.getName();
			int fontSize = font.getSize();
			int fontStyle = font.getStyle();

			repr.addTag("FontName", fontName);
			// Font name, style and size go out as three strings; a bold 12-point Dialog font gives
			// "Dialog", "1" and "12".
			repr.addTag("FontStyle", Integer.toString(fontStyle));
			repr.addTag("FontSize", Integer.toString(fontSize));
		}

		Color color = _backgroundColor;
		if(color != null)
		{
			// getRGB packs alpha, red, green and blue into one int, so opaque red is written as
			// "-65536".
			repr.addTag("backgroundColor", Integer.toString(color.getRGB()));	
		}

		if(_backgroundResourceName != null)
		{
			repr.addTag("backgroundResource", _backgroundResourceName);
		}
		
		color = _foregroundColor;
		if(color != null)
		{
			repr.addTag("foregroundColor", Integer.toString(color.getRGB()));	
		}

		if(_foregroundResourceName != null)
		{
			repr.addTag("foregroundResource", _foregroundResourceName);
		}
		
		color = _selectionColor;
		if(color != null)
		{
			repr.addTag("selectionColor", Integer.toString(color.getRGB()));	
		}

		if(_selectionResourceName != null)
		{
			repr.addTag("selectionResource", _selectionResourceName);
		}
		
		return repr;
	}
	
	public Serializable inflate
		(
		 NsTagValueRepresentation repr_
		)
	{
		Color color;

		String fontName = (repr_.getValue("FontName"));
		String fontStyleString = (repr_.getValue("FontStyle"));
		String fontSizeString = (repr_.getValue("FontSize"));
		
  		// The font is rebuilt only when all three font tags are present; a non-numeric style or
  		// size makes parseInt throw NumberFormatException.
  		if(fontName != null)
  		{
    		if(fontStyleString != null)
    		{
      			if(fontSizeString != null)
      			{
      				int fontStyle = Integer.parseInt(fontStyleString);
      				int fontSize = Integer.parseInt(fontSizeString);
      				setFont(new Font(fontName, fontStyle,fontSize));
      			}
    		}
  		}

		String colorString = (repr_.getValue("backgroundColor"));
  		if(colorString != null) {
  			// new Color(int) reads only the red, green and blue bits and gives an opaque color, so
  			// any alpha saved by getRGB is not restored.
  			color = new Color(Integer.parseInt(colorString));
  				setBackgroundColor(color);
  		}

		colorString = (repr_.getValue("foregroundColor"));
  		if(colorString != null) {
  			color = new Color(Integer.parseInt(colorString));
  				setForegroundColor(color);
  		}

  		colorString = (repr_.getValue("selectionColor"));
  		if(colorString != null) {
  			color = new Color(Integer.parseInt(colorString));
  				setSelectionColor(color);
  		}
  		
  		// Unlike the font and colors, the resource names are always overwritten and become null
  		// when their tags are missing.
  		_backgroundResourceName = (repr_.getValue("backgroundResource"));  
  		_foregroundResourceName = (repr_.getValue("foregroundResource"));  
  		_selectionResourceName = (repr_.getValue("selectionResource"));  

		return this;
	}
	/** Serializable interface method - to return the version
		of this Serializable object */
	public long getVersion() { return 2000; }

	public void migrateTags(NsTagValueRepresentation tvr_, int version)
	{
		//no older tags to migrate
	}
}
