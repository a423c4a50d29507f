/*
 * Builds a tree of palette entries, each holding an icon, a class name, a text label and an
 * abstract flag, and linked to its parent and an ordered list of children. For transfer,
 * superFlatten walks the tree from the top down and copies each node's fields into the inherited
 * tag storage, and superInflate walks it the same way to copy them back. The children list itself
 * is stored under its own tag, so inflating a node restores that list before its children are
 * visited.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericMigratable;

import java.io.Serializable;
import java.util.Vector;

/**
 * A helper class for serializing palette groups. Does not do any
 * io on its own.
 */

public class PaletteNode extends GenericMigratable implements Serializable
{
   public PaletteNode()
   {
   }
   
   public PaletteNode(String icon, String classname, String text, boolean isAbstract)
   {
      _icon = icon;
      
      _classname = classname;
      
      _text = text;
      
      _isAbstract = isAbstract;
   }
   
   public void setParent(PaletteNode parent)
   {
      _parent = parent;
   }
   
   public PaletteNode getParent()
   {
      return(_parent);
   }
   
   /**
    * Sets the parent before the duplicate check, so adding a child that is already present still
    * points its parent at this node but leaves the list unchanged.
    */
   public void addChild(PaletteNode child)
   {
      child.setParent(this);
      
      if (!_children.contains(child))
      {
         _children.addElement(child);
      }
   }
   
   public void removeChild(PaletteNode child)
   {
      if (_children.contains(child))
      {
         _children.removeElement(child);
      }
   }
   
   /**
    * Returns the live list, so changes made by the caller alter this node's children directly.
    */
   public Vector getChildren()
   {
      return(_children);
   }
   
   /*
    * Returns the icon
    */
   public String getIcon()
   {
      return(_icon);
   }
   
   /*
    * Gets the class name for the object type represented by this palette node
    */
   
   public String getClassname()
   {
      return(_classname);
   }
   
   /*
    * Get the text label for this palette node
    */
   public String getText()
   {
      return(_text);
   }
   
   /*
    * Gets whether this palette node is abstract
    */
   public boolean isAbstract()
   {
      return(_isAbstract);
   }
   
   private PaletteNode _parent = null;
   
   private Vector _children = new Vector();
   
   public String _icon;
   
   public String _classname;
   
   public String _text;
   
   public boolean _isAbstract = false;
   
   private static final String iconTag = "iconTag";
   
   private static final String classTag = "classTag";
   
   private static final String textTag = "textTag";
   
   private static final String abstractTag = "abstractTag";
   
   private static final String childTag = "childTag";

   public String paletteParent;
   
   public String inheritedPaletteParent;
   
   public void preflatten()
   {
      set(iconTag, _icon);
      
      set(classTag, _classname);
      
      set(textTag, _text);
      
      set(abstractTag, _isAbstract);
      
      set(childTag, _children);
   }
   
   /**
    * A missing children entry yields a fresh empty list rather than null, so the loop in
    * superInflate can always call size on it.
    */
   public void preinflate()
   {
      _icon = (String)get(iconTag);
      
      _classname = getString(classTag);
      
      _text = getString(textTag);
      
      _isAbstract = getBoolean(abstractTag);
      
      Object formerChildren = get(childTag);
      
      if (formerChildren == null)
      {
         _children = new Vector();
      }
      else
      {
         _children = (Vector)formerChildren;
      }
   }
   
   public void superFlatten()
   {
      preflatten();
      
      for (int i = 0; i < _children.size(); i++)
      {
         PaletteNode child = (PaletteNode)_children.elementAt(i);
         
         child.superFlatten();
      }
   }
   
   /**
    * preinflate must run before the loop, because the loop walks the children list that call has
    * just put in place.
    */
   public void superInflate()
   {
      preinflate();
      
      for (int i = 0; i < _children.size(); i++)
      {
         PaletteNode child = (PaletteNode)_children.elementAt(i);
         
         child.superInflate();
      }
   }
}
