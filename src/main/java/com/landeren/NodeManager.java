/*
 * Maintains a tree of nodes grouped into levels by depth. Each depth has a filter that decides a
 * new node's name and may report nodes to remove. resolveNode finds or creates a child, registers
 * it with its parent and level, and detaches removed nodes. refresh re-runs the filters over
 * siblings. destroyNode tears down a subtree. Detaching retires nodes and returns their lanes to
 * the pool. Changes set TreeNode.layoutDirty.
 */
package com.landeren;

import java.util.ArrayList;
import java.util.TreeMap;

public class NodeManager
{
  /**
   * Indexed by depth, so resolveNode and refresh only accept depths 0 to 3.
   */
  public static Filter[] providers = new Filter[4];
  
  // The size limit of each depth's filter depends on the build mode
  static
  {
    // The checked build mode doubles the limits at depths 0 and 1 and raises depth 2 from 4 to 6.
    // Depth 3 always uses a VersionRule.
    if (LandeRen.buildMode != 86632)
    {
      System.out.println("");
      providers[0] = new SizeLimitFilter(6);
      providers[1] = new SizeLimitFilter(10);
      providers[2] = new SizeLimitFilter(4);
      providers[3] = new VersionRule();
    }
    else
    {
      System.out.println("");
      providers[0] = new SizeLimitFilter(12);
      providers[1] = new SizeLimitFilter(24);
      providers[2] = new SizeLimitFilter(6);
      providers[3] = new VersionRule();
    }
  }
  
 
  public static boolean dirty = false;
  public static String[] strings = new String[5];
  // When set, new nodes keep their raw names instead of going through the filters
  private static boolean suppressSync = false;
  
  static
  {
  	
     strings[0] = "";
  	
     strings[1] = "";
  	
     strings[2] = "";
  	
     strings[3] = "";
  	
     strings[4] = "";
  }
  

  /**
   * An index at or past the end returns a fallback instead of throwing. A negative index still
   * throws.
   */
  public static String getString(int i)
  {
    if (i < strings.length) { return strings[i];
    }
    return "";
  }

  public static TreeNode resolveNode(TreeNode parent, String seg, int depth, DataRecord data, String[] parts)
  {
	  
    // A visible child stored under the raw segment wins at once, and no filter runs.
    TreeNode existing = parent.children.get(seg);
    if ((existing != null) && (!existing.hidden)) { return existing;
    }
    LaneLevel level = LandeRen.instance.currentLevel.levels.get(depth);
    
    
    
    
    
    FilterResult r;
    if (suppressSync)
    {
      
      
      
      r = new FilterResult(parts[depth], false, null);
      
    }
    else
    {
      
      
      // The filter gets the raw part for this depth and the parent's flashing flag.
      r = providers[depth].resolve(parent, seg, parts[depth], parent.flashing);
    }
    
    String key = r.name;
    // Below depth 0 the key is qualified by the parent, e.g. parent shortName "a" with name "b"
    // gives "a|b".
    if (depth > 0) { key = parent.shortName + '|' + r.name;
    }
    TreeNode n = parent.children.get(key);
    
    if (n == null)
    {
      
      
      
      
      
      n = new TreeNode(r.name, parent, LandeRen.instance.currentLevel, data, parts, depth, key);
      

      TreeNode.layoutDirty = true;
      
      
      
      
      // The continuation shares the mark, so later refreshes skip both.
      n.marked = r.marked;
      if (n.continuation != null) { n.continuation.marked = r.marked;
      }
      
      parent.openChildren += 1;
      
      
      
      
      
      // A node created for data whose ListNode is hidden is retired at once but still registered.
      if ((data.userData != null) && (((ListNode)data.userData).hidden)) { n.retire();
      }
      parent.children.put(key, n);
      level.add(n);
    }
    
    
    // Removals run even when an existing node was reused.
    if (r.removed != null)
    {
      
      
      
      
      for (TreeNode old : r.removed)
      {
        
        
        
        
        
        if (old.continuation != null) { detachChildren(old.continuation);
        }
        detachChildren(old);
      }
    }
    return n;
  }


