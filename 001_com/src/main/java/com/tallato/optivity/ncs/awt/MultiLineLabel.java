package com.tallato.optivity.ncs.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.StringTokenizer;

/***************************************************************************
 * MultiLineLabel
 *   This label is a very simple label that can handle multiple lines,
 *   text alignments, etc.   A simple replacement for a label.
 *****************************************************************************/

public class MultiLineLabel extends Component  {
	
    /**
     * line, lineWidth and numLines describe the same lines and must stay in step; measureLines
     * rebuilds lineWidth for numLines entries.
     */
    String                text;
    int                alignment;
    int                fontAscent;
    int                fontDescent;
    int                fontHeight;
    int                maxWidth;
    int                maxLineWidth;
    String[]        line;
    int[]                lineWidth;
    int                numLines;
    
    
    /*************************************************************************
     * Various alignments
     */
    public static final int LEFT   = 0;
    public static final int RIGHT  = 1;
    public static final int CENTER = 2;

    private Dimension currentSize = null;

    private TextListener textListener = null;
					
    /**************************************************************************
     * Construct a label from a string (perhaps with embedded '\n' chars),
     * an alignment value and a maximum line width.
     * 
     * @param text    The text for the label
     * @param alignment        An alignment (e.g. MultiLineLabel.LEFT)
     * @param maxLineWidth    The width at which lines are broken
     */
    public MultiLineLabel(String text, int alignment, int maxLineWidth) {
        this.text = text;
        this.alignment = alignment;
        // measureLines runs here while numLines is still 0, so it reads no lines; the break below
        // measures with this font. text must not be null, since StringTokenizer throws on it.
        setFont(new Font("SanSerif", Font.PLAIN, 12));
        // Later breaks use the component width from getSize, not this value.
        this.maxLineWidth = maxLineWidth;
        breakIntoLines(maxLineWidth);
    }

    /****************************************************************************
     * 
     * @param text        The text for the label
     * @param alignment    An alignment (e.g MultiLineLabel.LEFT)
     * 
     * Constructor
     */
    public MultiLineLabel(String text, int alignment) {
        this.text = text;
        this.alignment = alignment;
        setFont(new Font("SanSerif", Font.PLAIN, 12));
        breakIntoLines();
    }
 /***************************************************************************
  * 
  * @param text  The text to display in this label
  * 
  * Constructor
  */
    public MultiLineLabel(String s) {
        this(s, LEFT);
    }
/********************************************************************************
 * Constructs an empty label
 */
    public MultiLineLabel() {
        this("");
    }

    /*********************************************************************************
     * 
     * @param text to be used in this label
     * 
     * Change the text displayed in this label
     */
    public void setText(String text) {
        this.text = text;
        breakIntoLines();
        repaint();
    	if (textListener != null)
    	{
    		// The single listener is told of every setText, even when the text is unchanged.
    		textListener.textValueChanged (new TextEvent (this, TextEvent.TEXT_FIRST));
    	}
    }

    /*********************************************************************************
     * 	Accessor method to get text of label
     * @return String representing text
     */
    public String getText() {
        return text;
    }
    
    /*********************************************************************************
     * 
     * @return The alignment used in this label
     */
    public int getAlignment() {
        return alignment;
    }

    /*********************************************************************************
     * 
     * @return Dimension representing the preferred size of this label
     */
    public Dimension getPreferredSize() {
        // Height covers all lines plus one ascent and descent: 3 lines of 15 with ascent 12 and
        // descent 3 give 45 + 15 = 60. Empty text gives just ascent + descent.
        return new Dimension(maxWidth, numLines * fontHeight + 
                             fontAscent + fontDescent);
    }
    
    /***********************************************************************************
     * 
     * @return Dimension of minimum size label would require
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /***********************************************************************************
     * 
     * @param newAlignment
     * 
     * Modify the alignment (LEFT, RIGHT or CENTER) of this Label
     */
    public void setAlignment(int newAlignment) {
        alignment = newAlignment;
        repaint();
    }

