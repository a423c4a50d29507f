/*
 * Carries either a palette tree request or its answer. The no-argument constructor marks a
 * GET_TREE request, and the root-taking constructor marks a RESULT carrying that tree. Both store
 * their values in the inherited tag storage, which getRoot and getOperation read back.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.gui.TreeNode;
import com.jalrilor.util.GenericCommand;

public class PaletteTreeCommand extends GenericCommand
{
   public PaletteTreeCommand(TreeNode root)
   {
      _root = root;
   
      set(rootTag, root);
      
      _operation = RESULT;
      
      set(operationTag, _operation);
   }
   
   public PaletteTreeCommand()
   {
      _operation = GET_TREE;
      
      set(operationTag, _operation);
   }
   
   public TreeNode getRoot()
   {
      return((TreeNode)get(rootTag));
   }
   
   public int getOperation()
   {
      return(getInt(operationTag));
   }
   
   private TreeNode _root;
   
   private int _operation;
   
   public static final String rootTag = "root";
   
   public static final String operationTag = "operation";
   
   public static final int GET_TREE = 1;
   public static final int RESULT = 2;
}