  public static TreeNode resolveNodeAt(TreeNode parent, String seg, int depth, DataRecord data, int partIdx)
  {
    // The parts passed in are the record's split set at partIdx.
    TreeNode result = resolveNode(parent, seg, depth, data, data.parts[partIdx]);
    



    // A hidden match is revived, and the layout is rebuilt.
    if (result.hidden)
    {
      result.reset();
      TreeNode.layoutDirty = true;
    }
    return result;
  }


  public static void refresh(TreeNode node)
  {
	 
    suppressSync = false;
    
    // Flashing stays set on the parent, and later resolves under this parent pass it to the
    // filters.
    node.parent.flashing = true;
    

    
    // Iterates a shallow copy, so the loop does not rely on the live map staying unchanged while
    // nodes are detached.
    TreeMap<String, TreeNode> snapshot = (TreeMap)node.parent.children.clone();
    for (TreeNode kid : snapshot.values())
    {
    	
      // Only visible children that are neither loaded nor marked are re-filtered.
      if ((!kid.hidden) && (!kid.loaded) && (!kid.marked))
      {

        
        

        FilterResult r = providers[kid.level.index].resolve(kid.parent, kid.shortName, kid.name, 
        
          true);
        
        // A name that changed means the node no longer fits its filter. With a continuation, only
        // the node and its continuation are detached; without one, the whole subtree goes.
        if (!r.name.equals(kid.name))
        {
          
          
          
          if (kid.continuation != null)
          {

            
            
            
            detachChildren(kid);
            
            detachChildren(kid.continuation);
          }
          
          
          
          
          else
          {
          
            detachChildren(kid);
            detachAll(kid);
          }
        }
      }
    }
    
    // Clears the level's current node after any changes.
    LandeRen.instance.currentLevel.current = null;
  }


  public static boolean matches(String first, String second, int providerIdx)
  {
    return providers[providerIdx].isCompatible(first, second);
  }


  /**
   * Despite the name, this retires the node itself and frees its own lanes, not its descendants.
   * The list is copied and cleared before release, so the node holds no lane that has gone back to
   * the pool.
   */
  private static void detachChildren(TreeNode node)
  {
    
    

    TreeNode.layoutDirty = true;
    node.retire();
    ArrayList<Lane> copy = (ArrayList)node.segments.clone();
    node.segments.clear();
    for (Lane lane : copy)
    {
      lane.placeEntries();
      SegmentPool.release(lane);
    }
  }


  /**
   * Detaches every descendant and their continuations, but not the node passed in.
   */
  private static void detachAll(TreeNode parent)
  {
    if (parent.children == null) { return;
    }
    TreeMap<String, TreeNode> snapshot = (TreeMap)parent.children.clone();
    for (TreeNode kid : snapshot.values())
    {
      detachChildren(kid);
      if (kid.continuation != null) { detachChildren(kid.continuation);
      }
      detachAll(kid);
    }
  }


  public static void removeNode(TreeNode node)
  {
    // Removal is by path in both the level and the parent. The continuation leaves its level but
    // not the parent's children.
    node.level.nodes.remove(node.path);
    
    node.releaseSegments();
    
    if (node.parent != null) { node.parent.children.remove(node.path);
    }
    if (node.continuation != null)
    {
      node.continuation.level.nodes.remove(node.continuation.path);
      node.continuation.releaseSegments();
    }
  }


  public static void destroyNode(TreeNode root)
  {
    
    

    
    // suppressSync is raised only while detaching and always lowered afterwards. Without a
    // continuation, the whole subtree is detached.
    if (root.continuation != null)
    {
      suppressSync = true;
      detachChildren(root.continuation);
      detachChildren(root);
      suppressSync = false;
    }
    else {
      suppressSync = true;
      detachChildren(root);
      detachAll(root);
      suppressSync = false;
    }
    TreeNode.layoutDirty = true;
    LandeRen.instance.currentLevel.current = null;
  }
}