    /************************************************************************************
     * 
     * @param Font to be used in this label
     */
    public void setFont(Font f) {
        super.setFont(f);
        measureLines();
        repaint();
    }
    
    /************************************************************************************
     * 
     * @param c
     */
    public void setForeground(Color c) {
        super.setForeground(c);
        repaint();
    }
    
    /**************************************************************************************
     * 
     * @return Dimension of the size of the label
     */
    public Dimension getSize() {
        Dimension s = super.getSize();
        // Each call rewraps the text to the current width, so reading the size changes line,
        // lineWidth and numLines. The height returned is the preferred height, not the one set by
        // layout.
        breakIntoLines(s.width);
        return new Dimension(s.width, getPreferredSize().height);
    }

    /** 
     * Adds the specified listener for this multi line label.
     * @param l the listener
     */
 	public void addTextListener (TextListener l) {
 		if (l != null && l instanceof TextListener) {
 			// Only one listener is kept; a new one replaces the old.
 			this.textListener = l;
 		}
 	} 	
 	
 	/**
 	 * Removes the specified listener for this multi line label.
 	 * @param l the listener
 	 */
 	public void removeTextListener (TextListener l) {
 		// Clears only when the same listener is passed.
 		if (l != null && textListener == l) {
 			textListener = null;
 		}
 	}
    
    /************************************************************************************
     * 
     * @param g Graphics object used to draw the lines of the label
     */
    public void paint(Graphics g) {

		int                x=0,y=0;
		// getSize also rebreaks the lines for the current width
		Dimension tmpDim = getSize();
		// Layout runs between the two getSize calls, so the second one wraps at the width layout
		// settled on.
		Container parent = getParent();

		if (parent != null)
			parent.doLayout();

		Dimension dim = getSize();

		// Lines are centred vertically: height 60, 3 lines of 15 and ascent 12 put the first
		// baseline at (60 - 45) / 2 + 12 = 19.
		y=(dim.height-(numLines*fontHeight))/2+fontAscent;
		for (int i=0;i<numLines;i++) {
	
    		// Any other alignment value leaves x as it was, starting at 0. RIGHT and CENTER give a
    		// negative x when a line is wider than the component.
    		switch(alignment) {
	
        	case LEFT:  
        		x=0;
				break;

    		case RIGHT:  
    			x=(dim.width-(lineWidth[i]));
				break;

    		case CENTER:  
    			x=(dim.width-(lineWidth[i]))/2;
				break;
    		}
	
    		g.drawString(line[i], x, y);
    		y+=fontHeight;
        	
        }
    }

