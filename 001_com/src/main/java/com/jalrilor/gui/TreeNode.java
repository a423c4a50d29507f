package com.jalrilor.gui;

import com.jalrilor.util.Flags;
import com.jalrilor.util.GenericMigratable;

import java.util.Vector;

/**
 * A node of the palette tree that the server sends to clients (PaletteTreeCommand,
 * RequestServer.getPalette): a type's class name, display text and icon, whether it is abstract,
 * the palette flags, and the child nodes.
 * <p>
 * Like PaletteNode, the node is sent through its named values: superFlatten copies the fields of
 * the whole tree into them before sending, and the receiver calls superInflate on the root it gets
 * back (getRoot) to restore them.
 */
public class TreeNode extends GenericMigratable
{
	private String _id;
	private String _displayText;
	private String _iconURL;
	private boolean _isAbstract;
	private Flags _flags;
	private Vector _children = new Vector();

	private static final String idTag = "idTag";
	private static final String textTag = "textTag";
	private static final String iconTag = "iconTag";
	private static final String abstractTag = "abstractTag";
	private static final String flagsTag = "flagsTag";
	private static final String childTag = "childTag";

	/** For inflating. */
	public TreeNode()
	{
	}

	public TreeNode(String id, String displayText, String iconURL, Object icon, Object openIcon, boolean isAbstract)
	{
		this(id, displayText, iconURL, icon, openIcon, isAbstract, null);
	}

	/**
	 * The two objects after the icon URL are client-side values (null from every caller here; the
	 * loaded icons, probably) that a sent node cannot carry; they are not kept.
	 *
	 * @param id the class or type name the node stands for
	 * @param flags the palette flags of the acceptor that offered the type, or null
	 */
	public TreeNode(String id, String displayText, String iconURL, Object icon, Object openIcon, boolean isAbstract, Flags flags)
	{
		_id = id;
		_displayText = displayText;
		_iconURL = iconURL;
		_isAbstract = isAbstract;
		_flags = flags;
	}

	public void addChild(TreeNode child)
	{
		_children.addElement(child);
	}

	public String getId()
	{
		return _id;
	}

	public String getDisplayText()
	{
		return _displayText;
	}

	public boolean isAbstract()
	{
		return _isAbstract;
	}

	/** null when the node was made without flags */
	public Flags getFlags()
	{
		return _flags;
	}

	/** the live vector of child nodes */
	public Vector getChildren()
	{
		return _children;
	}

	/**
	 * Copies the fields of this node and, depth first, of every node below it into the named
	 * values that flatten sends.
	 */
	public void superFlatten()
	{
		set(idTag, _id);
		set(textTag, _displayText);
		set(iconTag, _iconURL);
		set(abstractTag, _isAbstract);
		set(flagsTag, _flags);
		set(childTag, _children);
		for (int i = 0; i < _children.size(); i++)
			((TreeNode)_children.elementAt(i)).superFlatten();
	}

	/**
	 * Restores the fields of this node and of every node below it from the named values, after
	 * inflate; a node sent without children gets an empty vector.
	 */
	public void superInflate()
	{
		_id = getString(idTag);
		_displayText = getString(textTag);
		_iconURL = getString(iconTag);
		_isAbstract = getBoolean(abstractTag);
		_flags = (Flags)get(flagsTag);
		Vector children = (Vector)get(childTag);
		_children = (children == null) ? new Vector() : children;
		for (int i = 0; i < _children.size(); i++)
			((TreeNode)_children.elementAt(i)).superInflate();
	}
}
