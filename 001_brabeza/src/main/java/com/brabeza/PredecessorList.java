/*
 * Collects a task row's predecessor links in the order they are added; getPredecessors hands out
 * the live list, so callers see later additions.
 */
package com.brabeza;

import java.util.LinkedList;
import java.util.List;

/**
 * The predecessors of a task row.
 */
public class PredecessorList
{
   private final List<Predecessor> predecessors = new LinkedList<Predecessor>();

   void add(Predecessor predecessor)
   {
      predecessors.add(predecessor);
   }

   public List<Predecessor> getPredecessors()
   {
      return predecessors;
   }
}
