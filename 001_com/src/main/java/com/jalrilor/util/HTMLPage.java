/*
 * Writes an HTML page straight to a file as calls arrive, copying every argument, the title
 * included, into the markup unchanged, so text holding <, & or quotes alters the markup. Callers
 * must pair start and end methods themselves, since nothing checks nesting. close() must come
 * last: it finishes the body and is the only place where write errors surface, because PrintWriter
 * swallows them.
 */
package com.jalrilor.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * An HTML file written as it is built. The head is written when the page is opened, the end of the
 * body on close(); every other method writes one piece of markup and returns the page, so that
 * calls can be chained.
 */
public class HTMLPage
{
	private PrintWriter out;

	public HTMLPage(String file, HTMLProperties properties) throws IOException
	{
		// FileWriter creates or truncates the file at once and uses the platform's default
		// encoding, so an existing page is gone as soon as a new one is opened.
		out = new PrintWriter(new FileWriter(file));
		// A null title is printed as the text "null".
		out.println("<html><head><title>" + properties.title + "</title></head>");
		out.println("<body>");
	}

	public HTMLPage print(String s)
	{
		out.print(s);
		return this;
	}

	public HTMLPage println(String s)
	{
		// The <br> makes the break show in the browser; the newline after it only lays out the
		// source.
		out.println(s + "<br>");
		return this;
	}

	public HTMLPage newParagraph()
	{
		out.println("<p>");
		return this;
	}

	public HTMLPage startBold()
	{
		return print("<b>");
	}

	public HTMLPage endBold()
	{
		return print("</b>");
	}

	public HTMLPage startCenter()
	{
		return print("<center>");
	}

	public HTMLPage endCenter()
	{
		return print("</center>");
	}

	public HTMLPage startFontSize(int size)
	{
		return print("<font size=\"" + size + "\">");
	}

	public HTMLPage endFontSize()
	{
		return print("</font>");
	}

	public HTMLPage startReference(String href)
	{
		return print("<a href=\"" + href + "\">");
	}

	public HTMLPage endReference()
	{
		return print("</a>");
	}

	/** An anchor that a reference can point to with "#name". */
	public HTMLPage name(String name)
	{
		// The anchor is empty, so it marks a position without wrapping any text.
		return print("<a name=\"" + name + "\"></a>");
	}

	public HTMLPage image(String src, String alt)
	{
		return print("<img src=\"" + src + "\" alt=\"" + alt + "\">");
	}

	public HTMLPage sectionHeader(String text)
	{
		out.println("<h2>" + text + "</h2>");
		return this;
	}

	public HTMLPage sectionHeader(String text, String bgcolor, String color, int size, String align)
	{
		// Draws a full-width one-cell table with a colored background as a banner heading instead
		// of an <h2>.
		out.println("<table width=\"100%\" bgcolor=\"" + bgcolor + "\"><tr><td align=\"" + align + "\"><font size=\"" + size
			+ "\" color=\"" + color + "\"><b>" + text + "</b></font></td></tr></table>");
		return this;
	}

	public HTMLPage startTable(String width, String bgcolor, int border)
	{
		out.println("<table width=\"" + width + "\" bgcolor=\"" + bgcolor + "\" border=\"" + border + "\">");
		return this;
	}

	public HTMLPage endTable()
	{
		out.println("</table>");
		return this;
	}

	public HTMLPage startRow()
	{
		// startRow and the cell methods use print while endRow uses println, so each row ends up
		// on one source line.
		return print("<tr>");
	}

	public HTMLPage endRow()
	{
		out.println("</tr>");
		return this;
	}

	public HTMLPage startCell()
	{
		return print("<td>");
	}

	public HTMLPage startCell(String align)
	{
		return print("<td align=\"" + align + "\">");
	}

	public HTMLPage startCell(String align, String valign, String bgcolor)
	{
		return print("<td align=\"" + align + "\" valign=\"" + valign + "\" bgcolor=\"" + bgcolor + "\">");
	}

	public HTMLPage startCell(String align, String valign, String bgcolor, String width)
	{
		return print("<td align=\"" + align + "\" valign=\"" + valign + "\" bgcolor=\"" + bgcolor + "\" width=\"" + width + "\">");
	}

	public HTMLPage startCell(String align, String valign, String bgcolor, String width, int colspan)
	{
		// colspan lets one cell span several columns, e.g. 2 for a heading over a two-column
		// table.
		return print("<td align=\"" + align + "\" valign=\"" + valign + "\" bgcolor=\"" + bgcolor + "\" width=\"" + width
			+ "\" colspan=\"" + colspan + "\">");
	}

	public HTMLPage endCell()
	{
		return print("</td>");
	}

	public void close() throws IOException
	{
		out.println("</body></html>");
		out.close();
		// checkError reports any write failure since the page was opened, including one raised by
		// close, so an error anywhere surfaces here as one IOException.
		if (out.checkError())
			throw new IOException("Cannot write the page");
	}
}