    /*****************************************************************************************************
     * 
     * @param width
     * 
     * This guy takes the whole string and breaks it into finite lengths.  Since java doesn't seem to 
     * handle that well, then the plan is to break on the spaces then concat alol the words together
     * until they stop fitting
     * 
     */
    private synchronized void breakIntoLines(int width) {
    	
    	// Starts again from the newline split so repeated calls never wrap lines that are already
    	// wrapped.
    	breakIntoLines();
    	
    	int                i,j;
    	// we don't know how many we need yet
    	// but this sure beats having to different guys
    	// computing this
    	int                totalLines = 0;
    	    	
    	// A source line yields at most one output line per word, so tokenCount slots always
    	// suffice.
    	String[][]        tmpLine = new String[numLines][];
    	
    	StringTokenizer st;
    	FontMetrics     fm = getToolkit().getFontMetrics(getFont());
    	int                w;

    	

    	for (i=0;i<numLines;i++) {
    		
    		// Lines that already fit are kept whole, runs of spaces included.
    		if (lineWidth[i] > width) {
    			
    			// oh oh, we gotta break this line
    			
    			// break into words (get delimiters)
    			st = new StringTokenizer(line[i], " ");
    			
    			// how many tokens we got
    			int tokenCount = st.countTokens();
    			
    			// allocate that many slots in our array
    			tmpLine[i] = new String[tokenCount];
    			
    			// index for slots in array
    			j             =0;
    			
    			// line width so far
    			w             =0;
    			
    			// The tokenizer drops runs of spaces, so wrapped lines come back single-spaced. A
    			// word wider than width still gets a line of its own, since w is 0 then. The test
    			// leaves out the joining space, so a joined line can be one space wider than
    			// width.
    			for (int x=0;x<tokenCount;x++) {
    				
    				// get next word
    				String token = st.nextToken();
    				
    				// would this word make the line too long
    				if (fm.stringWidth(token)+w > width && 
    					w != 0) {
    					
    					// increment index
    					j++;
    					
    					// zero out the width
    					w = 0;
    				}
    				
    				// if slot has not been occupied
    				if (tmpLine[i][j] == null)
    					// initialize string to be added to with token
    					tmpLine[i][j] = token;
    				else
    					// concat a space and the token
    					tmpLine[i][j] = new String(tmpLine[i][j] + " "+token);
    				
    				// width of the string we currently have
    				w = fm.stringWidth(tmpLine[i][j]);
    			}
    			// increment index (because j is zero based and n is not)
    			totalLines += (tokenCount > 0) ? j+1 : 0;
    		} else {
    			// since line has fit onto display
    			tmpLine[i] = new String[1];
    			tmpLine[i][0] = line[i];
    			++totalLines;
    		}            
    	}

    	// create our final array
    	line = new String[totalLines];
    	int curLineNumber = 0;

    	for (i=0;i<numLines;i++) {
    		for (j=0;j<tmpLine[i].length;j++)
    		{
    			// don't add something that isn't there
    			if (tmpLine[i][j] != null) {
    				// Slots past the last used one stay null and are skipped.
    				line[curLineNumber] = tmpLine[i][j];
    				curLineNumber++;
    			}
    		}
    	}

    	// assign our new number of lines
    	numLines = totalLines;

    	// Widths are remeasured for the wrapped lines so alignment and maxWidth match what is
    	// drawn.
    	measureLines();
    }

    /***************************************************************************************************
     *         Private implementation of method to get lines, etc.
     */
    private synchronized void breakIntoLines() {

    	StringTokenizer st;

    	// StringTokenizer skips consecutive newlines, so "a\n\nb" gives two lines and empty text
    	// gives none.
    	st = new StringTokenizer(text, "\n");
    	numLines     = st.countTokens();
    	line        = new String[numLines];        

    	for (int i=0;i<numLines;i++)
    		line[i] = st.nextToken();

    	measureLines();        
    }

    /***********************************************************************************************************
     * 
     * 
     * Private implementation of method to measure
     */
    private synchronized void measureLines() {
    	FontMetrics    fm = getToolkit().getFontMetrics(getFont());
    	lineWidth = new int[numLines];
    	fontHeight = fm.getHeight();
    	// Max ascent and descent of the font, not of the text, so the height does not vary with
    	// the characters shown.
    	fontAscent = fm.getMaxAscent(); 
    	fontDescent = fm.getMaxDescent(); 
    	maxWidth = 0;
    	for (int i=0; i<numLines; i++) {
    		lineWidth[i] = fm.stringWidth(line[i]);
    		if (lineWidth[i] > maxWidth) {
    			maxWidth=lineWidth[i];
    		}
    	}
    }

    /**
     * Test frame for a long right-aligned text with no newlines, wrapped only by getSize.
     */
    public static void main(String [] foo)
    {
    	Component        c;
    	Frame test = new Frame();
    	
    	test.setLayout (new BorderLayout());
    	
    	test.setBackground(Color.lightGray);
    	test.setSize(300, 200);
    	
    	String the_string = "So what happens when you have a" +
			"lots of text and no actual LF characters.  I only know that this " +
	 		"needs to redraw correctly all the time and right now it doesn't.";
    	
    	c = new MultiLineLabel(the_string);
    	
    	((MultiLineLabel)c).setAlignment(RIGHT);

    	test.setTitle("Test");
    	test.add ("Center", c);

    	test.pack();

    	test.show();
    	
    }
}
